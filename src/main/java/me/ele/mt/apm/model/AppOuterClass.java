/*
 * Defines a protobuf-lite message, App, that carries five strings, an app-state enum number and a
 * launch time, with the protobuf binary encoding written by hand. Callers fill it through
 * App.Builder, whose setters copy the wrapped instance before each write and then call App's
 * private setters. writeTo and getSerializedSize walk the same seven fields in field-number order
 * and skip any field still at its default. The protobuf runtime reaches everything else through
 * dynamicMethod: creating instances and builders, merging through a visitor, parsing from a
 * CodedInputStream and handing out the parser. One static immutable DEFAULT_INSTANCE and a lazily
 * built PARSER are shared by all of these.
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
 * Holder class only: it has no state and exists to scope the App message, its builder interface
 * and its enum.
 */
public final class AppOuterClass {

    /**
     * Declares no accessors of its own, so it adds nothing beyond MessageLiteOrBuilder; App and
     * App.Builder implement it as a shared marker type.
     */
    public interface AppOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Instances can be changed only through the private setters, which only App.Builder calls, so
     * an App from outside the builder is read-only.
     */
    public static final class App extends
            GeneratedMessageLite<App, App.Builder> implements AppOrBuilder {

        /**
         * The strings start as "" rather than null because writeTo, getSerializedSize and the
         * VISIT branch call isEmpty() on them without a null check. appState_ and launchTime_ keep
         * Java's default 0, which is exactly the "unset" value those methods test for.
         */
        private App() {
            this.appId_ = "";
            this.appVer_ = "";
            this.appBuildNo_ = "";
            this.sessionId_ = "";
            this.channel_ = "";
        }

        public String getAppId() {
            return appId_;
        }

        private void setAppId(String value) {
            // Rejecting null keeps the never-null rule that the serializer depends on. An empty
            // string is accepted and simply means field 1 is left out of the output.
            if (value == null) {
                throw new NullPointerException();
            }
            appId_ = value;
        }

        public String getAppVer() {
            return appVer_;
        }

        private void setAppVer(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appVer_ = value;
        }

        public String getAppBuildNo() {
            return appBuildNo_;
        }

        private void setAppBuildNo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appBuildNo_ = value;
        }

        public String getSessionId() {
            return sessionId_;
        }

