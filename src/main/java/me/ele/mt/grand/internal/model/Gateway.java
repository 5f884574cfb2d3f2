/*
 * Defines the protobuf-lite messages exchanged through the gateway header. GatewayReq carries
 * protocol and SDK versions, a sequence number, one App, one DeviceInfo and a list of BusinessReq
 * entries, while GatewayResp carries a list of BusinessResp entries. Every message follows one
 * pattern: private fields holding proto3 defaults, private setters reached only through a
 * copy-on-write Builder, writeTo and getSerializedSize methods that skip fields still at their
 * defaults, and a dynamicMethod the runtime calls to create instances, merge, parse and hand out
 * the parser. Each class builds and freezes a shared DEFAULT_INSTANCE when it loads, and builders
 * start from it. Parsing reads tags until tag 0, fills the fields it knows and skips the rest.
 */
package me.ele.mt.grand.internal.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Messages of src/main/proto/gateway.proto, in the shape of protoc's protobuf-lite 3.0.1 output
 * with only the members the app and its tests use. Holder only: it is never instantiated.
 */
public final class Gateway {
    private Gateway() {
    }

    public interface AppOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.App</code>: the app that sends the request.
     */
    public static final class App extends
            GeneratedMessageLite<App, App.Builder> implements AppOrBuilder {
        /**
         * Strings start as empty, never null, because writeTo, getSerializedSize and VISIT all
         * call isEmpty() on them; in proto3 an empty string is how an unset field looks.
         */
        private App() {
            appId_ = "";
            appVersion_ = "";
            appBuildNo_ = "";
            channel_ = "";
        }

        private String appId_;
        private String appVersion_;
        private String appBuildNo_;
        private String channel_;

        /**
         * <code>string app_id = 1;</code>
         */
        public String getAppId() {
            return appId_;
        }

        /**
         * Private, so changes come only through Builder. Null is refused to keep the non-null
         * invariant that the isEmpty() checks depend on; an empty string is accepted and simply
         * leaves the field unwritten.
         */
        private void setAppId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appId_ = value;
        }

        /**
         * <code>string app_version = 2;</code>
         */
        public String getAppVersion() {
            return appVersion_;
        }

