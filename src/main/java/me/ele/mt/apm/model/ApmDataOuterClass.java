/*
 * Defines a protocol buffer lite message that bundles a version string, three nested messages
 * (app, device info, log) and a client IP string. Instances are filled through the nested Builder,
 * which calls the message's private setters. writeTo turns an instance into bytes, and
 * getSerializedSize computes the byte count for the same fields. The protobuf runtime calls
 * dynamicMethod to create instances, merge two messages, parse a stream of tagged fields and hand
 * out one shared parser. A single immutable default instance, made in the static block, seeds both
 * builders and that parser.
 */
package me.ele.mt.apm.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

@SuppressWarnings({"ALL"})
public final class ApmDataOuterClass {

    public interface ApmDataOrBuilder extends MessageLiteOrBuilder {

    }

    // Follows proto3 rules: the string fields start empty and the nested messages stay null until
    // set, and that absence is what decides whether a field is written.
    public static final class ApmData extends GeneratedMessageLite<ApmData, ApmData.Builder> implements ApmDataOrBuilder {
        private static final ApmData DEFAULT_INSTANCE;
        private String version_;
        private AppOuterClass.App app_;
        private DeviceInfoOuterClass.DeviceInfo deviceInfo_;
        private ApmLogOuterClass.ApmLog apmLog_;
        private String clientIp_;
        /**
         * Marked volatile so the double-checked locking in GET_PARSER publishes a fully built
         * parser to other threads.
         */
        private static volatile Parser<ApmData> PARSER;

        /**
         * Both strings start as empty strings, not null, so writeTo, getSerializedSize and VISIT
         * can call isEmpty on them without a null check.
         */
        private ApmData() {
            version_ = "";
            clientIp_ = "";
        }

        public String getVersion() {
            return version_;
        }

        /**
         * Null is rejected here so version_ can never become null and break the isEmpty checks on
         * it.
         */
        private void setVersion(String version) {
            if (null == version) {
                throw new NullPointerException();
            } else {
                version_ = version;
            }
        }

        /**
         * Returns the shared default App when none is set, so callers never get null. The field
         * itself stays null, so writeTo still leaves the field out.
         */
        public AppOuterClass.App getApp() {
            return app_ == null ? AppOuterClass.App.getDefaultInstance() : app_;
        }

        /**
         * Like the other setters, this one is only reachable through Builder, which prepares the
         * instance before calling it.
         */
        private void setApp(AppOuterClass.App value) {
            if (null == value) {
                throw new NullPointerException();
            } else {
                app_ = value;
            }
        }

        public DeviceInfoOuterClass.DeviceInfo getDeviceInfo() {
            return deviceInfo_ == null ? DeviceInfoOuterClass.DeviceInfo.getDefaultInstance() : deviceInfo_;
        }

        private void setDeviceInfo(DeviceInfoOuterClass.DeviceInfo value) {
            if (null == value) {
                throw new NullPointerException();
            } else {
                deviceInfo_ = value;
            }
        }

        public ApmLogOuterClass.ApmLog getApmLog() {
            return apmLog_ == null ? ApmLogOuterClass.ApmLog.getDefaultInstance() : apmLog_;
        }

        private void setApmLog(ApmLogOuterClass.ApmLog value) {
            if (null == value) {
                throw new NullPointerException();
            } else {
                apmLog_ = value;
            }
        }

        public String getClientIp() {
            return clientIp_;
        }

