/*
 * Defines a protobuf-lite message for a log record produced by an SDK. It holds a logger name, a
 * log text, the SDK name, a version string and a numeric level. writeTo and getSerializedSize
 * encode the five fields, skipping default values. The protobuf runtime decodes, merges and
 * creates parsers through dynamicMethod. Every Builder and the single parser start from an
 * immutable DEFAULT_INSTANCE built in the static block.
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

public final class SdkLogOuterClass {
    public interface SdkLogOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class SdkLog extends GeneratedMessageLite<SdkLog, SdkLog.Builder> implements SdkLogOrBuilder {
        /**
         * Levels are carried on the wire as their numbers 0 to 5. UNRECOGNIZED reports -1 from
         * getNumber, but forNumber never yields it.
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
             * Maps 0..5 to a level and anything else to null, including -1. For example,
             * forNumber(4) gives ERROR and forNumber(6) gives null.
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
             * Delegates to forNumber, so unknown numbers also come back as null through this map.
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
         * Builders are seeded from DEFAULT_INSTANCE, which the static block has already made by
         * the time a Builder can be constructed.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SdkLog, Builder>
                implements SdkLogOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        /**
         * Dispatches the operations the protobuf runtime requests. Any operation code without a
         * case here ends in UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SdkLog();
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
                // For each of the five fields, the visitor is told whether this side and the other
                // side are non-default, and it returns the value to keep. Strings count as set
                // when non-empty, and the level counts as set when non-zero.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SdkLog other = (SdkLog) arg1;
                    logger_ = visitor.visitString(!logger_.isEmpty(), logger_, !other.logger_.isEmpty(), other.logger_);
                    logString_ = visitor.visitString(!logString_.isEmpty(), logString_, !other.logString_.isEmpty(), other.logString_);
                    sdkName_ = visitor.visitString(!sdkName_.isEmpty(), sdkName_, !other.sdkName_.isEmpty(), other.sdkName_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_, !other.version_.isEmpty(), other.version_);
                    logLevel_ = visitor.visitInt(logLevel_ != 0, logLevel_, other.logLevel_ != 0, other.logLevel_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Loops over tags until readTag returns 0 at end of input or skipField returns
                // false at a group end. A repeated field overwrites the earlier value.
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
                                // Fields with other tags are consumed and discarded, so they are
                                // lost when the message is written again.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2 (length-delimited). Tag 18
                                // below is field 2.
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
                                // Tag 26 is (3 << 3) | 2, the length-delimited field 3 that
                                // writeTo emits for the SDK name.
                                case 26: {
                                    String value = input.readStringRequireUtf8();
                                    sdkName_ = value;
                                    break;
                                }
                                // Tag 34 is (4 << 3) | 2, field 4, the version string.
                                case 34: {
                                    String value = input.readStringRequireUtf8();
                                    version_ = value;
                                    break;
                                }
                                // Tag 40 is (5 << 3) | 0, field 5 as a varint. The level is stored
                                // as read, even when forNumber would map it to null.
                                case 40: {
                                    logLevel_ = input.readEnum();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial message is attached to the parse error, and the error is
                            // wrapped unchecked to leave this method.
                            RuntimeException runtimeException = new RuntimeException(e.setUnfinishedMessage(this));
                            throw runtimeException;
                        } catch (IOException e) {
                            // Plain I/O errors are first turned into
                            // InvalidProtocolBufferException carrying the same message, so both
                            // failure paths look alike to callers.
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
                    // The volatile field plus a second check inside the lock ensure that only one
                    // parser is created when threads race here.
                    if (PARSER == null) {
                        synchronized (SdkLog.class) {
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
         * Stores the level number. 0 is VERBOSE, the default, and is omitted on write.
         */
        private int logLevel_;
        private String logger_;
        private String logString_;
        private String sdkName_;
        private String version_;
        private static final SdkLog DEFAULT_INSTANCE;
        private static volatile Parser<SdkLog> PARSER;

        /**
         * All four strings start empty rather than null, because writeTo, getSerializedSize and
         * VISIT call isEmpty on them directly.
         */
        private SdkLog() {
            logger_ = "";
            logString_ = "";
            sdkName_ = "";
            version_ = "";
        }

        public String getLogger() {
            return logger_;
        }

        public String getLogString() {
            return logString_;
        }

        public String getSdkName() {
            return sdkName_;
        }

        public String getVersion() {
            return version_;
        }

        /**
         * Emits fields 1 to 5 in order and leaves out empty strings and a level of 0. A message
         * with every field at its default therefore writes zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!logger_.isEmpty()) {
                output.writeString(1, getLogger());
            }
            if (!logString_.isEmpty()) {
                output.writeString(2, getLogString());
            }
            if (!sdkName_.isEmpty()) {
                output.writeString(3, getSdkName());
            }
            if (!version_.isEmpty()) {
                output.writeString(4, getVersion());
            }
            if (logLevel_ != SdkLog.LogLevel.VERBOSE.getNumber()) {
                output.writeEnum(5, logLevel_);
            }
        }

        @Override
        public int getSerializedSize() {
            // The size is cached in memoizedSerializedSize, where -1 means not yet computed. For
            // example, sdkName "net" and version "1.0" with other fields empty cost (1 + 1 + 3) ×
            // 2 = 10 bytes.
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
            if (!sdkName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getSdkName());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getVersion());
            }
            if (logLevel_ != SdkLog.LogLevel.VERBOSE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(5, logLevel_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        static {
            // Freezing the shared default keeps builders and the parser, which both start from it,
            // from altering it.
            DEFAULT_INSTANCE = new SdkLog();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Reaches the parser built in the GET_PARSER branch, which creates it on first use.
         */
        public static Parser<SdkLog> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
