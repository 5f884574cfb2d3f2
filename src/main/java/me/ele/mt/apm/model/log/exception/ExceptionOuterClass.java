/*
 * Supplies the protobuf-lite runtime with a message type that carries no data: one frozen default
 * instance made when the class loads, a Builder that starts from it, and a dynamicMethod through
 * which the runtime asks for new instances, builders, merging, parsing and the parser. Writing
 * emits nothing, and parsing reads each tag only to skip it, so any input that parses without
 * error yields a message that holds nothing. The parser is created on the first request and then
 * shared by all callers.
 */
package me.ele.mt.apm.model.log.exception;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder for the Exception message of Exception.proto beside this file. Member 6 (exception) of ApmLog's logRecord oneof.
 */
public final class ExceptionOuterClass {

    public interface ExceptionOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Has no fields of its own: it serialises to zero bytes, and fields it does not know are skipped when parsing.
     */
    public static final class Exception extends GeneratedMessageLite<Exception, Exception.Builder> implements ExceptionOrBuilder {
        /**
         * Made and frozen in the static block, then handed out by getDefaultInstance, by
         * GET_DEFAULT_INSTANCE and at the end of parsing.
         */
        private static final Exception DEFAULT_INSTANCE;
        /**
         * Null until the first GET_PARSER request; volatile so that the double-checked lock there
         * publishes a fully built parser to other threads.
         */
        private static volatile Parser<Exception> PARSER;

        static {
            DEFAULT_INSTANCE = new Exception();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Exception() {
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize starts at -1, meaning not yet computed; the first call stores
            // 0 and later calls return it.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            this.memoizedSerializedSize = 0;
            return 0;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Exception();
                // Any non-null answer reports the message as initialized; there are no required
                // fields to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Tag 0 ends the input; skipField returns false on an end-group tag.
                            if (tag == 0 || !input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors leave
                            // it wrapped in a RuntimeException, with this partly read message
                            // attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, hand back the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Exception.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Exception, Builder> implements ExceptionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        public static Exception getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Exception> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