        private void setSessionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sessionId_ = value;
        }

        public String getChannel() {
            return channel_;
        }

        private void setChannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            channel_ = value;
        }

        /**
         * No range check is made: any long is stored, and 0 counts as unset, so writeTo omits it.
         */
        private void setLaunchTime(long value) {
            launchTime_ = value;
        }



        /**
         * Only non-default fields are emitted, in ascending field number. Example: an App whose
         * only set field is appId "abc" produces tag byte 10 (field 1, wire type 2), length byte 3
         * and the three characters, five bytes in all.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!appId_.isEmpty()) {
                output.writeString(1, getAppId());
            }
            if (!appVer_.isEmpty()) {
                output.writeString(2, getAppVer());
            }
            if (!appBuildNo_.isEmpty()) {
                output.writeString(3, getAppBuildNo());
            }
            if (!sessionId_.isEmpty()) {
                output.writeString(4, getSessionId());
            }
            if (!channel_.isEmpty()) {
                output.writeString(5, getChannel());
            }
            // appState_ is held as a raw int, so a number outside AppStateType is still written as
            // long as it is not 0.
            if (appState_ != AppStateType.UNKNOW.getNumber()) {
                output.writeEnum(6, appState_);
            }
            if (launchTime_ != 0L) {
                output.writeInt64(7, launchTime_);
            }
        }

        /**
         * memoizedSerializedSize is -1 until the first call and holds the cached total afterwards.
         * The conditions below must match writeTo one for one, or the length the runtime reserves
         * will not match the bytes actually written.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                // Each string costs one tag byte plus a varint length plus its UTF-8 bytes; for
                // "abc" that is 1 + 1 + 3 = 5.
                size += CodedOutputStream
                        .computeStringSize(1, getAppId());
            }
            if (!appVer_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getAppVer());
            }
            if (!appBuildNo_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getAppBuildNo());
            }
            if (!sessionId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getSessionId());
            }
            if (!channel_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getChannel());
            }
            if (appState_ != AppStateType.UNKNOW.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(6, appState_);
            }
            if (launchTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(7, launchTime_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The builder starts from the shared default instance; because it copies before its first
         * write, DEFAULT_INSTANCE itself is never changed.
         */
        public static App.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Single entry point the GeneratedMessageLite runtime calls for every generic operation;
         * the meaning of arg0 and arg1 depends on which MethodToInvoke is requested.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new App();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new App.Builder();
                }
                // Each field goes to the visitor together with a flag telling whether it differs
                // from its default on this side and on the other side, and the visitor returns the
                // value to keep. The same code therefore serves merging and any other visitor the
                // runtime supplies.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    App other = (App) arg1;
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    appVer_ = visitor.visitString(!appVer_.isEmpty(), appVer_,
                            !other.appVer_.isEmpty(), other.appVer_);
                    appBuildNo_ = visitor.visitString(
                            !appBuildNo_.isEmpty(), appBuildNo_,
                            !other.appBuildNo_.isEmpty(), other.appBuildNo_);
                    sessionId_ = visitor.visitString(
                            !sessionId_.isEmpty(), sessionId_,
                            !other.sessionId_.isEmpty(), other.sessionId_);
                    channel_ = visitor.visitString(
                            !channel_.isEmpty(), channel_,
                            !other.channel_.isEmpty(), other.channel_);
                    appState_ = visitor.visitInt(appState_ != 0, appState_,
                            other.appState_ != 0, other.appState_);
                    launchTime_ = visitor.visitLong(launchTime_ != 0L, launchTime_,
                            other.launchTime_ != 0L, other.launchTime_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Reads tag after tag until tag 0 (end of input) or until skipField returns false.
                // A tag is the field number shifted left by three, OR'd with the wire type, so 10
                // is field 1 as length-delimited and 48 is field 6 as a varint. If a field occurs
                // twice, the later value overwrites the earlier one.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8; the catch blocks below wrap that
                                    // exception.
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    appVer_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    appBuildNo_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    sessionId_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    channel_ = s;
                                    break;
                                }
                                case 48: {
                                    // The number is stored without passing through forNumber, so
                                    // an enum value this code does not know, for example 7, is
                                    // kept and written back unchanged.
                                    int rawValue = input.readEnum();

                                    appState_ = rawValue;
                                    break;
                                }
                                case 56: {

                                    launchTime_ = input.readInt64();
                                    break;
                                }
                                default: {
                                    // Unknown fields are consumed and dropped. skipField returns
                                    // false for an end-group tag, which ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors are
                            // wrapped in RuntimeException, with the partly filled message
                            // attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException is converted into InvalidProtocolBufferException
                            // first, so callers see one exception type for every read failure.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                    // Breaking out reaches the final return of DEFAULT_INSTANCE, the same result
                    // GET_DEFAULT_INSTANCE gets.
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                // Double-checked locking on the volatile PARSER, so concurrent first callers still
                // end up sharing a single parser instance.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (App.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<App>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
            return DEFAULT_INSTANCE;
        }

        private static final App DEFAULT_INSTANCE;

        static {
            // Built once when the class loads and frozen with makeImmutable; it serves as the
            // prototype for builders and for the parser.
            DEFAULT_INSTANCE = new App();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static App getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Must be volatile for the double-checked creation in GET_PARSER to publish the parser
         * safely.
         */
        private static volatile Parser<App> PARSER;

        /**
         * getParserForType is answered by the runtime through the GET_PARSER branch, so this
         * returns the same lazily created parser.
         */
        public static Parser<App> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        private String appId_;
        private String appVer_;
        private String appBuildNo_;
        private String sessionId_;
        private String channel_;
        /**
         * Raw wire number of the state rather than an AppStateType; 0 means unset.
         */
        private int appState_;
        private long launchTime_;

        /**
         * The constructor arguments are the wire numbers. forNumber never returns UNRECOGNIZED,
         * whose number is -1.
         */
        public enum AppStateType
                implements Internal.EnumLite {
            UNKNOW(0),
            FG(1),
            BG(2),
            UNRECOGNIZED(-1),
            ;


            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Returns null for every number other than 0, 1 and 2, including -1.
             */
            public static AppStateType forNumber(int value) {
                switch (value) {
                    case 0:
                        return UNKNOW;
                    case 1:
                        return FG;
                    case 2:
                        return BG;
                    default:
                        return null;
                }
            }

            /**
             * Adapts forNumber to the lookup interface the protobuf runtime uses to turn wire
             * numbers into constants.
             */
            private static final Internal.EnumLiteMap<AppStateType>
                    internalValueMap =
                    new Internal.EnumLiteMap<AppStateType>() {
                        @Override
                        public AppStateType findValueByNumber(int number) {
                            return AppStateType.forNumber(number);
                        }
                    };

            private final int value;

            private AppStateType(int value) {
                this.value = value;
            }
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        App, App.Builder>
                implements AppOrBuilder {
            /**
             * Starts out wrapping the shared default instance; the first setter call replaces it
             * with a private copy.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string app_id = 1;</code>
             */
            public Builder setAppId(String value) {
                // copyOnWrite runs before each change so that the shared default, or a message
                // already handed out, is never mutated; instance.setAppId then rejects null with
                // NullPointerException.
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }



            /**
             * <pre>
             * 应用版本号
             * </pre>
             *
             * <code>string app_ver = 2;</code>
             */
            public Builder setAppVer(String value) {
                copyOnWrite();
                instance.setAppVer(value);
                return this;
            }



            /**
             * <pre>
             * 应用编译号
             * </pre>
             *
             * <code>string app_build_no = 3;</code>
             */
            public Builder setAppBuildNo(String value) {
                copyOnWrite();
                instance.setAppBuildNo(value);
                return this;
            }



            /**
             * <pre>
             * 应用每次启动会话 ID
             * </pre>
             *
             * <code>string session_id = 4;</code>
             */
            public Builder setSessionId(String value) {
                copyOnWrite();
                instance.setSessionId(value);
                return this;
            }



            /**
             * <pre>
             *  分发渠道
             * </pre>
             *
             * <code>string channel = 5;</code>
             */
            public Builder setChannel(String value) {
                copyOnWrite();
                instance.setChannel(value);
                return this;
            }


            /**
             * <pre>
             * 应用启动时间
             * </pre>
             *
             * <code>int64 launch_time = 7;</code>
             */
            public Builder setLaunchTime(long value) {
                // Stored as given; passing 0 leaves field 7 out of the encoded output.
                copyOnWrite();
                instance.setLaunchTime(value);
                return this;
            }
        }
    }



}
