/*
 * Defines one thread entry of a crash report: an id string, a name string, raw stack bytes and a
 * boolean flag. It follows the same protobuf lite pattern as the other crash messages. The
 * MERGE_FROM_STREAM loop of dynamicMethod fills fields by tag, writeTo and getSerializedSize emit
 * only non-default fields, and the frozen DEFAULT_INSTANCE seeds the builder and the lazily
 * created parser.
 */
package me.ele.mt.apm.model.log.crash;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CrashThreadOuterClass {
  public static final class ThreadStack extends
      GeneratedMessageLite<ThreadStack, ThreadStack.Builder> implements
      ThreadStackOrBuilder {
    /**
     * The strings start empty and the stack starts as the shared empty ByteString, so none of them
     * is ever null.
     */
    private ThreadStack() {
      tNo_ = "";
      tName_ = "";
      tStack_ = ByteString.EMPTY;
    }

    private String tNo_;
    /**
     * <code>string tNo = 1;</code>
     */
    public String getTNo() {
      return tNo_;
    }

    private String tName_;
    /**
     * <code>string tName = 2;</code>
     */
    public String getTName() {
      return tName_;
    }

    /**
     * Stack contents are kept as raw bytes, with no text decoding at this level.
     */
    private ByteString tStack_;

    private boolean crashThreadFlag_;

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!tNo_.isEmpty()) {
        output.writeString(1, getTNo());
      }
      if (!tName_.isEmpty()) {
        output.writeString(2, getTName());
      }
      if (!tStack_.isEmpty()) {
        output.writeBytes(3, tStack_);
      }
      // Only true is written because false is the default; a true flag costs 2 bytes, tag 32 and
      // the value 1.
      if (crashThreadFlag_ != false) {
        output.writeBool(4, crashThreadFlag_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 marks the size as not yet computed; otherwise the cached total is returned.
      if (size != -1) return size;

      size = 0;
      if (!tNo_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getTNo());
      }
      if (!tName_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTName());
      }
      if (!tStack_.isEmpty()) {
        // For example, a 100-byte stack costs 1 tag byte, 1 length byte and 100 data bytes, 102
        // bytes in total.
        size += CodedOutputStream
          .computeBytesSize(3, tStack_);
      }
      if (crashThreadFlag_ != false) {
        size += CodedOutputStream
          .computeBoolSize(4, crashThreadFlag_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ThreadStack, Builder> implements
        ThreadStackOrBuilder {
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
          return new ThreadStack();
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
          ThreadStack other = (ThreadStack) arg1;
          tNo_ = visitor.visitString(
              !tNo_.isEmpty(), tNo_,
              !other.tNo_.isEmpty(), other.tNo_);
          tName_ = visitor.visitString(
              !tName_.isEmpty(), tName_,
              !other.tName_.isEmpty(), other.tName_);
          // Stack bytes count as set unless they are the shared EMPTY instance itself.
          tStack_ = visitor.visitByteString(
              tStack_ != ByteString.EMPTY,
              tStack_,
              other.tStack_ != ByteString.EMPTY,
              other.tStack_);
          // The flag serves as its own is-set marker, so on merge a true in other wins and a false
          // in other leaves this value unchanged.
          crashThreadFlag_ = visitor.visitBoolean(
              crashThreadFlag_,
              crashThreadFlag_,
              other.crashThreadFlag_,
              other.crashThreadFlag_);
          MergeFromVisitor unused = MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              // Tags are field*8+wiretype: 10, 18 and 26 are fields 1 to 3 as length-delimited, 32
              // is field 4 as a varint, and tag 0 ends the input.
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped, and false from skipField means an end-group tag,
                  // which stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  String s = input.readStringRequireUtf8();

                  tNo_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  tName_ = s;
                  break;
                }
                case 26: {
                  tStack_ = input.readBytes();
                  break;
                }
                case 32: {
                  crashThreadFlag_ = input.readBool();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // A parse failure leaves with the partial ThreadStack attached, wrapped in a
              // RuntimeException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // Reached by falling through once the MERGE_FROM_STREAM loop finishes.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The volatile field plus a second check under the class lock gives one shared parser.
          if (PARSER == null) {    synchronized (ThreadStack.class) {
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


    private static final ThreadStack DEFAULT_INSTANCE;
    static {
      // Frozen at class load, so later merges cannot alter the shared default.
      ThreadStack defaultInstance = new ThreadStack();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<ThreadStack> PARSER;

    public static Parser<ThreadStack> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ThreadStackOrBuilder extends
      MessageLiteOrBuilder {
  }

}
