/*
 * Defines a protobuf-lite message with two proto3 fields, an enum number as field 1 and a 64-bit
 * integer as field 2, plus the enum's constants. writeTo and getSerializedSize both skip any field
 * still at its default of zero, so the two must test the same conditions for the computed length
 * to match the bytes written. The library dispatches parsing, merging, builder creation and parser
 * lookup through dynamicMethod. One immutable DEFAULT_INSTANCE, frozen in the static initializer,
 * seeds every Builder and the lazily created parser.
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
public final class ApplicationStateOuterClass {

    public interface ApplicationStateOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code ApplicationState}
     */
    public static final class ApplicationState extends
            GeneratedMessageLite<
                    ApplicationState, ApplicationState.Builder> implements
            ApplicationStateOrBuilder {
        /**
         * Instances are made only inside this class, by NEW_MUTABLE_INSTANCE and the
         * DEFAULT_INSTANCE initializer; both fields start at 0.
         */
        private ApplicationState() {
        }

        /**
         * Protobuf enum {@code ApplicationState.Type}
         */
        public enum Type
                implements Internal.EnumLite {
            /**
             * <code>ENTER_BACKGROUND = 0;</code>
             */
            ENTER_BACKGROUND(0),
            /**
             * <code>ENTER_FOREGROUND = 1;</code>
             */
            ENTER_FOREGROUND(1),
            /**
             * <code>FINISH_LAUNCHING = 2;</code>
             */
            FINISH_LAUNCHING(2),
            /**
             * <code>WILL_TERMINATE = 3;</code>
             */
            WILL_TERMINATE(3),
            UNRECOGNIZED(-1),
            ;

            public final int getNumber() {
                return value;
            }

            /**
             * Maps a wire number to its constant, e.g. 2 gives FINISH_LAUNCHING; anything else, -1
             * included, gives null, so UNRECOGNIZED never comes out of this method.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return ENTER_BACKGROUND;
                    case 1:
                        return ENTER_FOREGROUND;
                    case 2:
                        return FINISH_LAUNCHING;
                    case 3:
                        return WILL_TERMINATE;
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
         * Holds the raw number: whatever readEnum decodes, even one forNumber maps to null, is
         * stored and written back unchanged.
         */
        private int type_;

        private long occurAt_;

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero is ENTER_BACKGROUND's number, so that type with occurAt_ 0 serializes to no
            // bytes, and a reader then sees both fields at their defaults.
            if (type_ != Type.ENTER_BACKGROUND.getNumber()) {
                output.writeEnum(1, type_);
            }
            if (occurAt_ != 0L) {
                output.writeInt64(2, occurAt_);
            }
        }

        /**
         * Computes the length once and caches it in the inherited memoizedSerializedSize, where -1
         * means not yet computed. Example: type_ 2 and occurAt_ 300 take 2 bytes for field 1 (tag
         * plus one-byte varint) and 3 for field 2 (tag plus two-byte varint), 5 in all.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != Type.ENTER_BACKGROUND.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, type_);
            }
            if (occurAt_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, occurAt_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Protobuf type {@code ApplicationState}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ApplicationState, Builder> implements
                ApplicationStateOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ApplicationState();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // A non-null result tells the library the message is initialized; with no required
                // fields it always is.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // Combines fields pairwise with other; a value counts as present only when
                // non-zero, so a merge keeps this.type_ when other.type_ is 0.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ApplicationState other = (ApplicationState) arg1;
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    occurAt_ = visitor.visitLong(occurAt_ != 0L, occurAt_, other.occurAt_ != 0L, other.occurAt_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Each tag is fieldNumber*8 + wireType: 8 is field 1 and 16 is field
                            // 2, both varints; 0 marks the end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    type_ = input.readEnum();
                                    break;
                                case 16:
                                    occurAt_ = input.readInt64();
                                    break;
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which also ends the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The error carries this partly filled message; plain I/O errors are first
                        // wrapped in InvalidProtocolBufferException so both paths look the same to
                        // callers.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // After a successful parse control falls into this case; the parsed fields
                    // live in this object, not in the returned DEFAULT_INSTANCE.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ApplicationState> parser = PARSER;
                    // Double-checked locking: the second read inside the lock stops two threads
                    // that both saw null from each creating a parser.
                    if (parser == null) {
                        synchronized (ApplicationState.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ApplicationState>(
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


        private static final ApplicationState DEFAULT_INSTANCE = new ApplicationState();
        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Volatile so a parser published by one thread is seen fully built by the others without
         * taking the lock.
         */
        private static volatile Parser<ApplicationState> PARSER;

        public static Parser<ApplicationState> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
