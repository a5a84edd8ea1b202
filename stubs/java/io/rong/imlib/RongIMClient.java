/*
 * Stand-in for the client of the RongCloud IM SDK, which no registry here serves. The chat service is
 * replaced by a store in this process: connecting takes the token as the user's id (the app's server
 * hands the token out for that user), sent messages travel into the store as their MessageTag name and
 * encoded bytes and are rebuilt from them when read, and each user sees the private conversations
 * they are part of and every group conversation. Messages from others that a user has not yet been
 * handed reach the receive listener when that user connects. Unread counts are kept per user; a
 * conversation counts as read once shown. The service's stored messages at its start are those of
 * stubs/chat-data.json, when the working folder holds it.
 */
package io.rong.imlib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    /**
     * Only NOT_CONNECTED exists here, while the SDK's ErrorCode has many more codes for other
     * failures.
     */
    public enum ErrorCode {
        NOT_CONNECTED
    }

    public enum ConnectionErrorCode {
        TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public interface ConnectionStatusListener {
        /**
         * Only these two states exist here, while the SDK also reports states such as connecting
         * or an unavailable network.
         */
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more received messages follow this one */
        boolean onReceived(Message message, int left);
    }

    /** One message as the store keeps it. */
    private static class Stored {
        int id;
        Conversation.ConversationType type;
        String targetId;
        String senderUserId;
        /** Set for a message put in by insertIncomingMessage: only that user sees it. */
        String localOwner;
        String objectName;
        byte[] data;
        MessageContent plain;
        String extra;
        long sentTime;
        boolean counted;
        final Set<String> readBy = new HashSet<>();
        final Set<String> hiddenFrom = new HashSet<>();
        final Set<String> handedTo = new HashSet<>();
    }

    private static RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final List<Stored> store = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();
    private OnReceiveMessageListener receiveListener;
    private String currentUserId;
    private int nextId = 1;

    private RongIMClient() {
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
        load(new java.io.File("stubs/chat-data.json"));
    }

    /** Text messages that users sent before: type, senderUserId, targetId, content, minutesAgo. */
    private void load(java.io.File file) {
        if (!file.isFile()) {
            return;
        }
        try {
            org.json.JSONArray messages = new org.json.JSONArray(new String(
                    java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            for (int i = 0; i < messages.length(); i++) {
                org.json.JSONObject m = messages.getJSONObject(i);
                Stored stored = put(Conversation.ConversationType.valueOf(m.getString("type")), m.getString("targetId"),
                        m.getString("senderUserId"), null, TextMessage.obtain(m.getString("content")), null);
                stored.sentTime -= m.optLong("minutesAgo") * 60000L;
            }
        } catch (java.io.IOException | org.json.JSONException e) {
            throw new IllegalStateException("chat data " + file, e);
        }
    }

    /** The app's start: not connected, and the service's store as at its start. */
    public static void init(android.content.Context context, String appKey) {
        // Both arguments are ignored. Each call replaces the client with a fresh one that is not
        // connected and reloads its store. The SDK's init uses the app key to identify the app to
        // the service.
        INSTANCE = new RongIMClient();
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            types.put(tag.value(), type);
        }
    }

    public void connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onError(ConnectionErrorCode.TOKEN_INCORRECT);
            }
            return;
        }
        currentUserId = token;
        // Both callbacks run before connect returns, and no server checks the token. The SDK
        // reports the outcome only after the service has answered.
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(currentUserId);
        }
        handOverReceived();
        changed();
    }

    public void logout() {
        currentUserId = null;
        changed();
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Runs observer after every change to the store or the connection. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** Observers of the store are told something changed (e.g. a user's or group's card). */
    public void changed() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        if (currentUserId == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Stored stored = put(message.getConversationType(), message.getTargetId(), currentUserId, null,
                message.getContent(), message.getExtra());
        Message sent = view(stored);
        // onAttached and onSuccess run one right after the other, before sendMessage returns. The
        // SDK calls onSuccess only once the service has taken the message.
        if (callback != null) {
            callback.onAttached(sent);
            callback.onSuccess(sent);
        }
        changed();
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        if (currentUserId == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Stored stored = put(type, targetId, senderUserId, currentUserId, content, null);
        if (receivedStatus != null && receivedStatus.isRead()) {
            stored.readBy.add(currentUserId);
        }
        stored.handedTo.add(currentUserId);
        if (callback != null) {
            callback.onSuccess(view(stored));
        }
        changed();
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            if (callback != null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        for (Stored stored : store) {
            if (isIn(stored, type, targetId)) {
                stored.hiddenFrom.add(currentUserId);
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
        changed();
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        int count = 0;
        for (Conversation conversation : getConversationList()) {
            count += conversation.getUnreadMessageCount();
        }
        callback.onSuccess(count);
    }

    /** The connected user's conversations, the latest first. */
    public List<Conversation> getConversationList() {
        Map<String, List<Stored>> byKey = new LinkedHashMap<>();
        for (Stored stored : store) {
            if (isVisible(stored)) {
                String key = stored.type + "/" + otherSide(stored);
                if (!byKey.containsKey(key)) {
                    byKey.put(key, new ArrayList<Stored>());
                }
                byKey.get(key).add(stored);
            }
        }
        List<Conversation> list = new ArrayList<>();
        for (List<Stored> messages : byKey.values()) {
            Stored latest = messages.get(messages.size() - 1);
            int unread = 0;
            for (Stored stored : messages) {
                if (isUnread(stored)) {
                    unread++;
                }
            }
            list.add(new Conversation(latest.type, otherSide(latest), view(latest), unread));
        }
        java.util.Collections.sort(list, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Integer.compare(b.getLatestMessage().getMessageId(), a.getLatestMessage().getMessageId());
            }
        });
        return list;
    }

    /** The connected user's messages in one conversation, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Stored stored : store) {
            if (isIn(stored, type, targetId)) {
                list.add(view(stored));
            }
        }
        return list;
    }

    /** Marks every message of one conversation read by the connected user. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        boolean any = false;
        for (Stored stored : store) {
            if (isIn(stored, type, targetId) && isUnread(stored)) {
                stored.readBy.add(currentUserId);
                any = true;
            }
        }
        if (any) {
            changed();
        }
    }

    private Stored put(Conversation.ConversationType type, String targetId, String sender, String localOwner,
                       MessageContent content, String extra) {
        Stored stored = new Stored();
        stored.id = nextId++;
        stored.type = type;
        stored.targetId = targetId;
        stored.senderUserId = sender;
        stored.localOwner = localOwner;
        stored.extra = extra;
        stored.sentTime = System.currentTimeMillis();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        if (tag != null && types.containsKey(tag.value())) {
            stored.objectName = tag.value();
            stored.data = content.encode();
            stored.counted = (tag.flag() & MessageTag.ISCOUNTED) != 0;
        } else {
            stored.plain = content;
        }
        store.add(stored);
        return stored;
    }

    private boolean isVisible(Stored stored) {
        if (currentUserId == null || stored.hiddenFrom.contains(currentUserId)) {
            return false;
        }
        if (stored.localOwner != null) {
            return stored.localOwner.equals(currentUserId);
        }
        return stored.type == Conversation.ConversationType.GROUP
                || currentUserId.equals(stored.senderUserId) || currentUserId.equals(stored.targetId);
    }

    private boolean isIn(Stored stored, Conversation.ConversationType type, String targetId) {
        return isVisible(stored) && stored.type == type && otherSide(stored).equals(targetId);
    }

    private boolean isUnread(Stored stored) {
        return stored.counted && !currentUserId.equals(stored.senderUserId) && !stored.readBy.contains(currentUserId);
    }

    /** The conversation's target as the connected user sees it. */
    private String otherSide(Stored stored) {
        if (stored.type == Conversation.ConversationType.PRIVATE && stored.localOwner == null
                && !currentUserId.equals(stored.senderUserId)) {
            return stored.senderUserId;
        }
        return stored.targetId;
    }

    /** Rebuilds the content from what travelled, as the connected user sees the message. */
    private Message view(Stored stored) {
        MessageContent content = stored.plain;
        if (stored.objectName != null) {
            try {
                Constructor<? extends MessageContent> decode = types.get(stored.objectName).getConstructor(byte[].class);
                content = decode.newInstance((Object) stored.data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("message type " + stored.objectName + " has no byte[] constructor", e);
            }
        }
        return Message.obtain(stored.id, stored.type, otherSide(stored), stored.senderUserId, content,
                stored.extra, stored.sentTime);
    }

    private void handOverReceived() {
        List<Stored> waiting = new ArrayList<>();
        for (Stored stored : store) {
            if (isVisible(stored) && !currentUserId.equals(stored.senderUserId) && !stored.handedTo.contains(currentUserId)) {
                waiting.add(stored);
            }
        }
        for (int i = 0; i < waiting.size(); i++) {
            Stored stored = waiting.get(i);
            stored.handedTo.add(currentUserId);
            if (receiveListener != null) {
                receiveListener.onReceived(view(stored), waiting.size() - 1 - i);
            }
        }
    }
}
