/*
 * Custom chat message type registered under the tag app:custom and flagged to be stored and
 * counted as unread. It carries six string fields in two wire forms. The first is a UTF-8 JSON
 * body, built by encode and read by the byte[] constructor. The second is a Parcel, written by
 * writeToParcel and read back through CREATOR and the Parcel constructor, and both ends must keep
 * one fixed field order.
 */
package com.bs.cloud.activity.app.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
@MessageTag(value = "app:custom",flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class CustomizeMessage extends MessageContent {
    /**
     * Lets the framework rebuild a message from a Parcel by delegating to the Parcel constructor,
     * so that constructor's read order decides the result.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    /**
     * 构造函数，从 UTF-8 编码的 JSON 消息体中读取各字段。
     * @param data 消息体字节
     */

    public CustomizeMessage(byte[] data) {
        // Any failure, such as invalid JSON, is caught and printed instead of thrown, and fields
        // not yet set stay null.
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);
            //文本
            if (jsonObj.has("userContent")) {
                setUserContent(jsonObj.optString("userContent"));
            }
            //确定的名字
            if (jsonObj.has("sureName")) {
                setSureName(jsonObj.optString("sureName"));
            }
            //取消的名字
            if (jsonObj.has("cancelName")) {
                setCancelName(jsonObj.optString("cancelName"));
            }
            // Each key is read only if present, so a field that encode left out because it was
            // null stays null here as well.
            if (jsonObj.has("targetId")) {
                setTargetId(jsonObj.optString("targetId"));
            }
            if (jsonObj.has("otherName")) {
                setOtherName(jsonObj.optString("otherName"));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // body; a message with only userContent set encodes to {"userContent":"…"}.
        try {
            //文本
            jsonObj.put("userContent", userContent);
            //确定的名字
            jsonObj.put("sureName", sureName);
            //取消的名字
            jsonObj.put("cancelName", cancelName);
            jsonObj.put("targetId", targetId);
            jsonObj.put("otherName", otherName);

            jsonObj.put("extra", extra);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Encodes with UTF-8, the same charset the byte[] constructor decodes with; null is
            // returned only if that charset were unsupported.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back positionally, so
     * adding or moving a field here needs the same change there, or values land in the wrong
     * fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.userContent);//该类为工具类，消息属性
        ParcelUtils.writeToParcel(dest, this.sureName);//消息内容
        ParcelUtils.writeToParcel(dest, this.cancelName);//消息内容
        ParcelUtils.writeToParcel(dest, this.targetId);//消息内容
        ParcelUtils.writeToParcel(dest, this.otherName);//消息内容
        ParcelUtils.writeToParcel(dest, this.extra);//该类为工具类，消息内容
    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public CustomizeMessage(Parcel in) {
        this.userContent = ParcelUtils.readFromParcel(in);
        this.sureName = ParcelUtils.readFromParcel(in);
        this.cancelName = ParcelUtils.readFromParcel(in);
        this.targetId = ParcelUtils.readFromParcel(in);
        this.otherName = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);

    }

    /**
     * Empty message that the sender fills through the setters before it is encoded.
     */
    public CustomizeMessage() {
    }

    private String userContent;
    private String sureName;
    private String cancelName;
    private String targetId;
    private String otherName;
    private String extra;


    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getSureName() {
        return sureName;
    }

    public void setSureName(String sureName) {
        this.sureName = sureName;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
