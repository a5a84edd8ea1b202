/*
 * Stand-in for the conversation screen of the RongCloud IM SDK, which no registry here serves. It
 * shows the conversation named by its activity's URI (targetId and title in the query, the kind as
 * the last path segment): the messages of RongIMClient's store, oldest first, mine to the right with
 * the sender's name from the user cards, notices centred, and the app's message types through their
 * registered item providers; under them the chat input (a RongExtension, view id rc_extension). The
 * list follows the store while shown, and what it shows counts as read. Views built in code.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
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
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private Conversation.ConversationType type;
    private String targetId;
    private ListView list;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(context);
        list.setDivider(null);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = providerOf(message);
                if (provider != null) {
                    provider.onItemClick(((ViewGroup) view).getChildAt(1), position, message.getContent(), new UIMessage(message));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (type != null) {
            RongExtension extension = new RongExtension(context, this, type, targetId);
            // The extension gets the id rc_extension only when the app's resources define that
            // name. In the SDK the screen's own layout always gives it that id.
            int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
            if (id != 0) {
                extension.setId(id);
            }
            root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return root;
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

    /**
     * Each change reloads the conversation's whole history. The SDK's screen loads history in
     * pages and fetches older messages as the user scrolls up.
     */
    private void refresh() {
        messages.clear();
        RongIMClient client = RongIMClient.getInstance();
        if (type != null && client.getCurrentUserId() != null) {
            messages.addAll(client.getHistoryMessages(type, targetId));
            adapter.notifyDataSetChanged();
            client.clearMessagesUnreadStatus(type, targetId);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private static IContainerItemProvider.MessageProvider providerOf(Message message) {
        return message.getContent() == null ? null : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    /** Each row: the sender's name over the message's own view. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = messages.get(position);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);

            if (message.getContent() instanceof InformationNotificationMessage) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView notice = new TextView(context);
                notice.setTextColor(0xFF888888);
                notice.setText(((InformationNotificationMessage) message.getContent()).getMessage());
                row.addView(notice);
                return row;
            }

            boolean mine = TextUtils.equals(message.getSenderUserId(), RongIMClient.getInstance().getCurrentUserId());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            final UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            TextView name = new TextView(context);
            name.setTextColor(0xFF666666);
            name.setText(sender != null && sender.getName() != null && !TextUtils.isEmpty(sender.getName().trim()) ? sender.getName() : message.getSenderUserId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    if (listener != null && sender != null) {
                        listener.onUserPortraitClick(context, type, sender, targetId);
                    }
                }
            });
            row.addView(name);

            IContainerItemProvider.MessageProvider provider = providerOf(message);
            View content;
            if (provider != null) {
                content = provider.newView(context, row);
                provider.bindView(content, position, message.getContent(), new UIMessage(message));
            } else {
                TextView text = new TextView(context);
                text.setTextColor(0xFF222222);
                text.setBackgroundColor(mine ? 0xFFB8E0FF : 0xFFFFFFFF);
                text.setPadding(pad, pad, pad, pad);
                text.setText(message.getContent() instanceof TextMessage
                        ? ((TextMessage) message.getContent()).getContent()
                        : RongIM.getInstance().getContentSummary(message.getContent()));
                content = text;
            }
            row.addView(content);
            return row;
        }
    }
}
