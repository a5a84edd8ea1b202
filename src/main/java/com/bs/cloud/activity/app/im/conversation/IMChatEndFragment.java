/*
 * Inverse of the asking list: shows only chats that the hosting IMChatListAct records as finished.
 * It runs the same two checks, targetId against endIds and doctorId+"+"+targetId against
 * newEndIds. A match returns false so the conversation is kept, and every other case returns true
 * so it is hidden.
 */
package com.bs.cloud.activity.app.im.conversation;

import android.text.TextUtils;

import com.bs.cloud.activity.app.im.IMChatListAct;
import com.dallavan.baselib.log.AppLogger;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 已经结束的聊天记录
 */

public class IMChatEndFragment extends ConversationListFragment {

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        if (getActivity() instanceof IMChatListAct){
            for (String endId : ((IMChatListAct)getActivity()).endIds){
                if (TextUtils.equals(targetId,endId)){
                    AppLogger.w(targetId+"这条咨询已经结束");
                    return false;
                }
            }
            ArrayList<String> newEndIds = ((IMChatListAct)getActivity()).newEndIds;
            String doctorAndUser = ((IMChatListAct)getActivity()).application.getDocInfo().doctorId+"+"+targetId;
            for (String newEndId : newEndIds){
                if (TextUtils.equals(doctorAndUser,newEndId)){
                    AppLogger.w(doctorAndUser+"这条咨询已经结束");
                    return false;
                }
            }
        }
        // Unlike the asking list, this never defers to the default filter, so every conversation
        // is hidden when the host is not IMChatListAct.
        return true;
    }
}
