/*
 * Defines the crash report message, made up of an Env, raw crash bytes, a CrashAnalysis, a
 * symbol-table id, a crash type kept as a raw int, the exception name and message, and a repeated
 * list of ThreadStack entries. Parsing runs through the MERGE_FROM_STREAM loop of dynamicMethod,
 * which hands nested messages to the Env, CrashAnalysis and ThreadStack parsers. writeTo and
 * getSerializedSize walk the fields in number order and skip every default value. The static
 * DEFAULT_INSTANCE is frozen at class load and backs the builder, the parser and the getters of
 * absent nested messages.
 */
package me.ele.mt.apm.model.log.crash;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CrashOuterClass {
  public static final class Crash extends
      GeneratedMessageLite<Crash, Crash.Builder> implements
      CrashOrBuilder {
    /**
     * Fields start at their defaults: empty bytes, empty strings and an immutable empty list,
     * while env_ and crashAnalysis_ stay null to mark absence.
     */
    private Crash() {
      crashData_ = ByteString.EMPTY;
      symbolUuid_ = "";
      exceptionName_ = "";
      exceptionInfo_ = "";
      threadStacks_ = emptyProtobufList();
    }
    /**
     * Protobuf enum {@code apm.log.Crash.CrashType}
     */
    public enum CrashType
        implements Internal.EnumLite {
      /**
       * <code>JAVA = 0;</code>
       */
      JAVA(0),
      /**
       * <pre>
       *Java和native同时上报
       * </pre>
       *
       * <code>JAVA_NATIVE = 1;</code>
       */
      JAVA_NATIVE(1),
      /**
       * <code>IOS = 2;</code>
       */
      IOS(2),
      UNRECOGNIZED(-1),
      ;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * Maps a wire number to a constant; unknown numbers give null and UNRECOGNIZED is never
       * returned here, so callers must handle null.
       */
      public static CrashType forNumber(int value) {
        switch (value) {
          case 0: return JAVA;
          case 1: return JAVA_NATIVE;
          case 2: return IOS;
          default: return null;
        }
      }

      /**
       * Lookup hook that lets the protobuf runtime resolve enum numbers through forNumber.
       */
      private static final Internal.EnumLiteMap<
          CrashType> internalValueMap =
            new Internal.EnumLiteMap<CrashType>() {
              @Override
              public CrashType findValueByNumber(int number) {
                return CrashType.forNumber(number);
              }
            };


      private final int value;

      private CrashType(int value) {
        this.value = value;
      }
    }

    private int bitField0_;
    /**
     * Null means the field was never set, in which case getEnv returns the shared Env default
     * instead of null.
     */
    private EnvOuterClass.Env env_;
    /**
     * <code>.apm.log.Env env = 1;</code>
     */
    public EnvOuterClass.Env getEnv() {
      return env_ == null ? EnvOuterClass.Env.getDefaultInstance() : env_ ;
    }

    private ByteString crashData_;

    private CrashAnalysisOuterClass.CrashAnalysis crashAnalysis_;
    /**
     * <code>.apm.log.CrashAnalysis crashAnalysis = 3;</code>
     */
    public CrashAnalysisOuterClass.CrashAnalysis getCrashAnalysis() {
      return crashAnalysis_ == null ? CrashAnalysisOuterClass.CrashAnalysis.getDefaultInstance() : crashAnalysis_ ;
    }

    private String symbolUuid_;
    /**
     * <pre>
     *符号表uuid
     * </pre>
     *
     * <code>string symbol_uuid = 4;</code>
     */
    public String getSymbolUuid() {
      return symbolUuid_;
    }

    /**
     * Stored as a raw number rather than a CrashType, so values outside 0..2 read from the wire
     * are kept and written back unchanged.
     */
    private int crashType_;

    private String exceptionName_;
    /**
     * <pre>
     *崩溃名
     * </pre>
     *
     * <code>string exceptionName = 6;</code>
     */
    public String getExceptionName() {
      return exceptionName_;
    }

    private String exceptionInfo_;
    /**
     * <pre>
     *崩溃信息(异常消息)
     * </pre>
     *
     * <code>string exceptionInfo = 7;</code>
     */
    public String getExceptionInfo() {
      return exceptionInfo_;
    }

    private Internal.ProtobufList<CrashThreadOuterClass.ThreadStack> threadStacks_;

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields go out in ascending field-number order. A nested message is written whenever it is
      // non-null, even if all of its own fields are empty.
      if (env_ != null) {
        output.writeMessage(1, getEnv());
      }
      if (!crashData_.isEmpty()) {
        output.writeBytes(2, crashData_);
      }
      if (crashAnalysis_ != null) {
        output.writeMessage(3, getCrashAnalysis());
      }
      if (!symbolUuid_.isEmpty()) {
        output.writeString(4, getSymbolUuid());
      }
      // JAVA is number 0, the default, so a Java crash adds no bytes, while JAVA_NATIVE writes tag
      // 40 followed by the value 1.
      if (crashType_ != CrashType.JAVA.getNumber()) {
        output.writeEnum(5, crashType_);
      }
      if (!exceptionName_.isEmpty()) {
        output.writeString(6, getExceptionName());
      }
      if (!exceptionInfo_.isEmpty()) {
        output.writeString(7, getExceptionInfo());
      }
      // Each list element is written as its own field-8 entry, so an empty list writes nothing.
      for (int i = 0; i < threadStacks_.size(); i++) {
        output.writeMessage(8, threadStacks_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 means the size has not been computed yet; after the first call the total is
      // cached and reused.
      if (size != -1) return size;

      size = 0;
      if (env_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getEnv());
      }
      if (!crashData_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(2, crashData_);
      }
      if (crashAnalysis_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getCrashAnalysis());
      }
      if (!symbolUuid_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getSymbolUuid());
      }
      if (crashType_ != CrashType.JAVA.getNumber()) {
        // For example, crashType_ 1 costs one tag byte plus one varint byte, 2 bytes in total.
        size += CodedOutputStream
          .computeEnumSize(5, crashType_);
      }
      if (!exceptionName_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(6, getExceptionName());
      }
      if (!exceptionInfo_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(7, getExceptionInfo());
      }
      for (int i = 0; i < threadStacks_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(8, threadStacks_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Crash, Builder> implements
        CrashOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Crash();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the thread list so that the default instance and finished messages cannot gain
          // elements.
          threadStacks_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Crash other = (Crash) arg1;
          // Nested messages go through visitMessage, while scalar fields pass an is-set flag for
          // each side, so a merge only takes values that other actually carries.
          env_ = visitor.visitMessage(env_, other.env_);
          crashData_ = visitor.visitByteString(
              crashData_ != ByteString.EMPTY,
              crashData_,
              other.crashData_ != ByteString.EMPTY,
              other.crashData_);
          crashAnalysis_ = visitor.visitMessage(crashAnalysis_, other.crashAnalysis_);
          symbolUuid_ = visitor.visitString(
              !symbolUuid_.isEmpty(), symbolUuid_,
              !other.symbolUuid_.isEmpty(), other.symbolUuid_);
          // A crash type of 0 counts as unset, so merging a JAVA report into another message keeps
          // the target's type.
          crashType_ = visitor.visitInt(
              crashType_ != 0, crashType_,
              other.crashType_ != 0, other.crashType_);
          exceptionName_ = visitor.visitString(
              !exceptionName_.isEmpty(), exceptionName_,
              !other.exceptionName_.isEmpty(), other.exceptionName_);
          exceptionInfo_ = visitor.visitString(
              !exceptionInfo_.isEmpty(), exceptionInfo_,
              !other.exceptionInfo_.isEmpty(), other.exceptionInfo_);
          // With the merge visitor, other's thread stacks are appended after this message's own
          // stacks.
          threadStacks_= visitor.visitList(threadStacks_, other.threadStacks_);
          if (visitor == MergeFromVisitor
              .INSTANCE) {
            // Only the merge visitor combines the presence bits; other visitors leave bitField0_
            // as it is.
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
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
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with the length-delimited wire type (1*8+2).
                case 10: {
                  EnvOuterClass.Env.Builder subBuilder = null;
                  // If env_ already holds a value, the newly read Env is merged into a builder of
                  // the old one, so a repeated field 1 combines both occurrences instead of
                  // keeping only the last.
                  if (env_ != null) {
                    subBuilder = env_.toBuilder();
                  }
                  env_ = input.readMessage(EnvOuterClass.Env.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(env_);
                    env_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 18: {
                  // Raw bytes are stored as read, with no UTF-8 check, unlike the string fields.
                  crashData_ = input.readBytes();
                  break;
                }
                case 26: {
                  CrashAnalysisOuterClass.CrashAnalysis.Builder subBuilder = null;
                  if (crashAnalysis_ != null) {
                    subBuilder = crashAnalysis_.toBuilder();
                  }
                  crashAnalysis_ = input.readMessage(CrashAnalysisOuterClass.CrashAnalysis.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(crashAnalysis_);
                    crashAnalysis_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();

                  symbolUuid_ = s;
                  break;
                }
                // Tag 40 is field 5 with the varint wire type (5*8+0).
                case 40: {
                  int rawValue = input.readEnum();

                  // The raw number is kept even when forNumber has no constant for it.
                  crashType_ = rawValue;
                  break;
                }
                case 50: {
                  String s = input.readStringRequireUtf8();

                  exceptionName_ = s;
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();

                  exceptionInfo_ = s;
                  break;
                }
                case 66: {
                  // The list starts as the immutable shared empty list, so the first element read
                  // makes a mutable copy and later elements are added to that copy. For example,
                  // three tag-66 entries yield a list of three ThreadStack messages in wire order.
                  if (!threadStacks_.isModifiable()) {
                    threadStacks_ =
                        GeneratedMessageLite.mutableCopy(threadStacks_);
                    }
                    threadStacks_.add(
                        input.readMessage(CrashThreadOuterClass.ThreadStack.parser(), extensionRegistry));
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly parsed crash is attached to the exception before wrapping, so fields
              // read before the error can still be reached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so once its loop ends, control falls into
        // this case.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile field gives one parser instance shared across
          // threads.
          if (PARSER == null) {    synchronized (Crash.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Crash DEFAULT_INSTANCE;
    static {
      // Built once at class load and frozen before any parser or builder can use it.
      Crash defaultInstance = new Crash();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Crash> PARSER;

    public static Parser<Crash> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface CrashOrBuilder extends
      MessageLiteOrBuilder {
  }

}
