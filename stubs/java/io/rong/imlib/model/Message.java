/*
 * Stand-in for a message of the RongCloud IM SDK, which no registry here serves: its conversation,
 * sender, content and extra. Messages the store hands out are seen from the connected user's side
 * (targetId is the other side of the conversation).
 */
package io.rong.imlib.model;

public class Message {
    /** Whether a received message has been read (flag bit 1). */
    public static class ReceivedStatus {
        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public boolean isRead() {
            return (flag & 1) != 0;
        }
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private String extra;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        return message;
    }

    /** A message as the store hands it out. */
    public static Message obtain(int messageId, Conversation.ConversationType conversationType, String targetId,
                                 String senderUserId, MessageContent content, String extra, long sentTime) {
        Message message = obtain(targetId, conversationType, content);
        message.messageId = messageId;
        message.senderUserId = senderUserId;
        message.extra = extra;
        message.sentTime = sentTime;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getSentTime() {
        return sentTime;
    }
}
