/*
 * Holds a protocol buffer lite message that wraps one log record together with an id, a network
 * type and a generation time, and serializes, parses and merges it through the protobuf runtime.
 * The record is a oneof: logRecord_ stores one of seven sub-message types, and logRecordCase_
 * stores that member's field number (4 to 10), or 0 when none is set. Every cast of logRecord_ is
 * guarded by that number. Callers create instances through newBuilder and the builder setters. The
 * runtime drives copying, merging and parsing through dynamicMethod, which returns the immutable
 * DEFAULT_INSTANCE and a lazily created shared parser. writeTo and getSerializedSize walk the
 * fields in the same order with the same skip rules, so the reported size matches the bytes
 * written.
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

import me.ele.mt.apm.model.log.clientLog.ClientLogOuterClass;
import me.ele.mt.apm.model.log.clientLog.SdkLogOuterClass;
import me.ele.mt.apm.model.log.crash.CrashOuterClass;
import me.ele.mt.apm.model.log.custom.CustomOuterClass;
import me.ele.mt.apm.model.log.exception.ExceptionOuterClass;
import me.ele.mt.apm.model.log.network.NetworkOuterClass;
import me.ele.mt.apm.model.log.track.TrackOuterClass;

/**
 * Outer holder with no state of its own; all behaviour lives in the nested types.
 */
public final class ApmLogOuterClass {

    /**
     * Marker interface with no accessors declared, shared by the message and its builder so both
     * can be passed where this type is expected.
     */
    public interface ApmLogOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class ApmLog extends GeneratedMessageLite<ApmLog, ApmLog.Builder> implements ApmLogOrBuilder {
        /**
         * Created on the first GET_PARSER request while holding a lock on ApmLog.class; it is
         * volatile so a thread that reads it as non-null also sees a fully constructed parser.
         */
        private static volatile Parser<ApmLog> PARSER;
        /**
         * Shared empty message that newBuilder and the parser both start from; the static block at
         * the end freezes it once the class loads.
         */
        private static final ApmLog DEFAULT_INSTANCE = new ApmLog();
        /**
         * Field number of the oneof member held in logRecord_, or 0 for none; the shown code only
         * ever stores 0 or a value from 4 to 10.
         */
        private int logRecordCase_ = 0;
        /**
         * Untyped slot for the current oneof member, whose real type is fixed by logRecordCase_;
         * for example, case 7 means it holds a CustomOuterClass.Custom.
         */
        private Object logRecord_;
        private int id_;
        /**
         * Kept as the raw wire number rather than the enum constant, so a number that forNumber
         * does not know survives a parse followed by a write.
         */
        private int networkType_;
        private long generateTime_;

        private ApmLog() {
        }

        /**
         * Network kinds with their wire numbers 0 to 5; forNumber never returns UNRECOGNIZED.
         */
        public enum NetworkType implements Internal.EnumLite {
            UNKNOW(0),
            NT2G(1),
            NT3G(2),
            NT4G(3),
            WIFI(4),
            NT5G(5),
            UNRECOGNIZED(-1);
            private final int value;
            /**
             * Lookup table the protobuf runtime can use to turn numbers into constants; it simply
             * delegates to forNumber.
             */
            private static final Internal.EnumLiteMap<NetworkType> internalValueMap = new Internal.EnumLiteMap<NetworkType>() {
                @Override
                public NetworkType findValueByNumber(int id) {
                    return forNumber(id);
                }
            };

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Returns null, not UNRECOGNIZED, for any number outside 0 to 5, so forNumber(6) gives
             * null and callers must check the result.
             */
            public static NetworkType forNumber(int value) {
                switch (value) {
                    case 0:
                        return UNKNOW;
                    case 1:
                        return NT2G;
                    case 2:
                        return NT3G;
                    case 3:
                        return NT4G;
                    case 4:
                        return WIFI;
                    case 5:
                        return NT5G;
                    default:
                        return null;
                }
            }

            private NetworkType(int value) {
                this.value = value;
            }
        }

        /**
         * Names which oneof member is set; each constant's number equals that member's field
         * number on the wire, and 0 stands for no record.
         */
        public enum LogRecordCase implements Internal.EnumLite {
            NETWORK(4),
            CRASH(5),
            EXCEPTION(6),
            CUSTOM(7),
            CLIENTLOG(8),
            TRACK(9),
            SDKLOG(10),
            LOGRECORD_NOT_SET(0);
            private final int value;

            private LogRecordCase(int value) {
                this.value = value;
            }

            /**
             * Maps a stored case number back to its constant; any number other than 0 or 4 to 10
             * gives null.
             */
            public static LogRecordCase forNumber(int value) {
                switch (value) {
                    case 4:
                        return NETWORK;
                    case 5:
                        return CRASH;
                    case 6:
                        return EXCEPTION;
                    case 7:
                        return CUSTOM;
                    case 8:
                        return CLIENTLOG;
                    case 9:
                        return TRACK;
                    case 10:
                        return SDKLOG;
                    case 0:
                        return LOGRECORD_NOT_SET;
                    default:
                        return null;
                }
            }

