/*
 * Holds one incoming push message (id, notification flag, channel, topic, raw payload bytes,
 * pass-through flag and alias Meta) and converts it to and from a Base64 string. serialize writes
 * the fields into an Android Parcel in a fixed order and Base64-encodes the marshalled bytes.
 * deserialize reverses this through the protected Parcel constructor, which must read the fields
 * in exactly that order. Meta and MsgType record whether the message targets a single device or an
 * alias, and Meta.from maps the protobuf meta into this form.
 */
package me.ele.mt.taco.internal.message;

import android.os.Parcel;

import me.ele.mt.taco.IMessage;

import okio.ByteString;

import payload.Payload;

/**
 * 基础(具体业务消息的)Message.
 *
 * 可能重复序列化, 建议不要存储频繁的数据, 比如这条消息频繁的回调信息.
 */
public class BaseMessage implements IMessage {
    private final String id;

    private final boolean notification;

    /**
     * 消息渠道
     */
    private final String channel;

    /**
     * 消息主题
     */
    private String topic;

    /**
     * 消息携带的数据
     */
    private byte[] payload;

    /**
     * 某些拓展信息, 后面可能有用.
     */
    private Meta meta;

    /**
     * 是否直传.
     */
    private final boolean passThrough;

    public BaseMessage(String id, boolean notification, String channel, String topic, byte[] payload, boolean passThrough) {
        // Without an explicit Meta the message is treated as SINGLE with no alias.
        this(id, notification, channel, topic, payload, new Meta(MsgType.SINGLE, null), passThrough);
    }

    public BaseMessage(String id, boolean notification, String channel, String topic, byte[] payload, Meta meta, boolean passThrough) {
        this.id = id;
        this.notification = notification;
        this.channel = channel;
        this.topic = topic;
        this.payload = payload;
        this.meta = meta;
        this.passThrough = passThrough;
    }

    protected BaseMessage(Parcel in) {
        this.id = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that serialize writes.
        this.notification = in.readByte() != 0;
        this.channel = in.readString();
        this.topic = in.readString();
        this.payload = in.createByteArray();
        // Byte 0 maps to SINGLE and every other value to ALIAS, mirroring the encoding in
        // serialize.
        final MsgType type = (in.readByte() == 0 ? MsgType.SINGLE : MsgType.ALIAS);
        final String alias = in.readString();
        this.meta = new Meta(type, alias);
        // The pass-through flag is not part of the parcel, so every message rebuilt here gets
        // true.
        this.passThrough = true;
    }

    public boolean passThrough() {
        return this.passThrough;
    }

    public Meta getMeta() {
        return this.meta;
    }

    public String getId() {
        return this.id;
    }

    public boolean isNotification() {
        return this.notification;
    }

    public String getChannel() {
        return this.channel;
    }

    @Override
    public String getTopic() {
        return this.topic;
    }

    @Override
    public byte[] getData() {
        return this.payload;
    }

    /**
     * Meta must be non-null here, since its fields are read directly. The write order must match
     * the reads in the Parcel constructor.
     */
    public String serialize() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(this.id);
        parcel.writeByte((byte) (this.notification ? 1 : 0));
        parcel.writeString(this.channel);
        parcel.writeString(this.topic);
        parcel.writeByteArray(this.payload);
        parcel.writeByte((byte) (this.meta.msgType == MsgType.SINGLE ? 0 : 1));
        parcel.writeString(this.meta.alias);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return ByteString.of(data).base64();
    }

    /**
     * Returns null when the string is not valid Base64, or when the decoded message lacks a topic,
     * payload or id; channel and alias may still be null.
     */
    public static BaseMessage deserialize(String data) {
        Parcel parcel = Parcel.obtain();
        ByteString byteString = ByteString.decodeBase64(data);
        if (byteString != null) {
            byte[] bytes = byteString.toByteArray();
            parcel.unmarshall(bytes, 0, bytes.length);
            // After unmarshall the read position sits at the end of the data, so it is reset to 0
            // before the constructor reads fields.
            parcel.setDataPosition(0);
            BaseMessage message = new BaseMessage(parcel);
            parcel.recycle();
            if (message.getTopic() != null && message.getData() != null && message.getId() != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * A shallow copy: the payload array and the Meta object are shared with the original, not
     * duplicated.
     */
    @Override
    public BaseMessage clone() {
        return new BaseMessage(this.id, this.notification, this.channel, this.topic, this.payload, this.meta, this.passThrough);
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "id='" + id + '\'' +
                ", notification=" + notification +
                ", channel='" + channel + '\'' +
                ", topic='" + topic + '\'' +
                ", payload=" + (payload != null ? ByteString.of(payload).base64() : null) +
                ", passThrough=" + passThrough +
                '}';
    }

    /**
     * 消息类型.
     */
    public enum MsgType {
        SINGLE, ALIAS
    }

    public static class Meta {
        public final MsgType msgType;
        public final String alias;

        public Meta(MsgType msgType, String alias) {
            this.msgType = msgType;
            this.alias = alias;
        }

        /**
         * A null proto meta gives SINGLE with no alias. Only ALIAS_MSG maps to ALIAS; any other
         * proto type becomes SINGLE.
         */
        public static Meta from(Payload.Meta protoMeta) {
            if (protoMeta == null) {
                return new Meta(MsgType.SINGLE, null);
            }
            final Payload.MsgType msgType = protoMeta.getMsgType();
            return new Meta(msgType == Payload.MsgType.ALIAS_MSG ? MsgType.ALIAS : MsgType.SINGLE, protoMeta.getAlias());
        }
    }
}
