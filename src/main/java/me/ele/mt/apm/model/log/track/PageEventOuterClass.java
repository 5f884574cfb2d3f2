/*
 * Defines a protobuf-lite message with an enum number, three UTF-8 strings exposed through
 * getters, and a 64-bit integer, as fields 1 to 5. Serialization omits each field still at its
 * default (0 or the empty string), and getSerializedSize totals the same fields and caches the
 * sum; parsing reads the same field numbers back through dynamicMethod. The private constructor
 * fills every string with "", and the string checks in writeTo, getSerializedSize and VISIT call
 * isEmpty on these fields directly, so they rely on the strings never being null.
 * DEFAULT_INSTANCE, frozen at class load, seeds builders and the shared parser.
 */
package me.ele.mt.apm.model.log.track;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

@SuppressWarnings("ALL")
public final class PageEventOuterClass {

    public interface PageEventOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code PageEvent}
     */
    public static final class PageEvent extends
            GeneratedMessageLite<
                    PageEvent, PageEvent.Builder> implements
            PageEventOrBuilder {
        /**
         * Starting the strings at "" keeps the isEmpty tests from meeting null and matches the
         * proto3 default, so a fresh message serializes to zero bytes.
         */
        private PageEvent() {
            sender_ = "";
            target_ = "";
            action_ = "";
        }

        /**
         * Protobuf enum {@code PageEvent.Type}
         */
        public enum Type
                implements Internal.EnumLite {
            /**
             * <code>UNKNOWN = 0;</code>
             */
            UNKNOWN(0),
            /**
             * <code>CONTROL_CLICK = 1;</code>
             */
            CONTROL_CLICK(1),
            /**
             * <code>TABLE_VIEW_DID_SELECTED_ROW = 11;</code>
             */
            TABLE_VIEW_DID_SELECTED_ROW(11),
            /**
             * <code>COLLECTION_VIEW_DID_SELECTED_ITEM = 12;</code>
             */
            COLLECTION_VIEW_DID_SELECTED_ITEM(12),
            UNRECOGNIZED(-1),
            ;

            public final int getNumber() {
                return value;
            }

            /**
             * Maps wire numbers to constants, e.g. 11 gives TABLE_VIEW_DID_SELECTED_ROW; numbers 2
             * to 10, -1 and any other unlisted value give null, so callers must handle null, and
             * UNRECOGNIZED never comes back from here.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return UNKNOWN;
                    case 1:
                        return CONTROL_CLICK;
                    case 11:
                        return TABLE_VIEW_DID_SELECTED_ROW;
                    case 12:
                        return COLLECTION_VIEW_DID_SELECTED_ITEM;
                    default:
                        return null;
                }
            }

            private static final Internal.EnumLiteMap<
                    Type> internalValueMap =
                    new Internal.EnumLiteMap<Type>() {
                        public Type findValueByNumber(int number) {
                            return Type.forNumber(number);
                        }
                    };


            private final int value;

            private Type(int value) {
                this.value = value;
            }
        }

        /**
         * Raw enum number from the wire; a value with no Type constant is still kept and rewritten
         * as is.
         */
        private int type_;

        private String sender_;
        /**
         * <code>string sender = 2;</code>
         */
        public String getSender() {
            return sender_;
        }

        private String target_;
        /**
         * <code>string target = 3;</code>
         */
        public String getTarget() {
            return target_;
        }

        private String action_;
        /**
         * <code>string action = 4;</code>
         */
        public String getAction() {
            return action_;
        }

        private long occurAt_;

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in ascending number order 1 to 5, and each is written only when
            // non-default: type_ UNKNOWN (0), empty strings and occurAt_ 0 are left off the wire.
            if (type_ != Type.UNKNOWN.getNumber()) {
                output.writeEnum(1, type_);
            }
            if (!sender_.isEmpty()) {
                output.writeString(2, getSender());
            }
            if (!target_.isEmpty()) {
                output.writeString(3, getTarget());
            }
            if (!action_.isEmpty()) {
                output.writeString(4, getAction());
            }
            if (occurAt_ != 0L) {
                output.writeInt64(5, occurAt_);
            }
        }

        /**
         * Returns the cached length when memoizedSerializedSize is not -1; otherwise sums the same
         * non-default fields writeTo emits. Example: type_ 1 and sender_ "abc", with everything
         * else at its default, give 2 bytes for field 1 plus 5 for field 2 (tag, length byte,
         * three UTF-8 bytes), so 7.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != Type.UNKNOWN.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, type_);
            }
            if (!sender_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getSender());
            }
            if (!target_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getTarget());
            }
            if (!action_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getAction());
            }
            if (occurAt_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(5, occurAt_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Protobuf type {@code PageEvent}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PageEvent, Builder> implements
                PageEventOrBuilder {
            /**
             * The builder is seeded with the immutable DEFAULT_INSTANCE; being private, it is
             * created only through NEW_BUILDER.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        /**
         * Library entry point for every message operation: the switch picks a case by method,
         * casts arg0 and arg1 as that case needs, and throws UnsupportedOperationException for any
         * operation it does not list.
         */
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PageEvent();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // Merges or compares field by field with other; a string counts as set only when
                // non-empty and a number only when non-zero, so an empty other.sender_ leaves
                // sender_ unchanged in a merge.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PageEvent other = (PageEvent) arg1;
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    sender_ = visitor.visitString(!sender_.isEmpty(), sender_, !other.sender_.isEmpty(),
                            other.sender_);
                    target_ = visitor.visitString(!target_.isEmpty(), target_, !other.target_.isEmpty(),
                            other.target_);
                    action_ = visitor.visitString(!action_.isEmpty(), action_, !other.action_.isEmpty(),
                            other.action_);
                    occurAt_ = visitor.visitLong(occurAt_ != 0L, occurAt_, other.occurAt_ != 0L, other.occurAt_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tag = field number * 8 + wire type: 8 and 40 are varint fields 1 and
                            // 5, while 18, 26 and 34 are length-delimited fields 2, 3 and 4.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    type_ = input.readEnum();
                                    break;
                                case 18:
                                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                    // with InvalidProtocolBufferException, which the catch below
                                    // rethrows wrapped.
                                    sender_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    target_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    action_ = input.readStringRequireUtf8();
                                    break;
                                case 40:
                                    occurAt_ = input.readInt64();
                                    break;
                                default:
                                    // An unrecognized field is skipped and discarded, so it is
                                    // absent when the message is written out again; false from
                                    // skipField means an end-group tag and stops the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this partly parsed message to the error before wrapping it in
                        // an unchecked RuntimeException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached by fall-through once parsing finishes; the parsed values stay in
                    // this object.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazily builds one shared parser; the volatile PARSER read avoids the lock
                    // once it exists, and the re-read under the lock stops two threads from both
                    // creating one.
                    Parser<PageEvent> parser = PARSER;
                    if (parser == null) {
                        synchronized (PageEvent.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PageEvent>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Default message with every field at its default, frozen by makeImmutable in the static
         * block before builders or the parser are handed out.
         */
        private static final PageEvent DEFAULT_INSTANCE = new PageEvent();
        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<PageEvent> PARSER;

        /**
         * Delegates to getParserForType, which the library answers through the GET_PARSER case, so
         * all callers share one parser.
         */
        public static Parser<PageEvent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
