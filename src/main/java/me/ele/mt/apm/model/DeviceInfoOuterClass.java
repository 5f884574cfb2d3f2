/*
 * Defines a protobuf-lite message, DeviceInfo, describing a device: a platform enum number, a
 * rooted flag and seven strings, with the wire format coded by hand. Callers fill it through
 * DeviceInfo.Builder, which copies the wrapped instance before each change and then calls
 * DeviceInfo's private setters; every string setter rejects null. writeTo and getSerializedSize
 * cover the same nine fields in field-number order and omit defaults, while the protobuf runtime
 * drives instance creation, visitor merging, stream parsing and parser lookup through
 * dynamicMethod. A static immutable DEFAULT_INSTANCE and a lazily created PARSER are shared by all
 * of these paths.
 */
package me.ele.mt.apm.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder class with no state, used only to scope the DeviceInfo message, its builder interface and
 * the Platform enum.
 */
public final class DeviceInfoOuterClass {
    /**
     * Adds no methods to MessageLiteOrBuilder; DeviceInfo and its Builder both implement it as a
     * common type.
     */
    public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field values can change only through the private setters, and only the nested Builder calls
     * those.
     */
    public static final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder>
            implements DeviceInfoOrBuilder {
        private static volatile Parser<DeviceInfo> PARSER;

        /**
         * The initializer runs before the static block below because it appears first in the
         * source, so makeImmutable always finds the instance already built.
         */
        private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Every string starts as "" because the encoder and VISIT call isEmpty() on them directly.
         * platform_ starts at 0 (UNKNOW) and rooted_ at false, which are exactly the values the
         * encoder skips.
         */
        private DeviceInfo() {
            this.netoper_ = "";
            this.brand_ = "";
            this.osVer_ = "";
            this.resolution_ = "";
            this.deviceId_ = "";
            this.model_ = "";
            this.kernalVersion_ = "";
        }

        public String getNetoper() {
            return this.netoper_;
        }

        public String getBrand() {
            return this.brand_;
        }

        public String getOsVer() {
            return this.osVer_;
        }

        public String getResolution() {
            return this.resolution_;
        }

        public String getDeviceId() {
            return this.deviceId_;
        }

        public String getModel() {
            return this.model_;
        }

        public String getKernalVersion() {
            return this.kernalVersion_;
        }

        /**
         * Only the enum's number is kept. Passing UNRECOGNIZED would store -1, which differs from
         * UNKNOW's 0 and so would be written out.
         */
        private void setPlatform(DeviceInfo.Platform value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.platform_ = value.getNumber();
            }
        }

