/*
 * Hides from the conversation list any chat that the hosting IMChatListAct records as finished, so
 * only ongoing consultations stay. A conversation is dropped if its targetId is in endIds. It is
 * also dropped if the signed-in doctor's doctorId, joined to targetId with a plus sign, is in
 * newEndIds.
 */
package com.bs.cloud.activity.app.im.conversation;

import android.text.TextUtils;

import com.bs.cloud.activity.app.im.IMChatListAct;
import com.dallavan.baselib.log.AppLogger;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 正在询问的聊天记录
 */

public class IMChatAskingFragment extends ConversationListFragment {

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        if (getActivity() instanceof IMChatListAct){
            for (String endId : ((IMChatListAct)getActivity()).endIds){
                if (TextUtils.equals(targetId,endId)){
                    AppLogger.w(targetId+"这条咨询已经结束");
                    return true;
                }
            }
            // Entries in this list include the doctor, so doctor 12 and target 34 match only the
            // entry "12+34".
            ArrayList<String> newEndIds = ((IMChatListAct)getActivity()).newEndIds;
            String doctorAndUser = ((IMChatListAct)getActivity()).application.getDocInfo().doctorId+"+"+targetId;
            for (String newEndId : newEndIds){
                if (TextUtils.equals(doctorAndUser,newEndId)){
                    AppLogger.w(doctorAndUser+"这条咨询已经结束");
                    return true;
                }
            }
        }
        // Conversations that match neither list fall through to the default filtering, and so does
        // every conversation when the host is another activity.
        return super.shouldFilterConversation(conversationType, targetId);
    }
}