        /**
         * Fields are written in ascending field-number order. Empty strings and unset messages are
         * skipped, so a message with nothing set writes zero bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!version_.isEmpty()) {
                output.writeString(1, this.getVersion());
            }

            if (app_ != null) {
                output.writeMessage(2, this.getApp());
            }

            if (deviceInfo_ != null) {
                output.writeMessage(3, this.getDeviceInfo());
            }

            if (apmLog_ != null) {
                output.writeMessage(4, this.getApmLog());
            }

            if (!clientIp_.isEmpty()) {
                output.writeString(5, this.getClientIp());
            }

        }

        /**
         * The value -1 marks the size as not yet computed. After the first call, the cached result
         * is returned without recounting. Each condition must match writeTo, or the size would not
         * match the bytes written. Example: a version of "1.0" alone adds one tag byte, one length
         * byte and three data bytes, for 5.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if (!version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, this.getVersion());
            }

            if (app_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getApp());
            }

            if (deviceInfo_ != null) {
                size += CodedOutputStream.computeMessageSize(3, this.getDeviceInfo());
            }

            if (apmLog_ != null) {
                size += CodedOutputStream.computeMessageSize(4, this.getApmLog());
            }

            if (!clientIp_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.getClientIp());
            }

            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each builder starts from the immutable default instance, so a new builder holds empty
         * strings and no nested messages.
         */
        public static ApmData.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * This single entry point is used by the protobuf lite runtime; the enum value picks which
         * operation runs, and arg0 and arg1 change meaning per case.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ApmData();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ApmData other = (ApmData) arg1;
                    // The visitor gets a presence flag for each side (here, a non-empty string),
                    // so it can choose between this value and the other one. Nested messages are
                    // passed as possibly-null references instead.
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.app_ = visitor.visitMessage(this.app_, other.app_);
                    this.deviceInfo_ = visitor.visitMessage(this.deviceInfo_, other.deviceInfo_);
                    this.apmLog_ = visitor.visitMessage(this.apmLog_, other.apmLog_);
                    this.clientIp_ = visitor.visitString(!this.clientIp_.isEmpty(), this.clientIp_, !other.clientIp_.isEmpty(), other.clientIp_);
                    MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (!done) {
                        try {
                            // Each tag packs the field number shifted left by three with the wire
                            // type. A tag of 0 means the input is exhausted.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 is field 1 with wire type 2, meaning length-delimited
                                // (1<<3|2). Likewise 18, 26, 34 and 42 are fields 2 to 5.
                                case 10:
                                    this.version_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    // If app is already present, the newly read message is merged
                                    // into a builder of the old one, so a field repeated in the
                                    // stream combines with the earlier value instead of replacing
                                    // it.
                                    AppOuterClass.App.Builder builder = null;
                                    if (this.app_ != null) {
                                        builder = this.app_.toBuilder();
                                    }

                                    this.app_ = input.readMessage(AppOuterClass.App.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.app_);
                                        this.app_ = builder.buildPartial();
                                    }
                                    break;
                                case 26:
                                    DeviceInfoOuterClass.DeviceInfo.Builder subBuilder = null;
                                    if (this.deviceInfo_ != null) {
                                        subBuilder = this.deviceInfo_.toBuilder();
                                    }

                                    this.deviceInfo_ = input.readMessage(DeviceInfoOuterClass.DeviceInfo.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.deviceInfo_);
                                        this.deviceInfo_ = subBuilder.buildPartial();
                                    }
                                    break;
                                case 34:
                                    ApmLogOuterClass.ApmLog.Builder logBuilder = null;
                                    if (this.apmLog_ != null) {
                                        logBuilder = this.apmLog_.toBuilder();
                                    }

                                    this.apmLog_ = input.readMessage(ApmLogOuterClass.ApmLog.parser(), extensionRegistryLite);
                                    if (logBuilder != null) {
                                        logBuilder.mergeFrom(this.apmLog_);
                                        this.apmLog_ = logBuilder.buildPartial();
                                    }
                                    break;
                                case 42:
                                    this.clientIp_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are skipped so newer senders do not break
                                    // parsing. skipField returns false on an end-group tag, which
                                    // also ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked exception is wrapped to pass through this method's
                            // signature. The partly filled message is attached so a caller can
                            // inspect what was read.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The parser is built lazily under double-checked locking: the unlocked check
                    // keeps later calls cheap, and the locked check stops two threads from both
                    // creating one.
                    if (PARSER == null) {
                        synchronized (ApmData.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
         * Builder changes its own copy of the message and returns itself, so setter calls can be
         * chained.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ApmData, Builder>
                implements ApmDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setVersion(String value) {
                // copyOnWrite runs before each change so that a message already built from this
                // builder is not altered afterwards.
                copyOnWrite();
                ((ApmData) instance).setVersion(value);
                return this;
            }

            public Builder setApp(AppOuterClass.App value) {
                copyOnWrite();
                ((ApmData) instance).setApp(value);
                return this;
            }

            public Builder setDeviceInfo(DeviceInfoOuterClass.DeviceInfo value) {
                copyOnWrite();
                ((ApmData) instance).setDeviceInfo(value);
                return this;
            }

            public Builder setApmLog(ApmLogOuterClass.ApmLog value) {
                copyOnWrite();
                ((ApmData) instance).setApmLog(value);
                return this;
            }
        }

        static {
            // The default instance is made immutable once, because builders and the parser share
            // it and must never see it change.
            DEFAULT_INSTANCE = new ApmData();
            DEFAULT_INSTANCE.makeImmutable();
        }

    }
}
