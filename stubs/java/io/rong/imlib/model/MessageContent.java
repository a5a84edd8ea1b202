/*
 * Stand-in for the base of message contents in the RongCloud IM SDK, which no registry here serves.
 * A content travels as the bytes of encode(); its class, registered by its MessageTag, rebuilds it
 * from them through a constructor taking byte[].
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