            @Override
            public int getNumber() {
                return this.value;
            }
        }

        /**
         * Converts the stored number to its constant; for the values the shown code stores, this
         * never yields null.
         */
        public LogRecordCase getLogRecordCase() {
            return LogRecordCase.forNumber(this.logRecordCase_);
        }

        /**
         * Writes fields in ascending field-number order and skips any field at its default (0,
         * UNKNOW or 0L), so an empty message writes no bytes. At most one of fields 4 to 10 is
         * written, because each branch tests the single stored case number.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.id_ != 0) {
                output.writeInt32(1, this.id_);
            }
            // UNKNOW's number is 0, the enum default, so an unset network type is not written.
            if (this.networkType_ != NetworkType.UNKNOW.getNumber()) {
                output.writeEnum(2, this.networkType_);
            }
            if (this.generateTime_ != 0L) {
                output.writeInt64(3, this.generateTime_);
            }
            if (this.logRecordCase_ == 4) {
                output.writeMessage(4, (NetworkOuterClass.Network) this.logRecord_);
            }
            if (this.logRecordCase_ == 5) {
                output.writeMessage(5, (CrashOuterClass.Crash) this.logRecord_);
            }
            if (this.logRecordCase_ == 6) {
                output.writeMessage(6, (ExceptionOuterClass.Exception) this.logRecord_);
            }
            if (this.logRecordCase_ == 7) {
                output.writeMessage(7, (CustomOuterClass.Custom) this.logRecord_);
            }
            if (this.logRecordCase_ == 8) {
                output.writeMessage(8, (ClientLogOuterClass.ClientLog) this.logRecord_);
            }
            if (this.logRecordCase_ == 9) {
                output.writeMessage(9, (TrackOuterClass.Track) this.logRecord_);
            }
            if (this.logRecordCase_ == 10) {
                output.writeMessage(10, (SdkLogOuterClass.SdkLog) this.logRecord_);
            }
        }

        /**
         * Caches the byte count in memoizedSerializedSize, where -1 means not yet computed.
         * Nothing here clears the cache, so it assumes the message does not change after it is
         * first sized. Example: id_ = 5 and networkType_ = WIFI each cost 2 bytes (one tag byte
         * plus one varint byte), giving 4.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Same skip rules and field order as writeTo; changing one without the other makes the
            // reported size disagree with the written bytes.
            int size2 = 0;
            if (this.id_ != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.id_);
            }
            if (this.networkType_ != NetworkType.UNKNOW.getNumber()) {
                size2 += CodedOutputStream.computeEnumSize(2, this.networkType_);
            }
            if (this.generateTime_ != 0) {
                size2 += CodedOutputStream.computeInt64Size(3, this.generateTime_);
            }
            if (this.logRecordCase_ == 4) {
                size2 += CodedOutputStream.computeMessageSize(4, (NetworkOuterClass.Network) this.logRecord_);
            }
            if (this.logRecordCase_ == 5) {
                size2 += CodedOutputStream.computeMessageSize(5, (CrashOuterClass.Crash) this.logRecord_);
            }
            if (this.logRecordCase_ == 6) {
                size2 += CodedOutputStream.computeMessageSize(6, (ExceptionOuterClass.Exception) this.logRecord_);
            }
            if (this.logRecordCase_ == 7) {
                size2 += CodedOutputStream.computeMessageSize(7, (CustomOuterClass.Custom) this.logRecord_);
            }
            if (this.logRecordCase_ == 8) {
                size2 += CodedOutputStream.computeMessageSize(8, (ClientLogOuterClass.ClientLog) this.logRecord_);
            }
            if (this.logRecordCase_ == 9) {
                size2 += CodedOutputStream.computeMessageSize(9, (TrackOuterClass.Track) this.logRecord_);
            }
            if (this.logRecordCase_ == 10) {
                size2 += CodedOutputStream.computeMessageSize(10, (SdkLogOuterClass.SdkLog) this.logRecord_);
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Starts a builder from the empty default instance, so every field begins at its default
         * and no record is set.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Single entry point the protobuf-lite runtime calls to create instances, merge, parse and
         * look up the parser. It declares no checked exceptions, so parse errors leave it wrapped
         * in RuntimeException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ApmLog();
                // No field is checked here, so every instance counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There is nothing to freeze, because the message holds only primitives and one
                // sub-message reference, with no lists or maps.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Lets the runtime merge or compare two messages field by field. For these
                // scalars, the has-flag passed for each side is simply value != 0.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ApmLog other = (ApmLog) arg1;
                    this.id_ = visitor.visitInt(this.id_ != 0, this.id_, other.id_ != 0, other.id_);
                    this.networkType_ = visitor.visitInt(this.networkType_ != 0, this.networkType_, other.networkType_ != 0, other.networkType_);
                    this.generateTime_ = visitor.visitLong(this.generateTime_ != 0, this.generateTime_, other.generateTime_ != 0, other.generateTime_);
                    // The oneof is visited according to the other message's case. If both sides
                    // share that case, the visitor combines the two sub-messages; otherwise this
                    // side counts as not having it.
                    switch (other.getLogRecordCase()) {
                        case NETWORK:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 4, this.logRecord_, other.logRecord_);
                            break;
                        case CRASH:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 5, this.logRecord_, other.logRecord_);
                            break;
                        case EXCEPTION:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 6, this.logRecord_, other.logRecord_);
                            break;
                        case CUSTOM:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 7, this.logRecord_, other.logRecord_);
                            break;
                        case CLIENTLOG:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 8, this.logRecord_, other.logRecord_);
                            break;
                        case TRACK:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 9, this.logRecord_, other.logRecord_);
                            break;
                        case SDKLOG:
                            this.logRecord_ = visitor.visitOneofMessage(this.logRecordCase_ == 10, this.logRecord_, other.logRecord_);
                            break;
                        case LOGRECORD_NOT_SET:
                            // Tells the visitor whether this side has a record while the other has
                            // none.
                            visitor.visitOneofNotSet(this.logRecordCase_ != 0);
                            break;
                    }
                    // Only the merge visitor adopts the other case number, and only when the other
                    // message has a record, so merging an empty message keeps this one's record;
                    // for any other visitor the case stays unchanged.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE && other.logRecordCase_ != 0) {
                        this.logRecordCase_ = other.logRecordCase_;
                    }
                    return this;
                // Reads tags until the end of input or an end-group tag. Each tag is the field
                // number shifted left three bits plus the wire type: 8, 16 and 24 are varint
                // fields 1 to 3, and 34 = (4 << 3) | 2 is the length-delimited field 4; continuing
                // in steps of 8, 42 to 82 are fields 5 to 10.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of input, which ends the loop
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.id_ = input.readInt32();
                                    break;
                                case 16:
                                    // Stored raw, without a forNumber check, so unknown network
                                    // numbers are kept.
                                    this.networkType_ = input.readEnum();
                                    break;
                                case 24:
                                    this.generateTime_ = input.readInt64();
                                    break;
                                // If a Network record is already set, the newly read one is merged
                                // into it, so a repeated field 4 accumulates. If another record
                                // type was set, it is replaced and the case switches to 4. The
                                // same pattern repeats for fields 5 to 10.
                                case 34:
                                    NetworkOuterClass.Network.Builder subBuilder = null;
                                    if (this.logRecordCase_ == 4) {
                                        subBuilder = ((NetworkOuterClass.Network) this.logRecord_).toBuilder();
                                    }
                                    // readMessage reads a length prefix and then parses exactly
                                    // that many bytes as a Network.
                                    this.logRecord_ = input.readMessage(NetworkOuterClass.Network.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((NetworkOuterClass.Network) this.logRecord_);
                                        this.logRecord_ = subBuilder.buildPartial();
                                    }
                                    // Set after logRecord_ so that the case and the stored object
                                    // agree once this branch finishes.
                                    this.logRecordCase_ = 4;
                                    break;
                                case 42:
                                    CrashOuterClass.Crash.Builder subBuilder2 = null;
                                    if (this.logRecordCase_ == 5) {
                                        subBuilder2 = ((CrashOuterClass.Crash) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(CrashOuterClass.Crash.parser(), extensionRegistry);
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom((CrashOuterClass.Crash) this.logRecord_);
                                        this.logRecord_ = subBuilder2.buildPartial();
                                    }
                                    this.logRecordCase_ = 5;
                                    break;
                                case 50:
                                    ExceptionOuterClass.Exception.Builder subBuilder3 = null;
                                    if (this.logRecordCase_ == 6) {
                                        subBuilder3 = ((ExceptionOuterClass.Exception) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(ExceptionOuterClass.Exception.parser(), extensionRegistry);
                                    if (subBuilder3 != null) {
                                        subBuilder3.mergeFrom((ExceptionOuterClass.Exception) this.logRecord_);
                                        this.logRecord_ = subBuilder3.buildPartial();
                                    }
                                    this.logRecordCase_ = 6;
                                    break;
                                case 58:
                                    CustomOuterClass.Custom.Builder subBuilder4 = null;
                                    if (this.logRecordCase_ == 7) {
                                        subBuilder4 = ((CustomOuterClass.Custom) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(CustomOuterClass.Custom.parser(), extensionRegistry);
                                    if (subBuilder4 != null) {
                                        subBuilder4.mergeFrom((CustomOuterClass.Custom) this.logRecord_);
                                        this.logRecord_ = subBuilder4.buildPartial();
                                    }
                                    this.logRecordCase_ = 7;
                                    break;
                                case 66:
                                    ClientLogOuterClass.ClientLog.Builder subBuilder5 = null;
                                    if (this.logRecordCase_ == 8) {
                                        subBuilder5 = ((ClientLogOuterClass.ClientLog) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(ClientLogOuterClass.ClientLog.parser(), extensionRegistry);
                                    if (subBuilder5 != null) {
                                        subBuilder5.mergeFrom((ClientLogOuterClass.ClientLog) this.logRecord_);
                                        this.logRecord_ = subBuilder5.buildPartial();
                                    }
                                    this.logRecordCase_ = 8;
                                    break;
                                case 74:
                                    TrackOuterClass.Track.Builder subBuilder6 = null;
                                    if (this.logRecordCase_ == 9) {
                                        subBuilder6 = ((TrackOuterClass.Track) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(TrackOuterClass.Track.parser(), extensionRegistry);
                                    if (subBuilder6 != null) {
                                        subBuilder6.mergeFrom((TrackOuterClass.Track) this.logRecord_);
                                        this.logRecord_ = subBuilder6.buildPartial();
                                    }
                                    this.logRecordCase_ = 9;
                                    break;
                                case 82:
                                    SdkLogOuterClass.SdkLog.Builder subBuilder7 = null;
                                    if (this.logRecordCase_ == 10) {
                                        subBuilder7 = ((SdkLogOuterClass.SdkLog) this.logRecord_).toBuilder();
                                    }
                                    this.logRecord_ = input.readMessage(SdkLogOuterClass.SdkLog.parser(), extensionRegistry);
                                    if (subBuilder7 != null) {
                                        subBuilder7.mergeFrom((SdkLogOuterClass.SdkLog) this.logRecord_);
                                        this.logRecord_ = subBuilder7.buildPartial();
                                    }
                                    this.logRecordCase_ = 10;
                                    break;
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which also stops parsing.
                                default:
                                    if (input.skipField(tag)) {
                                        break;
                                    } else {
                                        done = true;
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partly filled message to the exception and wraps it,
                            // since dynamicMethod cannot throw checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures become an InvalidProtocolBufferException with the
                            // same message before wrapping, so callers always find one exception
                            // type inside the RuntimeException.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: parsing finished, hand back the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked creation: the first caller builds a parser based on
                // DEFAULT_INSTANCE under the lock, and later callers reuse it without locking.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ApmLog.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Mutable front end: each setter first calls copyOnWrite, so a message already returned by
         * build is copied rather than changed, then writes into the wrapped instance through the
         * private setters below. Only the Custom record can be set from this builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ApmLog, Builder> implements ApmLogOrBuilder {
            private Builder() {
                super(ApmLog.DEFAULT_INSTANCE);
            }

            public Builder setId(int value) {
                copyOnWrite();
                ((ApmLog) this.instance).setId(value);
                return this;
            }

            /**
             * Passing null throws NullPointerException from the private setter, and the builder
             * keeps its previous value.
             */
            public Builder setNetworkType(NetworkType value) {
                copyOnWrite();
                ((ApmLog) this.instance).setNetworkType(value);
                return this;
            }

