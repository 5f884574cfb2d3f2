/*
 * Holds the timing points of one network request as a protobuf-lite message with twelve 64-bit
 * integer fields, numbered 1 to 12 in declaration order. The fields run from the begin time
 * through the DNS, TCP, SSL, HTTP request and HTTP response phases to the complete time. writeTo
 * and getSerializedSize both skip any field equal to zero. Parsing, merging, builder creation and
 * parser setup all go through dynamicMethod, which the protobuf runtime calls with a
 * MethodToInvoke selector. One immutable DEFAULT_INSTANCE is shared by the Builder,
 * getDefaultInstance and the lazily built PARSER.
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

/**
 * Holder with no state of its own; Time is reached as TimeOuterClass.Time.
 */
public final class TimeOuterClass {
    public interface TimeOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class Time extends
            GeneratedMessageLite<Time, Time.Builder> implements
            TimeOrBuilder {
        /**
         * Private, so new instances come only from NEW_MUTABLE_INSTANCE, the static
         * DEFAULT_INSTANCE or parsing, and every field starts at zero.
         */
        private Time() {
        }

        /**
         * Field 1. Zero stands for unset: it is neither written nor counted, and after a round
         * trip it reads back as zero.
         */
        private long beginTime_;

        /**
         * Fields 2 to 12 follow in this order, each with the same zero-means-unset rule as field
         * 1.
         */
        private long dnsStart_;
        private long dnsEnd_;
        private long tcpStart_;
        private long tcpEnd_;
        private long sslStart_;
        private long sslEnd_;
        private long httpReqStart_;
        private long httpReqEnd_;
        private long httpRspStart_;
        private long httpRspEnd_;
        private long completeTime_;


        /**
         * Emits each nonzero field as a varint under its field number, in ascending order. A
         * message whose fields are all zero writes no bytes, and an empty stream parses back to
         * such a message.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.beginTime_ != 0L) output.writeInt64(1, this.beginTime_);
            if (this.dnsStart_ != 0L) output.writeInt64(2, this.dnsStart_);
            if (this.dnsEnd_ != 0L) output.writeInt64(3, this.dnsEnd_);
            if (this.tcpStart_ != 0L) output.writeInt64(4, this.tcpStart_);
            if (this.tcpEnd_ != 0L) output.writeInt64(5, this.tcpEnd_);
            if (this.sslStart_ != 0L) output.writeInt64(6, this.sslStart_);
            if (this.sslEnd_ != 0L) output.writeInt64(7, this.sslEnd_);
            if (this.httpReqStart_ != 0L) output.writeInt64(8, this.httpReqStart_);
            if (this.httpReqEnd_ != 0L) output.writeInt64(9, this.httpReqEnd_);
            if (this.httpRspStart_ != 0L) output.writeInt64(10, this.httpRspStart_);
            if (this.httpRspEnd_ != 0L) output.writeInt64(11, this.httpRspEnd_);
            if (this.completeTime_ != 0L) output.writeInt64(12, this.completeTime_);
        }


        /**
         * Must count exactly the fields that writeTo emits, using the same nonzero tests, or
         * callers that size a buffer from this value will get a length that does not match the
         * bytes written.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // A value other than -1 is the size cached by an earlier call. It is returned without
            // rechecking the fields, so the fields must not change after the size is first taken.
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.beginTime_ != 0L) {
                // The cost is one tag byte plus the varint length. For example, 300 costs 1 + 2 =
                // 3 bytes, while any negative value costs 1 + 10 = 11 bytes, since int64
                // sign-extends to ten varint bytes.
                size += CodedOutputStream.computeInt64Size(1, this.beginTime_);
            }
            if (this.dnsStart_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.dnsStart_);
            }
            if (this.dnsEnd_ != 0L) {
                size += CodedOutputStream.computeInt64Size(3, this.dnsEnd_);
            }
            if (this.tcpStart_ != 0L) {
                size += CodedOutputStream.computeInt64Size(4, this.tcpStart_);
            }
            if (this.tcpEnd_ != 0L) {
                size += CodedOutputStream.computeInt64Size(5, this.tcpEnd_);
            }
            if (this.sslStart_ != 0L) {
                size += CodedOutputStream.computeInt64Size(6, this.sslStart_);
            }
            if (this.sslEnd_ != 0L) {
                size += CodedOutputStream.computeInt64Size(7, this.sslEnd_);
            }
            if (this.httpReqStart_ != 0L) {
                size += CodedOutputStream.computeInt64Size(8, this.httpReqStart_);
            }
            if (this.httpReqEnd_ != 0L) {
                size += CodedOutputStream.computeInt64Size(9, this.httpReqEnd_);
            }
            if (this.httpRspStart_ != 0L) {
                size += CodedOutputStream.computeInt64Size(10, this.httpRspStart_);
            }
            if (this.httpRspEnd_ != 0L) {
                size += CodedOutputStream.computeInt64Size(11, this.httpRspEnd_);
            }
            if (this.completeTime_ != 0L) {
                size += CodedOutputStream.computeInt64Size(12, this.completeTime_);
            }
            // Caches the sum for later calls to getSerializedSize.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Starts from the shared immutable DEFAULT_INSTANCE, so every builder begins with all
         * twelve fields at zero.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<Time, Builder> implements
                TimeOuterClass.TimeOrBuilder {
            private Builder() {
                super(TimeOuterClass.Time.DEFAULT_INSTANCE);
            }

        }

        /**
         * Single entry point that the protobuf-lite runtime uses for per-type operations; the
         * selector decides which branch runs and what arg0 and arg1 hold.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                             Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Time();
                // No field is required, so the message always counts as initialized; a non-null
                // result reports that.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // All fields are primitives, so there is nothing to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Time other = (Time) arg1;
                    // The nonzero tests act as presence flags. With the merge visitor, a nonzero
                    // value in other replaces this one; for example, this 5 and other 0 gives 5,
                    // and this 5 and other 7 gives 7.
                    this.beginTime_ = visitor.visitLong(this.beginTime_ != 0L, this.beginTime_, other.beginTime_ != 0L, other.beginTime_);
                    this.dnsStart_ = visitor.visitLong(this.dnsStart_ != 0L, this.dnsStart_, other.dnsStart_ != 0L, other.dnsStart_);
                    this.dnsEnd_ = visitor.visitLong(this.dnsEnd_ != 0L, this.dnsEnd_, other.dnsEnd_ != 0L, other.dnsEnd_);
                    this.tcpStart_ = visitor.visitLong(this.tcpStart_ != 0L, this.tcpStart_, other.tcpStart_ != 0L, other.tcpStart_);
                    this.tcpEnd_ = visitor.visitLong(this.tcpEnd_ != 0L, this.tcpEnd_, other.tcpEnd_ != 0L, other.tcpEnd_);
                    this.sslStart_ = visitor.visitLong(this.sslStart_ != 0L, this.sslStart_, other.sslStart_ != 0L, other.sslStart_);
                    this.sslEnd_ = visitor.visitLong(this.sslEnd_ != 0L, this.sslEnd_, other.sslEnd_ != 0L, other.sslEnd_);
                    this.httpReqStart_ = visitor.visitLong(this.httpReqStart_ != 0L, this.httpReqStart_, other.httpReqStart_ != 0L, other.httpReqStart_);
                    this.httpReqEnd_ = visitor.visitLong(this.httpReqEnd_ != 0L, this.httpReqEnd_, other.httpReqEnd_ != 0L, other.httpReqEnd_);
                    this.httpRspStart_ = visitor.visitLong(this.httpRspStart_ != 0L, this.httpRspStart_, other.httpRspStart_ != 0L, other.httpRspStart_);
                    this.httpRspEnd_ = visitor.visitLong(this.httpRspEnd_ != 0L, this.httpRspEnd_, other.httpRspEnd_ != 0L, other.httpRspEnd_);
                    this.completeTime_ = visitor.visitLong(this.completeTime_ != 0L, this.completeTime_, other.completeTime_ != 0L, other.completeTime_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number shifted left by three, OR'd with the wire
                            // type. 0 means the input is used up, which ends the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    continue;
                                // 8 is field 1 with varint wire type 0; the same rule gives 96 for
                                // field 12. A field that repeats in the stream keeps its last
                                // value.
                                case 8:
                                    this.beginTime_ = input.readInt64();
                                    continue;
                                case 16:
                                    this.dnsStart_ = input.readInt64();
                                    continue;
                                case 24:
                                    this.dnsEnd_ = input.readInt64();
                                    continue;
                                case 32:
                                    this.tcpStart_ = input.readInt64();
                                    continue;
                                case 40:
                                    this.tcpEnd_ = input.readInt64();
                                    continue;
                                case 48:
                                    this.sslStart_ = input.readInt64();
                                    continue;
                                case 56:
                                    this.sslEnd_ = input.readInt64();
                                    continue;
                                case 64:
                                    this.httpReqStart_ = input.readInt64();
                                    continue;
                                case 72:
                                    this.httpReqEnd_ = input.readInt64();
                                    continue;
                                case 80:
                                    this.httpRspStart_ = input.readInt64();
                                    continue;
                                case 88:
                                    this.httpRspEnd_ = input.readInt64();
                                    continue;
                                case 96:
                                    this.completeTime_ = input.readInt64();
                                    continue;
                            }

                            // Unknown tags are skipped and their data dropped. skipField returns
                            // false on an end-group tag, and that also stops the loop.
                            if (!input.skipField(tag)) {
                                done = true;
                            }

                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the parse error so it leaves the switch unchecked, with this
                            // partly filled message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures become an InvalidProtocolBufferException with the
                            // same attached message.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }

                    }
                // After a finished parse, MERGE_FROM_STREAM falls through to here, and both cases
                // end at the final return of DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so the first check without a
                    // lock sees a fully built parser, and the synchronized second check makes sure
                    // only one parser is ever created.
                    if (PARSER == null) {
                        synchronized (Time.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    // Any selector not listed above is rejected.
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        /**
         * Built in static initialization and frozen just below, so it is ready before any Builder
         * or parser refers to it.
         */
        private static final Time DEFAULT_INSTANCE = new Time();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Time getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stays null until the first GET_PARSER request.
         */
        private static volatile Parser<Time> PARSER;

        /**
         * Goes through getParserForType, which reaches the GET_PARSER branch, so the parser is
         * built on first use.
         */
        public static Parser<Time> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }
}
