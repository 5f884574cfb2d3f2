/*
 * Holds a protobuf lite message of two strings, name and description, along with its wire
 * encoding. Reading goes through the MERGE_FROM_STREAM branch of dynamicMethod, which the library
 * reaches through the lazily built PARSER. writeTo and getSerializedSize emit only the non-empty
 * strings, as fields 1 and 2. The immutable DEFAULT_INSTANCE built in the static block is the
 * template for new builders and the parser, and Crash.getCrashAnalysis returns it when no analysis
 * was set.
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

public final class CrashAnalysisOuterClass {
  public static final class CrashAnalysis extends
      GeneratedMessageLite<CrashAnalysis, CrashAnalysis.Builder> implements
      CrashAnalysisOrBuilder {
    /**
     * Both strings start empty and never null, so the isEmpty checks in writeTo, getSerializedSize
     * and VISIT need no null guards.
     */
    private CrashAnalysis() {
      name_ = "";
      description_ = "";
    }

    private String name_;
    /**
     * <pre>
     *分析策略名字
     * </pre>
     *
     * <code>string name = 1;</code>
     */
    public String getName() {
      return name_;
    }

    private String description_;
    /**
     * <pre>
     *分析策略描述
     * </pre>
     *
     * <code>string description = 2;</code>
     */
    public String getDescription() {
      return description_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // An empty string is the field default and is not written, so a message with both fields
      // empty encodes to zero bytes.
      if (!name_.isEmpty()) {
        output.writeString(1, getName());
      }
      if (!description_.isEmpty()) {
        output.writeString(2, getDescription());
      }
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first call, and later calls return the cached
      // total without recounting.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!name_.isEmpty()) {
        // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for example,
        // name "abc" on field 1 costs 1 + 1 + 3 = 5 bytes.
        size += CodedOutputStream
          .computeStringSize(1, getName());
      }
      if (!description_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getDescription());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CrashAnalysis, Builder> implements
        CrashAnalysisOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // dynamicMethod is the single entry point the library base class calls for construction,
      // freezing, merging, parsing and parser lookup.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CrashAnalysis();
        }
        // Returning a non-null value reports the message as initialized, and no field is checked.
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
          CrashAnalysis other = (CrashAnalysis) arg1;
          // With the merge visitor, a non-empty string in other replaces this one, while an empty
          // string in other leaves this value as it is.
          name_ = visitor.visitString(
              !name_.isEmpty(), name_,
              !other.name_.isEmpty(), other.name_);
          description_ = visitor.visitString(
              !description_.isEmpty(), description_,
              !other.description_.isEmpty(), other.description_);
          MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          // Each tag packs field number and wire type as number*8+type, so 10 is field 1 and 18 is
          // field 2, both length-delimited. Tag 0 marks end of input, and any other tag is skipped
          // so that unknown fields do not stop parsing.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // skipField returns false for an end-group tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on malformed
                  // UTF-8, and the catch below wraps it. A later occurrence of the same tag
                  // overwrites an earlier one.
                  String s = input.readStringRequireUtf8();

                  name_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  description_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception so the caller can see what
              // was read before the failure.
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
          // Double-checked locking on the volatile PARSER field builds a single parser even when
          // several threads ask at once.
          if (PARSER == null) {    synchronized (CrashAnalysis.class) {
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


    private static final CrashAnalysis DEFAULT_INSTANCE;
    static {
      CrashAnalysis defaultInstance = new CrashAnalysis();
      DEFAULT_INSTANCE = defaultInstance;
      // Freezing the shared default keeps it from being changed by any code that reaches it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CrashAnalysis getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CrashAnalysis> PARSER;

    public static Parser<CrashAnalysis> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface CrashAnalysisOrBuilder extends
      MessageLiteOrBuilder {
  }

}
