/*
 * Stand-in for the conversation list of the RongCloud IM SDK, which no registry here serves. It lists
 * the connected user's conversations from RongIMClient's store, the latest first: only the kinds named
 * in its URI's query (rong://<package>/conversationlist?private=false&group=false; all kinds without a
 * URI), less those shouldFilterConversation hides. Each row shows the group's or user's name from
 * their cards, the latest message's summary and the unread count; a tap opens the conversation. The
 * list follows the store while shown. Views built in code.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private Uri uri;
    private ListView list;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        if (list != null) {
            refresh();
        }
    }

    /** True hides the conversation from this list; by default none is hidden. */
    public boolean shouldFilterConversation(Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), titleOf(conversation));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    private void refresh() {
        conversations.clear();
        if (RongIMClient.getInstance().getCurrentUserId() != null) {
            for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
                Conversation.ConversationType type = conversation.getConversationType();
                // Only the presence of the kind's name in the query counts, and its value is
                // ignored. So no kind is ever folded into one aggregated row, as the SDK does for
                // a kind set to true.
                boolean shown = uri == null || uri.getQueryParameter(type.getName()) != null;
                if (shown && !shouldFilterConversation(type, conversation.getTargetId())) {
                    conversations.add(conversation);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static String titleOf(Conversation conversation) {
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            name = user == null ? null : user.getName();
        }
        return name == null || TextUtils.isEmpty(name.trim()) ? conversation.getTargetId() : name;
    }

    /** Each row: name and unread count over the latest message's summary. */
    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Conversation conversation = conversations.get(position);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(context);
            title.setTextColor(0xFF222222);
            int unread = conversation.getUnreadMessageCount();
            title.setText(titleOf(conversation) + (unread > 0 ? "  (" + unread + ")" : ""));
            row.addView(title);
            TextView summary = new TextView(context);
            summary.setTextColor(0xFF888888);
            summary.setSingleLine(true);
            summary.setText(RongIM.getInstance().getContentSummary(conversation.getLatestMessage().getContent()));
            row.addView(summary);
            return row;
        }
    }
}
