/*
 * Holds four 64-bit counts of free and total RAM and disk as a protobuf-lite message and converts
 * it to and from the wire format. writeTo and getSerializedSize emit the same non-zero fields in
 * field order 1 to 4, and the size is cached after its first computation. Parsing, merging,
 * builder creation and the shared parser all go through dynamicMethod, which the protobuf runtime
 * calls with a MethodToInvoke selector. The frozen DEFAULT_INSTANCE built in the static block is
 * the template for both the parser and new builders.
 */
package me.ele.mt.apm.model.log.crash;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EnvOuterClass {
    public interface EnvOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Env extends GeneratedMessageLite<Env, Env.Builder> implements EnvOrBuilder {
        /**
         * Shared empty message, frozen once in the static block and not changed afterwards; each
         * Builder and the parser start from it.
         */
        private static final Env DEFAULT_INSTANCE;
        /**
         * Created on the first GET_PARSER request; volatile so the double-checked lock in
         * dynamicMethod publishes a fully built parser to other threads.
         */
        private static volatile Parser<Env> PARSER;
        private long diskFree_;
        private long diskTotal_;
        private long ramFree_;
        private long ramTotal_;

        static {
            DEFAULT_INSTANCE = new Env();
            Env.DEFAULT_INSTANCE.makeImmutable();
        }

        private Env() {
        }

        /**
         * Writes fields 1 to 4 as varint int64 values and skips any that are zero, so an all-zero
         * Env encodes to zero bytes; the zero checks must match getSerializedSize, or the bytes
         * written would differ from the size the runtime reserved for them.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.ramFree_ != 0) {
                output.writeInt64(1, this.ramFree_);
            }
            if (this.ramTotal_ != 0) {
                output.writeInt64(2, this.ramTotal_);
            }
            if (this.diskFree_ != 0) {
                output.writeInt64(3, this.diskFree_);
            }
            if (this.diskTotal_ != 0) {
                output.writeInt64(4, this.diskTotal_);
            }
        }

        public int getSerializedSize() {
            // -1 means not yet computed; once set, the cached size is returned as is, which relies
            // on the message not changing after its size was first asked for.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.ramFree_ != 0) {
                // Each field costs one tag byte plus its varint: ramFree_ = 100 adds 1 + 1 = 2
                // bytes, while any negative value takes 10 varint bytes plus the tag, 11 in all.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.ramFree_);
            }
            if (this.ramTotal_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.ramTotal_);
            }
            if (this.diskFree_ != 0) {
                size += CodedOutputStream.computeInt64Size(3, this.diskFree_);
            }
            if (this.diskTotal_ != 0) {
                size += CodedOutputStream.computeInt64Size(4, this.diskTotal_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            Env result;
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    result = new Env();
                    break;
                }
                // A non-null result tells the runtime the message is initialized; with no required
                // fields there is nothing to check.
                case IS_INITIALIZED: {
                    result = Env.DEFAULT_INSTANCE;
                    break;
                }
                // Only primitive longs are held, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    result = null;
                    break;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Env other = (Env) arg1;
                    // Each call passes whether either side is non-zero, which is how presence is
                    // expressed for these plain longs, so a zero in other is treated as absent
                    // rather than as a value.
                    this.ramFree_ = visitor.visitLong(this.ramFree_ != 0L, this.ramFree_, other.ramFree_ != 0L, other.ramFree_);
                    this.ramTotal_ = visitor.visitLong(this.ramTotal_ != 0L, this.ramTotal_, other.ramTotal_ != 0L, other.ramTotal_);
                    this.diskFree_ = visitor.visitLong(this.diskFree_ != 0L, this.diskFree_, other.diskFree_ != 0L, other.diskFree_);
                    this.diskTotal_ = visitor.visitLong(this.diskTotal_ != 0L, this.diskTotal_, other.diskTotal_ != 0L, other.diskTotal_);
                    result = this;
                    break;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number shifted left three bits ORed with the wire
                            // type, so 8 = 1<<3|0 is field 1 as a varint and 16, 24 and 32 are
                            // fields 2, 3 and 4; a field seen twice is overwritten, so the last
                            // value read wins.
                            int tag = input.readTag();
                            switch (tag) {
                                // tag 0 marks the end of the input
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 8: {
                                    this.ramFree_ = input.readInt64();
                                    break;
                                }
                                case 16: {
                                    this.ramTotal_ = input.readInt64();
                                    break;
                                }
                                case 24: {
                                    this.diskFree_ = input.readInt64();
                                    break;
                                }
                                case 32: {
                                    this.diskTotal_ = input.readInt64();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept; skipField returns
                                    // false on an end-group tag, which ends this message just like
                                    // tag 0.
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the protocol error
                            // is wrapped with the partly merged message attached; plain I/O
                            // failures are first turned into the same exception type.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }

                    // Fields were merged into this instance in place; the returned value is only
                    // the default instance.
                    result = Env.DEFAULT_INSTANCE;
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    result = Env.DEFAULT_INSTANCE;
                    break;
                }
                case GET_PARSER: {
                    // Double-checked locking: the unlocked test skips the lock once the parser
                    // exists, and the second test inside the lock keeps two threads from each
                    // creating one.
                    if (Env.PARSER == null) {
                        synchronized (Env.class) {
                            if (Env.PARSER == null) {
                                Env.PARSER = new DefaultInstanceBasedParser<Env>(Env.DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return Env.PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }

            return result;
        }

        public static Env getDefaultInstance() {
            return Env.DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which reaches the GET_PARSER case, so every caller gets
         * the same lazily created PARSER.
         */
        public static Parser<Env> parser() {
            return Env.DEFAULT_INSTANCE.getParserForType();
        }

        public final static class Builder extends GeneratedMessageLite.Builder<Env, Env.Builder> implements EnvOrBuilder {
            private Builder() {
                // The builder starts from the shared default instance, so building it untouched
                // yields an all-zero Env.
                super(Env.DEFAULT_INSTANCE);
            }
        }
    }

}
