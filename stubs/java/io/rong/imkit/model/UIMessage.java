/*
 * Stand-in for a message as the RongCloud IM SDK's conversation screen shows it, which no registry
 * here serves.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
