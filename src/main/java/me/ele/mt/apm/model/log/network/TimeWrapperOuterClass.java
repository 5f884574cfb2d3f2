/*
 * Stores two 64-bit integers, a response time and a begin time, as a protobuf-lite message with
 * fields 1 and 2. writeTo and getSerializedSize leave out any field equal to zero. dynamicMethod
 * answers the runtime's requests to create, merge, parse, build and supply a parser. One immutable
 * DEFAULT_INSTANCE backs the Builder, getDefaultInstance and the lazily created PARSER.
 */
package me.ele.mt.apm.model.log.network;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TimeWrapperOuterClass {
    public interface TimeWrapperOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class TimeWrapper extends
            GeneratedMessageLite<TimeWrapper, TimeWrapper.Builder> implements
            TimeWrapperOrBuilder {
        private TimeWrapper() {
        }

        /**
         * Field 1. Zero stands for unset and is never written.
         */
        private long respTime_;

        /**
         * Field 2, with the same zero-means-unset rule.
         */
        private long beginTimeInMs_;


        /**
         * Writes field 1 and then field 2, each only if it is nonzero; with both at zero the
         * output is empty.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.respTime_ != 0L) output.writeInt64(1, this.respTime_);
            if (this.beginTimeInMs_ != 0L) output.writeInt64(2, this.beginTimeInMs_);
        }


        /**
         * Counts the same fields that writeTo writes. A cached value other than -1 is returned as
         * is, so fields must not change once the size has been taken.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.respTime_ != 0L) {
                // For example, respTime_ 300 costs 1 tag byte plus 2 varint bytes, which is 3; a
                // negative value costs 11.
                size += CodedOutputStream.computeInt64Size(1, this.respTime_);
            }
            if (this.beginTimeInMs_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.beginTimeInMs_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Begins from the shared default, with both fields at zero.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<TimeWrapper, Builder> implements
                TimeWrapperOuterClass.TimeWrapperOrBuilder {
            private Builder() {
                super(TimeWrapperOuterClass.TimeWrapper.DEFAULT_INSTANCE);
            }

        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                             Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new TimeWrapper();
                // With no required fields the message is always initialized, which a non-null
                // result reports.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    TimeWrapper other = (TimeWrapper) arg1;
                    // With the merge visitor, a nonzero value in other wins; otherwise this side
                    // keeps its own value.
                    this.respTime_ = visitor.visitLong(this.respTime_ != 0L, this.respTime_, other.respTime_ != 0L, other.respTime_);
                    this.beginTimeInMs_ = visitor.visitLong(this.beginTimeInMs_ != 0L, this.beginTimeInMs_, other.beginTimeInMs_ != 0L, other.beginTimeInMs_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // 0 marks the end of input. 8 and 16 are fields 1 and 2 with varint
                            // wire type 0, since the tag is the field number times 8 plus the wire
                            // type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    continue;
                                case 8:
                                    this.respTime_ = input.readInt64();
                                    continue;
                                case 16:
                                    this.beginTimeInMs_ = input.readInt64();
                                    continue;
                            }

                            // Unknown fields are skipped and dropped; a false result, which comes
                            // from an end-group tag, ends the parse.
                            if (!input.skipField(tag)) {
                                done = true;
                            }

                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked, carrying the partly parsed message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }

                    }
                // A finished MERGE_FROM_STREAM falls through to here and returns DEFAULT_INSTANCE
                // at the end.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Lazily creates one parser under the class lock; the volatile field makes the
                    // check without a lock safe to read.
                    if (PARSER == null) {
                        synchronized (TimeWrapper.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        /**
         * Frozen in the static block right after, before any Builder or parser uses it.
         */
        private static final TimeWrapper DEFAULT_INSTANCE = new TimeWrapper();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TimeWrapper getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TimeWrapper> PARSER;

        /**
         * Reaches GET_PARSER through getParserForType.
         */
        public static Parser<TimeWrapper> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }
}
