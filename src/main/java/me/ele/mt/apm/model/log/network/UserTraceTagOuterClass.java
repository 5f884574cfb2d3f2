/*
 * Holds five boolean flags that tag a traced record, as a protobuf-lite message with fields 1 to
 * 5. writeTo and getSerializedSize include a flag only when it is true, so a message with no flags
 * set serializes to nothing. dynamicMethod serves the runtime's create, merge, parse, builder and
 * parser requests. A shared immutable DEFAULT_INSTANCE with all flags false backs the Builder and
 * the parser.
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

public final class UserTraceTagOuterClass {
    public interface UserTraceTagOrBuilder extends
            MessageLiteOrBuilder {
    }

    public static final class UserTraceTag extends
            GeneratedMessageLite<UserTraceTag, UserTraceTag.Builder> implements
            UserTraceTagOrBuilder {
        private UserTraceTag() {
        }

        /**
         * Field 1. False stands for unset, so false is never written and a missing field reads
         * back as false.
         */
        private boolean businessData_;

        /**
         * Fields 2 to 5 follow in declaration order, each with the same false-means-unset rule.
         */
        private boolean monitorData_;

        private boolean thirdParData_;

        private boolean correctData_;

        private boolean errorData_;


        /**
         * Writes only the true flags, in field order 1 to 5. Each takes one tag byte and one value
         * byte.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.businessData_) output.writeBool(1, this.businessData_);
            if (this.monitorData_) output.writeBool(2, this.monitorData_);
            if (this.thirdParData_) output.writeBool(3, this.thirdParData_);
            if (this.correctData_) output.writeBool(4, this.correctData_);
            if (this.errorData_) output.writeBool(5, this.errorData_);
        }


        /**
         * Must count the same flags that writeTo writes. Each true flag adds 2 bytes, so all five
         * true gives 10 and none true gives 0.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // -1 means not yet computed; any other value is returned as cached, which assumes the
            // flags do not change afterwards.
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.businessData_) {
                size += CodedOutputStream.computeBoolSize(1, this.businessData_);
            }
            if (this.monitorData_) {
                size += CodedOutputStream.computeBoolSize(2, this.monitorData_);
            }
            if (this.thirdParData_) {
                size += CodedOutputStream.computeBoolSize(3, this.thirdParData_);
            }
            if (this.correctData_) {
                size += CodedOutputStream.computeBoolSize(4, this.correctData_);
            }
            if (this.errorData_) {
                size += CodedOutputStream.computeBoolSize(5, this.errorData_);
            }
            // Stores the computed total for later calls.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Begins from DEFAULT_INSTANCE, so every flag starts false.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<UserTraceTag, Builder> implements
                UserTraceTagOuterClass.UserTraceTagOrBuilder {
            private Builder() {
                super(UserTraceTagOuterClass.UserTraceTag.DEFAULT_INSTANCE);
            }
        }

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                             Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UserTraceTag();
                // No field is required, so the message always counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only primitive fields, so nothing needs freezing.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    UserTraceTag other = (UserTraceTag) arg1;
                    // The flag value also serves as its presence flag, since false means unset.
                    // With the merge visitor a true in other wins and a false keeps this side, so
                    // merging can set a flag but never clear one; for example, true merged with
                    // false stays true.
                    this.businessData_ = visitor.visitBoolean(this.businessData_, this.businessData_, other.businessData_, other.businessData_);
                    this.monitorData_ = visitor.visitBoolean(this.monitorData_, this.monitorData_, other.monitorData_, other.monitorData_);
                    this.thirdParData_ = visitor.visitBoolean(this.thirdParData_, this.thirdParData_, other.thirdParData_, other.thirdParData_);
                    this.correctData_ = visitor.visitBoolean(this.correctData_, this.correctData_, other.correctData_, other.correctData_);
                    this.errorData_ = visitor.visitBoolean(this.errorData_, this.errorData_, other.errorData_, other.errorData_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor =
                            GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Tag 0 means end of input. 8, 16, 24, 32 and 40 are fields 1 to 5
                            // with varint wire type 0, since the tag is the field number times 8.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    continue;
                                case 8:
                                    // readBool treats any nonzero varint as true. A repeated field
                                    // keeps its last value.
                                    this.businessData_ = input.readBool();
                                    continue;
                                case 16:
                                    this.monitorData_ = input.readBool();
                                    continue;
                                case 24:
                                    this.thirdParData_ = input.readBool();
                                    continue;
                                case 32:
                                    this.correctData_ = input.readBool();
                                    continue;
                                case 40:
                                    this.errorData_ = input.readBool();
                                    continue;
                            }

                            // Unknown fields are skipped and not kept; an end-group tag makes
                            // skipField return false and ends the loop.
                            if (!input.skipField(tag)) {
                                done = true;
                            }

                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave unchecked, with this partly filled message
                            // attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O errors are turned into a protocol-buffer exception that
                            // carries the same partial message.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }

                    }
                // After the loop, MERGE_FROM_STREAM falls through to here and ends at the final
                // return of DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking on a volatile field, so only one parser is ever
                    // created and every thread sees it fully built.
                    if (PARSER == null) {
                        synchronized (UserTraceTag.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any selector not handled above is rejected.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        private static final UserTraceTag DEFAULT_INSTANCE = new UserTraceTag();

        static {
            // Freezes the shared default once, during class initialization.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static UserTraceTag getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER call fills it.
         */
        private static volatile Parser<UserTraceTag> PARSER;

        public static Parser<UserTraceTag> parser() {
            // getParserForType routes to the GET_PARSER branch, which builds the parser on first
            // use.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}