            public Builder setGenerateTime(long value) {
                copyOnWrite();
                ((ApmLog) this.instance).setGenerateTime(value);
                return this;
            }

            /**
             * Replaces any record already set, whatever its type, and switches the case to 7.
             */
            public Builder setCustom(CustomOuterClass.Custom value) {
                copyOnWrite();
                ((ApmLog) this.instance).setCustom(value);
                return this;
            }
        }

        private void setId(int value) {
            this.id_ = value;
        }

        /**
         * Stores the wire number rather than the constant, matching how parsing stores it; null is
         * rejected before anything changes.
         */
        private void setNetworkType(NetworkType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.networkType_ = value.getNumber();
        }

        private void setGenerateTime(long value) {
            this.generateTime_ = value;
        }

        /**
         * Sets both halves of the oneof together so logRecordCase_ describes the object in
         * logRecord_. Null is rejected first, so the case is never 7 without an object.
         */
        private void setCustom(CustomOuterClass.Custom value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.logRecord_ = value;
            this.logRecordCase_ = 7;
        }

        /**
         * Returns the frozen empty message: all scalars 0 and no record set.
         */
        public static ApmLog getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through the runtime's GET_PARSER request, so every call after the first returns the
         * same shared parser.
         */
        public static Parser<ApmLog> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // Freezes the shared default instance once the class loads. This runs after
            // DEFAULT_INSTANCE is assigned, because static initializers execute in source order.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
