/*
 * Defines a protobuf-lite message for one client log record, holding a logger name, a log text and
 * a numeric level. It encodes the record to the protobuf wire format and decodes it back. writeTo
 * and getSerializedSize encode the fields, skipping any field that holds its default. The protobuf
 * runtime drives decoding, merging and parser creation through dynamicMethod. A single immutable
 * DEFAULT_INSTANCE, built in the static block, seeds new builders and the shared parser.
 */
package me.ele.mt.apm.model.log.clientLog;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ClientLogOuterClass {
    public interface ClientLogOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class ClientLog extends GeneratedMessageLite<ClientLog, ClientLog.Builder>
            implements ClientLogOrBuilder {
        /**
         * Levels are carried on the wire by their number, 0 to 5. UNRECOGNIZED reports -1 from
         * getNumber, but forNumber never returns it.
         */
        public enum LogLevel implements Internal.EnumLite {
            VERBOSE(0),
            DEBUG(1),
            INFO(2),
            WARN(3),
            ERROR(4),
            FATAL(5),
            UNRECOGNIZED(-1);

            /**
             * Returns null for any number outside 0..5, including -1. For example, forNumber(3)
             * gives WARN and forNumber(7) gives null, so callers must handle null.
             */
            public static LogLevel forNumber(int value) {
                switch (value) {
                    case 0:
                        return VERBOSE;
                    case 1:
                        return DEBUG;
                    case 2:
                        return INFO;
                    case 3:
                        return WARN;
                    case 4:
                        return ERROR;
                    case 5:
                        return FATAL;
                    default:
                        return null;
                }
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            private final int value;
            /**
             * Delegates to forNumber, so lookups through this map follow the same null rule for
             * unknown numbers.
             */
            private static final Internal.EnumLiteMap<LogLevel> internalValueMap = new Internal.EnumLiteMap<LogLevel>() {
                @Override
                public LogLevel findValueByNumber(int id) {
                    return LogLevel.forNumber(id);
                }
            };

            private LogLevel(int value) {
                this.value = value;
            }
        }

        /**
         * Starts from DEFAULT_INSTANCE, which the static block has already created by the time any
         * Builder can be made.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ClientLog, Builder>
                implements ClientLogOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        /**
         * The protobuf runtime calls this with an operation code. Any code not handled below ends
         * in UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClientLog();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // For each field, the visitor gets whether this message and the other one hold a
                // non-default value, and it returns the value to keep. Emptiness, or zero for the
                // level, counts as "not set".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ClientLog other = (ClientLog) arg1;
                    logger_ = visitor.visitString(!logger_.isEmpty(), logger_, !other.logger_.isEmpty(), other.logger_);
                    logString_ = visitor.visitString(!logString_.isEmpty(), logString_, !other.logString_.isEmpty(), other.logString_);
                    logLevel_ = visitor.visitInt(logLevel_ != 0, logLevel_, other.logLevel_ != 0, other.logLevel_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Reads tag after tag until readTag returns 0 at end of input or skipField reports
                // a group end. A field that appears twice keeps its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // Unknown fields are read past and not stored, so writeTo will not
                                // emit them again.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3)
                                // | 2.
                                case 10: {
                                    String value = input.readStringRequireUtf8();
                                    logger_ = value;
                                    break;
                                }
                                case 18: {
                                    String value = input.readStringRequireUtf8();
                                    logString_ = value;
                                    break;
                                }
                                // Tag 24 is field 3 as a varint: (3 << 3) | 0. The raw number is
                                // stored without checking it against LogLevel, so a value such as
                                // 9 is kept and later written back as 9.
                                case 24: {
                                    logLevel_ = input.readEnum();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception before it is
                            // wrapped, because this method can only throw unchecked exceptions.
                            RuntimeException runtimeException = new RuntimeException(e.setUnfinishedMessage(this));
                            throw runtimeException;
                        } catch (IOException e) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // with the same message, so callers see one failure type.
                            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(
                                    e.getMessage());
                            InvalidProtocolBufferException theInvalidProtocolBufferException = invalidProtocolBufferException
                                    .setUnfinishedMessage(this);
                            RuntimeException runtimeException = new RuntimeException(theInvalidProtocolBufferException);
                            throw runtimeException;
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER creates the parser once, even
                    // when several threads ask at the same time.
                    if (PARSER == null) {
                        synchronized (ClientLog.class) {
                            if (PARSER == null) {
                                DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                                PARSER = defaultInstanceBasedParser;
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Holds the LogLevel number. 0 means VERBOSE, the default, which is never written out.
         */
        private int logLevel_;
        private String logger_;
        private String logString_;
        private static final ClientLog DEFAULT_INSTANCE;
        private static volatile Parser<ClientLog> PARSER;

        /**
         * Fields start as empty strings, so the isEmpty checks in writeTo, getSerializedSize and
         * VISIT work on a fresh message.
         */
        private ClientLog() {
            logger_ = "";
            logString_ = "";
        }

        public String getLogger() {
            return logger_;
        }

        public String getLogString() {
            return logString_;
        }

        /**
         * Writes fields in field-number order and skips empty strings and level 0, as proto3 does
         * for default values.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!logger_.isEmpty()) {
                output.writeString(1, getLogger());
            }
            if (!logString_.isEmpty()) {
                output.writeString(2, getLogString());
            }
            if (logLevel_ != ClientLog.LogLevel.VERBOSE.getNumber()) {
                output.writeEnum(3, logLevel_);
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means no size has been cached yet. For example, logger "app" with level WARN
            // gives 1 tag byte + 1 length byte + 3 bytes = 5, plus 1 tag byte + 1 value byte = 2,
            // for 7 in total.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (!logger_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getLogger());
            }
            if (!logString_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getLogString());
            }
            if (logLevel_ != ClientLog.LogLevel.VERBOSE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(3, logLevel_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        static {
            // makeImmutable freezes the shared default, so builders and the parser that start from
            // it cannot change it.
            DEFAULT_INSTANCE = new ClientLog();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the lazily created parser from the GET_PARSER branch.
         */
        public static Parser<ClientLog> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