        private void setAppVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appVersion_ = value;
        }

        /**
         * <code>string app_build_no = 3;</code>
         */
        public String getAppBuildNo() {
            return appBuildNo_;
        }

        private void setAppBuildNo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appBuildNo_ = value;
        }

        /**
         * <code>string channel = 4;</code>
         */
        public String getChannel() {
            return channel_;
        }

        private void setChannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            channel_ = value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fields go out in number order and empty strings are skipped; every condition here
            // must match getSerializedSize, whose result sizes the output buffer.
            if (!appId_.isEmpty()) {
                output.writeString(1, getAppId());
            }
            if (!appVersion_.isEmpty()) {
                output.writeString(2, getAppVersion());
            }
            if (!appBuildNo_.isEmpty()) {
                output.writeString(3, getAppBuildNo());
            }
            if (!channel_.isEmpty()) {
                output.writeString(4, getChannel());
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first call; after that the stored total is
            // returned without walking the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                // computeStringSize counts the tag byte, the length varint and the UTF-8 bytes: an
                // appId of "abc" adds 1 + 1 + 3 = 5.
                size += CodedOutputStream.computeStringSize(1, getAppId());
            }
            if (!appVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getAppVersion());
            }
            if (!appBuildNo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getAppBuildNo());
            }
            if (!channel_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getChannel());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The only way to fill an App, since its setters are private and are reached through this
         * Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Holds its own App while it is being filled; each setter returns the Builder so that
         * calls can be chained.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<App, Builder> implements AppOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs before each change so that an App already returned by build() is
             * not altered by later calls on the same Builder.
             */
            public Builder setAppId(String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder setAppVersion(String value) {
                copyOnWrite();
                instance.setAppVersion(value);
                return this;
            }

            public Builder setAppBuildNo(String value) {
                copyOnWrite();
                instance.setAppBuildNo(value);
                return this;
            }

            public Builder setChannel(String value) {
                copyOnWrite();
                instance.setChannel(value);
                return this;
            }
        }

        /**
         * The protobuf-lite runtime routes its generic work here: creating instances and builders,
         * merging and comparing through VISIT, reading from a stream and handing out the parser.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Gives a blank App for a Builder or a parse to fill; the constructor's empty
                // strings are already in place.
                case NEW_MUTABLE_INSTANCE: {
                    return new App();
                }
                // A non-null answer means initialized; App has no required fields, so this check
                // always passes.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are only String fields, which cannot change, so there is nothing to
                // freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // Reached when newBuilder calls toBuilder.
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // The visitor receives each field from both messages with a presence flag, and
                    // an empty string counts as not present. In a merge, a non-empty other.appId_
                    // replaces this one and an empty one leaves it unchanged.
                    Visitor visitor = (Visitor) arg0;
                    App other = (App) arg1;
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    appVersion_ = visitor.visitString(!appVersion_.isEmpty(), appVersion_,
                            !other.appVersion_.isEmpty(), other.appVersion_);
                    appBuildNo_ = visitor.visitString(!appBuildNo_.isEmpty(), appBuildNo_,
                            !other.appBuildNo_.isEmpty(), other.appBuildNo_);
                    channel_ = visitor.visitString(!channel_.isEmpty(), channel_,
                            !other.channel_.isEmpty(), other.channel_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads one tag at a time until tag 0. A tag is the field number shifted left
                    // by three plus the wire type, so 10 = 1 << 3 | 2 is app_id as a
                    // length-delimited string.
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // The default branch stands before the numbered cases, but a Java
                            // switch still takes an exact case first, so only unknown tags are
                            // skipped.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 throws on invalid UTF-8; if the same
                                    // tag arrives twice, the later value overwrites the earlier
                                    // one.
                                    appId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 18 = 2 << 3 | 2, 26 = 3 << 3 | 2 and 34 = 4 << 3 | 2 are
                                // app_version, app_build_no and channel.
                                case 18: {
                                    appVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    appBuildNo_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    channel_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the error travels
                            // wrapped in a RuntimeException, with the partly filled App attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O errors are first turned into
                            // InvalidProtocolBufferException, so the wrapper always holds that one
                            // type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The parse loop falls into this case once it ends: the values read are already in
                // this instance, and the default is what gets handed back.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the outer test keeps later calls lock-free, and the
                    // inner one stops two threads from each making a parser.
                    if (PARSER == null) {
                        synchronized (App.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<App>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * A frozen, empty App shared by all callers; GatewayReq.getApp() returns it when no app is
         * set.
         */
        private static final App DEFAULT_INSTANCE;

        static {
            // Runs at class load, before any Builder, parser or getter can reach DEFAULT_INSTANCE;
            // makeImmutable calls back into dynamicMethod with MAKE_IMMUTABLE.
            DEFAULT_INSTANCE = new App();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static App getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER; volatile so that a parser made on one thread is seen
         * whole on another.
         */
        private static volatile Parser<App> PARSER;

        /**
         * Goes through GET_PARSER, so the first call creates the shared parser; GatewayReq uses it
         * to read tag 34.
         */
        public static Parser<App> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.DeviceInfo</code>: the device that sends the request.
     */
    public static final class DeviceInfo extends
            GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
        /**
         * Strings start empty, while platform_ and rooted_ keep Java's 0 and false; these are the
         * proto3 defaults that writeTo leaves out.
         */
        private DeviceInfo() {
            brand_ = "";
            model_ = "";
            deviceId_ = "";
            kernalVersion_ = "";
            osVersion_ = "";
            resolution_ = "";
        }

        /**
         * Protobuf enum {@code grand.DeviceInfo.Platform}
         */
        public enum Platform implements Internal.EnumLite {
            /**
             * Wire numbers of the platform field. getPlatform reports UNRECOGNIZED for any stored
             * number that forNumber does not map, such as 7.
             */
            Unknown(0),
            Android(1),
            UNRECOGNIZED(-1),
            ;

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Only 0 and 1 are mapped; every other number, -1 included, gives null, so
             * UNRECOGNIZED never comes from here.
             */
            public static Platform forNumber(int value) {
                switch (value) {
                    case 0:
                        return Unknown;
                    case 1:
                        return Android;
                    default:
                        return null;
                }
            }

            private final int value;

            private Platform(int value) {
                this.value = value;
            }
        }

        /**
         * Holds the raw wire number, not a Platform, so a number read from the stream that
         * Platform does not list is kept and written back as it came.
         */
        private int platform_;
        private String brand_;
        private String model_;
        private String deviceId_;
        private String kernalVersion_;
        private String osVersion_;
        private String resolution_;
        private boolean rooted_;

        /**
         * <code>.grand.DeviceInfo.Platform platform = 1;</code>
         */
        public Platform getPlatform() {
            // Example: platform_ = 1 gives Android, while platform_ = 5 makes forNumber return
            // null and the getter answers UNRECOGNIZED rather than null.
            Platform result = Platform.forNumber(platform_);
            return result == null ? Platform.UNRECOGNIZED : result;
        }

        /**
         * Stores value.getNumber(); null is refused, and Unknown stores 0, which writeTo then
         * omits.
         */
        private void setPlatform(Platform value) {
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value.getNumber();
        }

        /**
         * <code>string brand = 2;</code>
         */
        public String getBrand() {
            return brand_;
        }

        /**
         * Like every string setter here, this refuses null so that the isEmpty() checks in writeTo
         * and getSerializedSize never fail.
         */
        private void setBrand(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            brand_ = value;
        }

        /**
         * <code>string model = 3;</code>
         */
        public String getModel() {
            return model_;
        }

        private void setModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            model_ = value;
        }

        /**
         * <code>string device_id = 4;</code>
         */
        public String getDeviceId() {
            return deviceId_;
        }

        private void setDeviceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            deviceId_ = value;
        }

        /**
         * <code>string kernal_version = 5;</code>
         */
        public String getKernalVersion() {
            return kernalVersion_;
        }

        private void setKernalVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            kernalVersion_ = value;
        }

        /**
         * <code>string os_version = 6;</code>
         */
        public String getOsVersion() {
            return osVersion_;
        }

        private void setOsVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osVersion_ = value;
        }

        /**
         * <code>string resolution = 7;</code>
         */
        public String getResolution() {
            return resolution_;
        }

        private void setResolution(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            resolution_ = value;
        }

        /**
         * <code>bool rooted = 8;</code>
         */
        public boolean getRooted() {
            return rooted_;
        }

        private void setRooted(boolean value) {
            rooted_ = value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Unknown is 0, the proto3 default, so it is left out; Android costs 2 bytes, tag 8
            // and varint 1.
            if (platform_ != Platform.Unknown.getNumber()) {
                output.writeEnum(1, platform_);
            }
            if (!brand_.isEmpty()) {
                output.writeString(2, getBrand());
            }
            if (!model_.isEmpty()) {
                output.writeString(3, getModel());
            }
            if (!deviceId_.isEmpty()) {
                output.writeString(4, getDeviceId());
            }
            if (!kernalVersion_.isEmpty()) {
                output.writeString(5, getKernalVersion());
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(6, getOsVersion());
            }
            if (!resolution_.isEmpty()) {
                output.writeString(7, getResolution());
            }
            // Only true is written, as tag 64 and one value byte.
            if (rooted_ != false) {
                output.writeBool(8, rooted_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each test repeats the matching one in writeTo, field by field, so the stored size
            // equals the bytes written.
            if (platform_ != Platform.Unknown.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, platform_);
            }
            if (!brand_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getBrand());
            }
            if (!model_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getModel());
            }
            if (!deviceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getDeviceId());
            }
            if (!kernalVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getKernalVersion());
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getOsVersion());
            }
            if (!resolution_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getResolution());
            }
            if (rooted_ != false) {
                // computeBoolSize gives 2 here: tag 64 is below 128 and fits in one varint byte,
                // and the value takes one more.
                size += CodedOutputStream.computeBoolSize(8, rooted_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The setters are private, so this Builder is the only way to fill a DeviceInfo.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Eight chained setters, each of which copies on write first; fields left unset keep their
         * defaults and are not sent.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Accepts Unknown and Android; null is refused by the private setter after
             * copyOnWrite.
             */
            public Builder setPlatform(Platform value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            public Builder setBrand(String value) {
                copyOnWrite();
                instance.setBrand(value);
                return this;
            }

            public Builder setModel(String value) {
                copyOnWrite();
                instance.setModel(value);
                return this;
            }

            public Builder setDeviceId(String value) {
                copyOnWrite();
                instance.setDeviceId(value);
                return this;
            }

            public Builder setKernalVersion(String value) {
                copyOnWrite();
                instance.setKernalVersion(value);
                return this;
            }

            public Builder setOsVersion(String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }

            public Builder setResolution(String value) {
                copyOnWrite();
                instance.setResolution(value);
                return this;
            }

            /**
             * The value is a primitive, so there is no null check; false leaves the field off the
             * wire.
             */
            public Builder setRooted(boolean value) {
                copyOnWrite();
                instance.setRooted(value);
                return this;
            }
        }

        /**
         * The same runtime hook as App's, extended to the enum and bool fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // A fresh DeviceInfo with empty strings, platform 0 and rooted false.
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceInfo();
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
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DeviceInfo other = (DeviceInfo) arg1;
                    // Presence for the enum means "not 0", the same test writeTo makes against
                    // Unknown.
                    platform_ = visitor.visitInt(platform_ != 0, platform_,
                            other.platform_ != 0, other.platform_);
                    brand_ = visitor.visitString(!brand_.isEmpty(), brand_,
                            !other.brand_.isEmpty(), other.brand_);
                    model_ = visitor.visitString(!model_.isEmpty(), model_,
                            !other.model_.isEmpty(), other.model_);
                    deviceId_ = visitor.visitString(!deviceId_.isEmpty(), deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    kernalVersion_ = visitor.visitString(!kernalVersion_.isEmpty(), kernalVersion_,
                            !other.kernalVersion_.isEmpty(), other.kernalVersion_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                            !other.osVersion_.isEmpty(), other.osVersion_);
                    resolution_ = visitor.visitString(!resolution_.isEmpty(), resolution_,
                            !other.resolution_.isEmpty(), other.resolution_);
                    // A false rooted_ counts as absent, so in a merge only true can be carried
                    // over from the other message.
                    rooted_ = visitor.visitBoolean(rooted_ != false, rooted_,
                            other.rooted_ != false, other.rooted_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 8 = 1 << 3 | 0 is platform as a varint; readEnum returns the raw
                                // number, even one that Platform does not list.
                                case 8: {
                                    platform_ = input.readEnum();
                                    break;
                                }
                                // Tags 18 to 58 in steps of 8 are fields 2 to 7, all wire type 2,
                                // each read as a UTF-8 string.
                                case 18: {
                                    brand_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    model_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    deviceId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    kernalVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    osVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    resolution_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 64 = 8 << 3 | 0 is rooted as a varint, where any non-zero value
                                // reads as true.
                                case 64: {
                                    rooted_ = input.readBool();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped for the same reason as in App: no checked exception can
                            // leave dynamicMethod.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached by falling out of the parse loop; the parsed values are already in this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Created once under the class lock; the volatile PARSER makes the finished parser
                // visible to other threads.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DeviceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<DeviceInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any MethodToInvoke without a case ends here.
            throw new UnsupportedOperationException();
        }

        /**
         * A frozen, empty DeviceInfo; GatewayReq.getDevice() falls back to it when no device is
         * set.
         */
        private static final DeviceInfo DEFAULT_INSTANCE;

        static {
            // Built at class load and frozen through MAKE_IMMUTABLE, which has nothing to do for
            // these scalar fields.
            DEFAULT_INSTANCE = new DeviceInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DeviceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<DeviceInfo> PARSER;

        /**
         * Used by GatewayReq to read tag 42; the first call creates the parser through GET_PARSER.
         */
        public static Parser<DeviceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface BusinessReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.BusinessReq</code>: one submodule's name and composed version.
     */
    public static final class BusinessReq extends
            GeneratedMessageLite<BusinessReq, BusinessReq.Builder> implements BusinessReqOrBuilder {
        /**
         * Both strings start empty, so a fresh entry writes zero bytes of its own.
         */
        private BusinessReq() {
            name_ = "";
            composedVersion_ = "";
        }

        /**
         * The two values of one request entry; both default to empty strings rather than null.
         */
        private String name_;
        private String composedVersion_;

        /**
         * <code>string name = 1;</code>
         */
        public String getName() {
            return name_;
        }

        /**
         * Refuses null; an empty name is accepted and then left out on the wire.
         */
        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
        }

        /**
         * <code>string composed_version = 2;</code>
         */
        public String getComposedVersion() {
            return composedVersion_;
        }

        private void setComposedVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            composedVersion_ = value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // An entry with both strings empty writes nothing here, yet inside GatewayReq it still
            // costs 2 bytes: its tag and a zero length.
            if (!name_.isEmpty()) {
                output.writeString(1, getName());
            }
            if (!composedVersion_.isEmpty()) {
                output.writeString(2, getComposedVersion());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: name "ab" and composedVersion "1.0" give (1 + 1 + 2) + (1 + 1 + 3) = 9
            // bytes.
            if (!name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if (!composedVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getComposedVersion());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The setters are private, so entries are filled only through this Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Two chained setters, each preceded by copyOnWrite so that built entries stay unchanged.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<BusinessReq, Builder> implements BusinessReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setName(String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public Builder setComposedVersion(String value) {
                copyOnWrite();
                instance.setComposedVersion(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BusinessReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze: both fields are Strings.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BusinessReq other = (BusinessReq) arg1;
                    // Empty strings count as absent, so a merge keeps this name_ unless the other
                    // entry has a non-empty one.
                    name_ = visitor.visitString(!name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    composedVersion_ = visitor.visitString(!composedVersion_.isEmpty(), composedVersion_,
                            !other.composedVersion_.isEmpty(), other.composedVersion_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 10 = 1 << 3 | 2 is name and 18 = 2 << 3 | 2 is composed_version;
                                // unknown tags fall to skipField.
                                case 10: {
                                    name_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    composedVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly read entry rides along in the exception through
                            // setUnfinishedMessage.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Parsing falls through to here; the entry that was read lives in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Made lazily and only once: the outer null test avoids the lock on later
                    // calls, and the inner one under the lock stops a second parser from being
                    // made.
                    if (PARSER == null) {
                        synchronized (BusinessReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BusinessReq>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The shared, frozen default from which every BusinessReq Builder starts.
         */
        private static final BusinessReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new BusinessReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BusinessReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<BusinessReq> PARSER;

        /**
         * Read by GatewayReq for each tag 50 it meets; the first call creates the parser.
         */
        public static Parser<BusinessReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GatewayReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.GatewayReq</code>: what rides in the request's X-ELM-GW header.
     */
    public static final class GatewayReq extends
            GeneratedMessageLite<GatewayReq, GatewayReq.Builder> implements GatewayReqOrBuilder {
        /**
         * business_ starts as the shared empty list, which refuses changes; it is replaced by a
         * growable copy before the first entry is added.
         */
        private GatewayReq() {
            protocolVersion_ = "";
            sdkVersion_ = "";
            business_ = emptyProtobufList();
        }

        private String protocolVersion_;
        private String sdkVersion_;
        /**
         * 0 is the default and is left out; a negative seq costs eleven bytes, since int32 varints
         * sign-extend to ten bytes, plus the tag.
         */
        private int seq_;
        /**
         * Null until set; null, not an empty message, is what marks app_ and device_ as absent on
         * the wire.
         */
        private App app_;
        private DeviceInfo device_;
        /**
         * Entries in the order they were added or read; each entry is written as its own field 6.
         */
        private Internal.ProtobufList<BusinessReq> business_;

        /**
         * <code>string protocol_version = 1;</code>
         */
        public String getProtocolVersion() {
            return protocolVersion_;
        }

        /**
         * Refuses null; an empty protocol version is accepted and then not sent.
         */
        private void setProtocolVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            protocolVersion_ = value;
        }

        /**
         * <code>string sdk_version = 2;</code>
         */
        public String getSdkVersion() {
            return sdkVersion_;
        }

        private void setSdkVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sdkVersion_ = value;
        }

        /**
         * <code>int32 seq = 3;</code>
         */
        public int getSeq() {
            return seq_;
        }

        /**
         * No check is made, since every int is a valid seq.
         */
        private void setSeq(int value) {
            seq_ = value;
        }

        /**
         * <code>.grand.App app = 4;</code>
         */
        public App getApp() {
            // Never null: an unset app reads as the empty default App, so callers can chain
            // getters without checks.
            return app_ == null ? App.getDefaultInstance() : app_;
        }

        /**
         * Null is refused. Passing App.getDefaultInstance() still marks the field present, because
         * writeTo tests for null and not for emptiness.
         */
        private void setApp(App value) {
            if (value == null) {
                throw new NullPointerException();
            }
            app_ = value;
        }

        /**
         * <code>.grand.DeviceInfo device = 5;</code>
         */
        public DeviceInfo getDevice() {
            // Like getApp, never null: an unset device reads as the empty default DeviceInfo.
            return device_ == null ? DeviceInfo.getDefaultInstance() : device_;
        }

        private void setDevice(DeviceInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            device_ = value;
        }

        /**
         * <code>repeated .grand.BusinessReq business = 6;</code>
         */
        public List<BusinessReq> getBusinessList() {
            // Returns the field itself, not a copy; once MAKE_IMMUTABLE has frozen it, changes
            // through this list are refused.
            return business_;
        }

        /**
         * The shared empty list, or a list frozen by MAKE_IMMUTABLE, is swapped for a growable
         * copy before any change.
         */
        private void ensureBusinessIsMutable() {
            if (!business_.isModifiable()) {
                business_ = GeneratedMessageLite.mutableCopy(business_);
            }
        }

        /**
         * Appends to the entries already there, after the list has been made growable.
         */
        private void addAllBusiness(Iterable<? extends BusinessReq> values) {
            ensureBusinessIsMutable();
            AbstractMessageLite.addAll(values, business_);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Writes in field order 1 to 6; each nested message and each list entry is preceded by
            // its own size.
            if (!protocolVersion_.isEmpty()) {
                output.writeString(1, getProtocolVersion());
            }
            if (!sdkVersion_.isEmpty()) {
                output.writeString(2, getSdkVersion());
            }
            // seq 1 costs 2 bytes, tag 24 and varint 1; seq -1 costs 11.
            if (seq_ != 0) {
                output.writeInt32(3, seq_);
            }
            // Tested against null, so an empty App that was set is still written, as tag 34 and
            // length 0: two bytes.
            if (app_ != null) {
                output.writeMessage(4, getApp());
            }
            if (device_ != null) {
                output.writeMessage(5, getDevice());
            }
            // One length-delimited field 6 per entry, in list order, so the receiver sees the
            // entries in the same order.
            for (int i = 0; i < business_.size(); i++) {
                output.writeMessage(6, business_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Cached after the first call; the nested sizes used here are cached inside App,
            // DeviceInfo and each entry as well.
            if (size != -1) return size;

            size = 0;
            if (!protocolVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getProtocolVersion());
            }
            if (!sdkVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getSdkVersion());
            }
            if (seq_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, seq_);
            }
            if (app_ != null) {
                // computeMessageSize adds the tag and the length prefix to the nested size: an App
                // of 5 bytes gives 1 + 1 + 5 = 7.
                size += CodedOutputStream.computeMessageSize(4, getApp());
            }
            if (device_ != null) {
                size += CodedOutputStream.computeMessageSize(5, getDevice());
            }
            for (int i = 0; i < business_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, business_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parse errors reach the caller as InvalidProtocolBufferException, unwrapped by the
         * runtime from the RuntimeException thrown in MERGE_FROM_STREAM. An empty array gives a
         * request with every field at its default.
         */
        public static GatewayReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Starts empty: callers set the versions, seq, app, device and entries they need, and any
         * left unset are not sent.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Six chained setters; here the list is only added to, never replaced.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<GatewayReq, Builder> implements GatewayReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setProtocolVersion(String value) {
                copyOnWrite();
                instance.setProtocolVersion(value);
                return this;
            }

            public Builder setSdkVersion(String value) {
                copyOnWrite();
                instance.setSdkVersion(value);
                return this;
            }

            /**
             * Any int is accepted, including 0, which is then not written.
             */
            public Builder setSeq(int value) {
                copyOnWrite();
                instance.setSeq(value);
                return this;
            }

            /**
             * Stores the given App as it is; a later setApp replaces it rather than merging with
             * it.
             */
            public Builder setApp(App value) {
                copyOnWrite();
                instance.setApp(value);
                return this;
            }

            public Builder setDevice(DeviceInfo value) {
                copyOnWrite();
                instance.setDevice(value);
                return this;
            }

            /**
             * Appends rather than replaces: calling it twice with the same three entries leaves
             * six.
             */
            public Builder addAllBusiness(Iterable<? extends BusinessReq> values) {
                copyOnWrite();
                instance.addAllBusiness(values);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GatewayReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes business_ so that a built request's list refuses changes; the
                    // strings and the int need no freezing.
                    business_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // VISIT handles the scalars by presence, and the nested messages and the list
                // through their own visitor calls.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GatewayReq other = (GatewayReq) arg1;
                    protocolVersion_ = visitor.visitString(!protocolVersion_.isEmpty(), protocolVersion_,
                            !other.protocolVersion_.isEmpty(), other.protocolVersion_);
                    sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
                            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    seq_ = visitor.visitInt(seq_ != 0, seq_, other.seq_ != 0, other.seq_);
                    // visitMessage merges the two nested messages field by field when both are
                    // set, and takes the other's when this one is null.
                    app_ = visitor.visitMessage(app_, other.app_);
                    device_ = visitor.visitMessage(device_, other.device_);
                    // In a merge, visitList appends the other request's entries after this one's.
                    business_ = visitor.visitList(business_, other.business_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // Passed on to each nested readMessage for App, DeviceInfo and BusinessReq.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    protocolVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    sdkVersion_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // 24 = 3 << 3 | 0 is seq as a varint; 10 and 18 above are
                                // protocol_version and sdk_version.
                                case 24: {
                                    seq_ = input.readInt32();
                                    break;
                                }
                                // 34 is app. If an App was already read, the new one is merged
                                // into it, as protobuf does when a message field appears twice:
                                // app_id "a" first and channel "c" later give an App holding both.
                                case 34: {
                                    App.Builder subBuilder = null;
                                    if (app_ != null) {
                                        subBuilder = app_.toBuilder();
                                    }
                                    app_ = input.readMessage(App.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(app_);
                                        app_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // 42 is device, merged the same way when it appears more than
                                // once.
                                case 42: {
                                    DeviceInfo.Builder subBuilder = null;
                                    if (device_ != null) {
                                        subBuilder = device_.toBuilder();
                                    }
                                    device_ = input.readMessage(DeviceInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(device_);
                                        device_ = subBuilder.buildPartial();
                                    }
                                    break;
                                }
                                // 50 is one business entry. Each occurrence appends, after a
                                // frozen or shared empty list is swapped for a growable copy.
                                case 50: {
                                    if (!business_.isModifiable()) {
                                        business_ = GeneratedMessageLite.mutableCopy(business_);
                                    }
                                    business_.add(input.readMessage(BusinessReq.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly read request, with whatever entries were already added,
                            // travels in the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GatewayReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GatewayReq>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The frozen, empty request from which each Builder and the parser start.
         */
        private static final GatewayReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GatewayReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GatewayReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Set lazily in GET_PARSER; volatile for the double-checked lock there.
         */
        private static volatile Parser<GatewayReq> PARSER;

        /**
         * The first call creates the parser through GET_PARSER; later calls reuse it.
         */
        public static Parser<GatewayReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface BusinessRespOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.BusinessResp</code>: the current version of one submodule.
     */
    public static final class BusinessResp extends
            GeneratedMessageLite<BusinessResp, BusinessResp.Builder> implements BusinessRespOrBuilder {
        /**
         * Both strings start empty, which is also what a field missing from the response reads as.
         */
        private BusinessResp() {
            name_ = "";
            version_ = "";
        }

        /**
         * Filled from the response bytes. An empty version_ can mean the gateway sent none or sent
         * an empty string, since the two are not told apart.
         */
        private String name_;
        private String version_;

        /**
         * <code>string name = 1;</code>
         */
        public String getName() {
            return name_;
        }

        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            name_ = value;
        }

        /**
         * <code>string version = 2;</code>
         */
        public String getVersion() {
            return version_;
        }

        /**
         * Refuses null like the other setters; only Builder reaches it.
         */
        private void setVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            version_ = value;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!name_.isEmpty()) {
                output.writeString(1, getName());
            }
            if (!version_.isEmpty()) {
                output.writeString(2, getVersion());
            }
        }

        /**
         * Uses the same conditions as writeTo; the total is cached in memoizedSerializedSize.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!name_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getName());
            }
            if (!version_.isEmpty()) {
                // Example: name "m" and version "2" give (1 + 1 + 1) + (1 + 1 + 1) = 6 bytes.
                size += CodedOutputStream.computeStringSize(2, getVersion());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Two chained setters, each of which copies on write first.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<BusinessResp, Builder> implements BusinessRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setName(String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BusinessResp();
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
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BusinessResp other = (BusinessResp) arg1;
                    // Presence means non-emptiness, so a merge only overwrites name_ and version_
                    // with non-empty values from the other entry.
                    name_ = visitor.visitString(!name_.isEmpty(), name_,
                            !other.name_.isEmpty(), other.name_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    return this;
                }
                // The same loop as in the other messages: read a tag, fill the matching field,
                // skip the rest and stop at tag 0.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 10 = 1 << 3 | 2 is name and 18 = 2 << 3 | 2 is version.
                                case 10: {
                                    name_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    version_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Created once under the class lock, then shared.
                    if (PARSER == null) {
                        synchronized (BusinessResp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<BusinessResp>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The shared, frozen default from which BusinessResp builders start.
         */
        private static final BusinessResp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new BusinessResp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BusinessResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<BusinessResp> PARSER;

        /**
         * Used by GatewayResp for every tag 10; the parser is created on the first call.
         */
        public static Parser<BusinessResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface GatewayRespOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * <code>grand.GatewayResp</code>: what comes back in the response's X-ELM-GW header.
     */
    public static final class GatewayResp extends
            GeneratedMessageLite<GatewayResp, GatewayResp.Builder> implements GatewayRespOrBuilder {
        /**
         * business_ is the only state; it starts as the shared empty list, which refuses changes
         * until it is copied.
         */
        private GatewayResp() {
            business_ = emptyProtobufList();
        }

        private Internal.ProtobufList<BusinessResp> business_;

        /**
         * <code>repeated .grand.BusinessResp business = 1;</code>
         */
        public List<BusinessResp> getBusinessList() {
            // The field itself, frozen once the message is built or parsed; entries appear in wire
            // order.
            return business_;
        }

        private void ensureBusinessIsMutable() {
            if (!business_.isModifiable()) {
                business_ = GeneratedMessageLite.mutableCopy(business_);
            }
        }

        /**
         * Refuses null entries one by one, so writeTo and getSerializedSize never meet a null
         * element.
         */
        private void addBusiness(BusinessResp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBusinessIsMutable();
            business_.add(value);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Each entry goes out as its own field 1, in order; an empty list writes nothing.
            for (int i = 0; i < business_.size(); i++) {
                output.writeMessage(1, business_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // The cached total comes back on later calls, and each entry's size is cached inside
            // the entry as well.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < business_.size(); i++) {
                // Example: two entries of 6 bytes each give 2 × (1 + 1 + 6) = 16 bytes.
                size += CodedOutputStream.computeMessageSize(1, business_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * An empty array parses to a response with no entries rather than failing, since the first
         * readTag returns 0; bad bytes surface as InvalidProtocolBufferException.
         */
        public static GatewayResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<GatewayResp, Builder> implements GatewayRespOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Appends one entry; copyOnWrite runs first so that an already built response stays
             * unchanged.
             */
            public Builder addBusiness(BusinessResp value) {
                copyOnWrite();
                instance.addBusiness(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A new response starts with the shared empty list, which is copied on the
                    // first add.
                    return new GatewayResp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the entry list so that a built or parsed response cannot be extended
                    // through getBusinessList().
                    business_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    GatewayResp other = (GatewayResp) arg1;
                    // In a merge, the other response's entries are appended after this one's.
                    business_ = visitor.visitList(business_, other.business_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // Passed on to each nested BusinessResp read.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 10 = 1 << 3 | 2 is one BusinessResp. Entries are appended in the
                                // order they arrive, and a frozen or shared empty list is copied
                                // first.
                                case 10: {
                                    if (!business_.isModifiable()) {
                                        business_ = GeneratedMessageLite.mutableCopy(business_);
                                    }
                                    business_.add(input.readMessage(BusinessResp.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Reached when the parse loop ends; the entries read are in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        // Double-checked under the class lock so that only one parser is made.
                        synchronized (GatewayResp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<GatewayResp>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * The frozen, empty response from which Builders start.
         */
        private static final GatewayResp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new GatewayResp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GatewayResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<GatewayResp> PARSER;

        /**
         * The first call creates the parser through GET_PARSER, and later calls reuse it.
         */
        public static Parser<GatewayResp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