        /**
         * Null is refused so the strings stay non-null; "" is allowed and means field 2 is not
         * encoded.
         */
        private void setNetoper(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.netoper_ = value;
            }
        }

        private void setBrand(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.brand_ = value;
            }
        }

        private void setOsVer(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.osVer_ = value;
            }
        }

        private void setResolution(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.resolution_ = value;
            }
        }

        /**
         * Only true is ever encoded; setting false is indistinguishable on the wire from never
         * setting it.
         */
        private void setRooted(boolean value) {
            this.rooted_ = value;
        }

        private void setDeviceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.deviceId_ = value;
            }
        }

        private void setModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.model_ = value;
            }
        }

        private void setKernalVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.kernalVersion_ = value;
            }
        }

        /**
         * Emits non-default fields in field-number order. Example: platform ANDROID with rooted
         * true encodes as tag 8 and value 1, then tag 48 and value 1, four bytes in all.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.platform_ != DeviceInfo.Platform.UNKNOW.getNumber()) {
                output.writeEnum(1, this.platform_);
            }

            if (!this.netoper_.isEmpty()) {
                output.writeString(2, this.getNetoper());
            }

            if (!this.brand_.isEmpty()) {
                output.writeString(3, this.getBrand());
            }

            if (!this.osVer_.isEmpty()) {
                output.writeString(4, this.getOsVer());
            }

            if (!this.resolution_.isEmpty()) {
                output.writeString(5, this.getResolution());
            }

            // The flag doubles as the presence test, since false is the default.
            if (this.rooted_) {
                output.writeBool(6, this.rooted_);
            }

            if (!this.deviceId_.isEmpty()) {
                output.writeString(7, this.getDeviceId());
            }

            if (!this.model_.isEmpty()) {
                output.writeString(8, this.getModel());
            }

            if (!this.kernalVersion_.isEmpty()) {
                output.writeString(9, this.getKernalVersion());
            }

        }

        /**
         * memoizedSerializedSize holds -1 until computed and caches the total afterwards. Each
         * condition must mirror writeTo exactly, or the size reported will differ from the bytes
         * written.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.platform_ != DeviceInfo.Platform.UNKNOW.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(1, this.platform_);
                }

                if (!this.netoper_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.getNetoper());
                }

                if (!this.brand_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.getBrand());
                }

                if (!this.osVer_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.getOsVer());
                }

                if (!this.resolution_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, this.getResolution());
                }

                if (this.rooted_) {
                    // A true bool costs one tag byte plus one value byte, so this adds 2.
                    size += CodedOutputStream.computeBoolSize(6, this.rooted_);
                }

                if (!this.deviceId_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(7, this.getDeviceId());
                }

                if (!this.model_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, this.getModel());
                }

                if (!this.kernalVersion_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, this.getKernalVersion());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Builders begin from the shared default; the copy made on first write keeps
         * DEFAULT_INSTANCE untouched.
         */
        public static DeviceInfo.Builder newBuilder() {
            return (DeviceInfo.Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Dispatcher through which the GeneratedMessageLite runtime performs every generic
         * operation; arg0 and arg1 are interpreted per branch.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new DeviceInfo.Builder();
                // Each field is passed with "differs from default" flags for this and the other
                // message, and the visitor's result replaces the field. For rooted_ the value
                // itself serves as that flag.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DeviceInfo other = (DeviceInfo) arg1;
                    this.platform_ = visitor.visitInt(this.platform_ != 0, this.platform_,
                            other.platform_ != 0, other.platform_);
                    this.netoper_ = visitor.visitString(!this.netoper_.isEmpty(), this.netoper_,
                            !other.netoper_.isEmpty(), other.netoper_);
                    this.brand_ = visitor.visitString(!this.brand_.isEmpty(), this.brand_,
                            !other.brand_.isEmpty(), other.brand_);
                    this.osVer_ = visitor.visitString(!this.osVer_.isEmpty(), this.osVer_,
                            !other.osVer_.isEmpty(), other.osVer_);
                    this.resolution_ = visitor.visitString(!this.resolution_.isEmpty(), this.resolution_,
                            !other.resolution_.isEmpty(), other.resolution_);
                    this.rooted_ = visitor.visitBoolean(this.rooted_, this.rooted_,
                            other.rooted_, other.rooted_);
                    this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    this.model_ = visitor.visitString(!this.model_.isEmpty(), this.model_,
                            !other.model_.isEmpty(), other.model_);
                    this.kernalVersion_ = visitor.visitString(!this.kernalVersion_.isEmpty(), this.kernalVersion_,
                            !other.kernalVersion_.isEmpty(), other.kernalVersion_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Loops over tags until tag 0 or until skipField reports an end-group. The case
                // labels are field number times 8 plus wire type, for example 58 is field 7 (7 × 8
                // + 2, length-delimited) and 8 is field 1 as a varint. A repeated field keeps its
                // last value.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // Kept as the raw number, so a platform code with no matching
                                    // constant is preserved as-is.
                                    this.platform_ = input.readEnum();
                                    break;
                                case 18:
                                    this.netoper_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.brand_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.osVer_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.resolution_ = input.readStringRequireUtf8();
                                    break;
                                case 48:
                                    this.rooted_ = input.readBool();
                                    break;
                                case 58:
                                    this.deviceId_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    this.model_ = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.kernalVersion_ = input.readStringRequireUtf8();
                                    break;
                                // Unrecognized fields are read past and discarded; as the last
                                // case it needs no break.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Checked parse failures are wrapped, since dynamicMethod declares
                            // none, and carry the partially parsed message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are converted to InvalidProtocolBufferException
                            // so every read error surfaces the same way.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Falls out of the switch to the closing return of DEFAULT_INSTANCE, as
                    // GET_DEFAULT_INSTANCE also does.
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                // Locks on DeviceInfo.class only while PARSER is still null, and rechecks inside
                // the lock, so at most one parser is ever stored.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DeviceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        public static DeviceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Ends up in the GET_PARSER branch through the runtime's getParserForType.
         */
        public static Parser<DeviceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Raw wire number of the Platform; 0 means unset.
         */
        private int platform_;

        private String netoper_;

        private String brand_;

        private String osVer_;

        private String resolution_;

        /**
         * Field 6; false is the default and is never written.
         */
        private boolean rooted_;

        private String deviceId_;

        private String model_;

        private String kernalVersion_;

        /**
         * Wraps the shared default until the first setter, then works on its own copy.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo, DeviceInfo.Builder>
                implements DeviceInfoOrBuilder {
            private Builder() {
                super(DeviceInfo.DEFAULT_INSTANCE);
            }

            public DeviceInfo.Builder setPlatform(DeviceInfo.Platform value) {
                // copyOnWrite ensures the shared default or an already built message is not
                // changed; the instance setter then throws NullPointerException for null.
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setPlatform(value);
                return this;
            }

            public DeviceInfo.Builder setNetoper(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setNetoper(value);
                return this;
            }

            public DeviceInfo.Builder setBrand(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setBrand(value);
                return this;
            }

            public DeviceInfo.Builder setOsVer(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setOsVer(value);
                return this;
            }

            public DeviceInfo.Builder setResolution(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setResolution(value);
                return this;
            }

            /**
             * Setting false yields the same encoding as leaving the flag unset.
             */
            public DeviceInfo.Builder setRooted(boolean value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setRooted(value);
                return this;
            }

            public DeviceInfo.Builder setDeviceId(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setDeviceId(value);
                return this;
            }

            public DeviceInfo.Builder setModel(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setModel(value);
                return this;
            }

            public DeviceInfo.Builder setKernalVersion(String value) {
                this.copyOnWrite();
                ((DeviceInfo) this.instance).setKernalVersion(value);
                return this;
            }
        }

        /**
         * The constructor numbers are the wire values; forNumber never yields UNRECOGNIZED.
         */
        public enum Platform implements Internal.EnumLite {
            UNKNOW(0),
            ANDROID(1),
            IOS(2),
            UNRECOGNIZED(-1);

            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * Maps 0, 1 and 2 to constants and returns null for any other number, -1 included.
             */
            public static DeviceInfo.Platform forNumber(int value) {
                switch (value) {
                    case 0:
                        return UNKNOW;
                    case 1:
                        return ANDROID;
                    case 2:
                        return IOS;
                    default:
                        return null;
                }
            }

            /**
             * Exposes forNumber through the lookup interface the protobuf runtime expects.
             */
            private static final Internal.EnumLiteMap<DeviceInfo.Platform> internalValueMap =
                    new Internal.EnumLiteMap<DeviceInfo.Platform>() {
                        public DeviceInfo.Platform findValueByNumber(int number) {
                            return DeviceInfo.Platform.forNumber(number);
                        }
                    };
            private final int value;

            private Platform(int value) {
                this.value = value;
            }
        }
    }
}
