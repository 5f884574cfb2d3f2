// Generated shape of protoc-gen-javalite 3.0 for payload.proto (kept by hand beside the schema).
package payload;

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

public final class Payload {
  private Payload() {
  }

  /**
   * Result codes that the reply and error messages in this file carry as field 1. forNumber knows
   * the numbers 0 to 11. UNRECOGNIZED stands for any other number read off the wire.
   */
  public enum ErrCode implements Internal.EnumLite {
    /**
     * Zero is the proto3 default, so a message whose code is SUCCESS writes no code field at all.
     * Such a message reads back as SUCCESS.
     */
    SUCCESS(0),
    UNKNOWN(1),
    INVALID_FORMAT(2),
    HANDESHAKE_TIMEOUT(3),
    INVALID_CMD(4),
    INVALID_DATA(5),
    DATA_EXCEEDED(6),
    HEARTBEAT_TIMEOUT(7),
    INVALID_APP(8),
    INVALID_TOKEN(9),
    TOKEN_EXPIRED(10),
    INVALID_MSG_ID(11),
    /**
     * forNumber does not produce this constant. The message getters return it when the stored raw
     * number has no matching constant, for example a code of 12.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * The wire number that writeEnum puts on the wire. Message fields store this int rather than
     * the constant itself.
     */
    private final int value;

    private ErrCode(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * Maps a wire number back to a constant through an explicit switch. Any number outside 0 to
     * 11, including -1, yields null. For example, forNumber(9) gives INVALID_TOKEN and
     * forNumber(42) gives null.
     */
    public static ErrCode forNumber(int value) {
      switch (value) {
        case 0: return SUCCESS;
        case 1: return UNKNOWN;
        case 2: return INVALID_FORMAT;
        case 3: return HANDESHAKE_TIMEOUT;
        case 4: return INVALID_CMD;
        case 5: return INVALID_DATA;
        case 6: return DATA_EXCEEDED;
        case 7: return HEARTBEAT_TIMEOUT;
        case 8: return INVALID_APP;
        case 9: return INVALID_TOKEN;
        case 10: return TOKEN_EXPIRED;
        case 11: return INVALID_MSG_ID;
        // Returning null rather than throwing lets an unknown code from a peer pass through
        // parsing. The getters then turn that null into UNRECOGNIZED.
        default: return null;
      }
    }

  }

  /**
   * Used by SignInRequest field 4 and ReshardRequest field 1. EMPTY is 0, so a key of EMPTY is
   * left off the wire when written.
   */
  public enum ShardingKey implements Internal.EnumLite {
    EMPTY(0),
    LOCATION(1),
    SHOP_ID(2),
    UNRECOGNIZED(-1),
    ;

    private final int value;

    private ShardingKey(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      // Returns the stored number; SHOP_ID gives 2. writeEnum encodes this number as a one-byte
      // varint.
      return value;
    }

    /**
     * The known numbers are 0, 1 and 2. forNumber(3) gives null, and the getters of both user
     * messages then report UNRECOGNIZED.
     */
    public static ShardingKey forNumber(int value) {
      switch (value) {
        case 0: return EMPTY;
        case 1: return LOCATION;
        case 2: return SHOP_ID;
        default: return null;
      }
    }

  }

  /**
   * Kind of addressing held in Meta field 1. SINGLE_MSG is 0, the default, so only ALIAS_MSG or an
   * unknown number puts a msgType field on the wire.
   */
  public enum MsgType implements Internal.EnumLite {
    SINGLE_MSG(0),
    ALIAS_MSG(1),
    UNRECOGNIZED(-1),
    ;

    private final int value;

    private MsgType(int value) {
      this.value = value;
    }

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * forNumber(1) gives ALIAS_MSG. Any number other than 0 or 1 gives null, which getMsgType
     * reports as UNRECOGNIZED.
     */
    public static MsgType forNumber(int value) {
      switch (value) {
        case 0: return SINGLE_MSG;
        case 1: return ALIAS_MSG;
        default: return null;
      }
    }

  }

  /**
   * Empty marker interface shared by Meta and its Builder, like each OrBuilder interface here. The
   * field getters are declared only on the message classes.
   */
  public interface MetaOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * A Message or Notification nests this as field 4. It holds a MsgType in field 1 and an alias
   * string in field 2, and its getSerializedSize feeds the length prefix that the outer message
   * writes.
   */
  public static final class Meta extends
      GeneratedMessageLite<Meta, Meta.Builder> implements
      MetaOrBuilder {
    /**
     * alias_ starts as "" rather than null, so writeTo, getSerializedSize and VISIT can call
     * isEmpty without a null guard. msgType_ is left at 0, which is SINGLE_MSG.
     */
    private Meta() {
      alias_ = "";
    }

    /**
     * Raw enum number as parsed or set. It may hold a number MsgType does not know, and writeTo
     * writes that number back unchanged.
     */
    private int msgType_;

    /**
     * Converts the raw number to a constant. An unknown number such as 5 comes back as
     * UNRECOGNIZED rather than null, so callers can switch on the result directly.
     */
    public MsgType getMsgType() {
      MsgType result = MsgType.forNumber(msgType_);
      return result == null ? MsgType.UNRECOGNIZED : result;
    }

    /**
     * Called only from Builder.setMsgType, after copyOnWrite, so the message a builder already
     * built is not touched. A null argument throws NullPointerException before msgType_ changes.
     */
    private void setMsgType(MsgType value) {
      if (value == null) {
        throw new NullPointerException();
      }
      msgType_ = value.getNumber();
    }

    private String alias_;

    public String getAlias() {
      return alias_;
    }

    /**
     * A null argument is refused with NullPointerException. An empty string is accepted, and it
     * leaves the alias off the wire.
     */
    private void setAlias(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      alias_ = value;
    }

    /**
     * Writes the fields in ascending number order and skips any field at its proto3 default, so a
     * default Meta writes zero bytes. Example: ALIAS_MSG with alias "x" writes 08 01 and then 12
     * 01 78, five bytes in all.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The test is against the number 0 rather than a constant, so SINGLE_MSG is dropped here
      // like any other default value.
      if (msgType_ != 0) {
        output.writeEnum(1, msgType_);
      }
      if (!alias_.isEmpty()) {
        output.writeString(2, getAlias());
      }
    }

    /**
     * Must count exactly the bytes writeTo produces. An outer Message or Notification uses this
     * size as the length prefix of field 4. The result is cached in memoizedSerializedSize, which
     * the base class starts at -1.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A cached size returns at once. This holds because builders copy before writing, so a
      // finished message keeps its fields.
      if (size != -1) return size;

      size = 0;
      if (msgType_ != 0) {
        // computeEnumSize counts one tag byte plus the varint of the number. For ALIAS_MSG that is
        // 1 + 1 = 2 bytes.
        size += CodedOutputStream
          .computeEnumSize(1, msgType_);
      }
      if (!alias_.isEmpty()) {
        // computeStringSize counts the tag, the length varint and the UTF-8 bytes. Alias "x" takes
        // 1 + 1 + 1 = 3 bytes, so the example Meta totals 5.
        size += CodedOutputStream
          .computeStringSize(2, getAlias());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole byte array through the base class, which runs MERGE_FROM_STREAM on a fresh
     * instance. Malformed input, such as a truncated field or invalid UTF-8 in the alias, surfaces
     * as InvalidProtocolBufferException.
     */
    public static Meta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Starts from the shared default instance. The Builder copies it on the first setter call, so
     * DEFAULT_INSTANCE itself is not modified.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Holds a working copy in instance. Each setter calls copyOnWrite first, so a Meta already
     * returned by build keeps its values when the builder is reused.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Meta, Builder> implements
        MetaOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * The private setter performs the null check. The builder only makes sure it writes to its
       * own copy, and it returns this so calls can be chained.
       */
      public Builder setMsgType(MsgType value) {
        copyOnWrite();
        instance.setMsgType(value);
        return this;
      }

      public Builder setAlias(String value) {
        copyOnWrite();
        instance.setAlias(value);
        return this;
      }

    }

    /**
     * The single entry point through which the protobuf-lite base class does everything
     * type-specific. Each MethodToInvoke value picks one case, and a value with no case here ends
     * in the UnsupportedOperationException at the bottom.
     */
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Meta();
        }
        // Meta has no required fields, so it answers with a non-null value, which the base class
        // reads as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There are only scalar and string fields and nothing like a list to freeze, so no work is
        // done and null is returned.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // The base class uses this for merging and for equality. Each field is passed with a
        // has-value flag, which in proto3 means non-zero or non-empty. In a merge, a value set on
        // other replaces this one, while a default on other leaves this one in place.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Meta other = (Meta) arg1;
          msgType_ = visitor.visitInt(
              msgType_ != 0, msgType_,
              other.msgType_ != 0, other.msgType_);
          alias_ = visitor.visitString(
              !alias_.isEmpty(), alias_,
              !other.alias_.isEmpty(), other.alias_);
          return this;
        }
        // Reads tag after tag until the input ends. Each tag packs the field number and the wire
        // type as (field << 3) | type.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of the input, and case 0 then stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Unknown fields are skipped rather than rejected. skipField returns false on an
                // end-group tag, which also stops the loop. The position of default before the
                // numbered cases does not matter, because Java matches labels by value.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. The number is stored without
                // checking it against MsgType.
                case 8: {
                  int rawValue = input.readEnum();

                  msgType_ = rawValue;
                  break;
                }
                // Field 2, length-delimited: 2 << 3 | 2 = 18. If field 2 appears twice, the later
                // string overwrites the earlier one.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  alias_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The checked exception is wrapped in a RuntimeException because dynamicMethod
            // declares none, and the base class parse methods unwrap it again.
            // setUnfinishedMessage attaches this partly filled Meta to the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Any other I/O failure becomes an InvalidProtocolBufferException with the same
            // message text, and it is then wrapped in the same way.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // A finished MERGE_FROM_STREAM has no return of its own and falls through into this case,
        // so it hands back DEFAULT_INSTANCE. The parsed values live in the fields of the instance
        // that was called.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Creates the shared parser lazily with double-checked locking. The outer null check
        // avoids locking once PARSER is set. The inner check keeps two racing threads from both
        // creating one. Because PARSER is volatile, other threads see the parser once it is
        // published.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Meta.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Meta>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      // Reached for any MethodToInvoke value that has no case above.
      throw new UnsupportedOperationException();
    }

    /**
     * The shared prototype that newBuilder, parseFrom, the parser and the getMeta methods of
     * Notification and Message all rely on.
     */
    private static final Meta DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Meta();
      // Runs once during class initialization, before newBuilder or parser can hand the prototype
      // to anyone.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the same instance on every call. All its fields are at their defaults: getMsgType
     * gives SINGLE_MSG and getAlias gives "".
     */
    public static Meta getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Meta> PARSER;

    /**
     * Goes through getParserForType, which ends in the GET_PARSER case, so all callers share one
     * PARSER. Notification and Message read their nested field 4 with it.
     */
    public static Parser<Meta> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ExtOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Has no fields. It encodes to zero bytes, and parsing skips whatever fields it is given.
   * Notification holds it as field 7, where hasExt reports whether one is present.
   */
  public static final class Ext extends
      GeneratedMessageLite<Ext, Ext.Builder> implements
      ExtOrBuilder {
    private Ext() {
    }

    /**
     * Writes nothing. Nested in a Notification, an Ext still costs its tag and a zero length byte,
     * 3a 00.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    /**
     * Always 0 for Ext; the value is cached in the same way as in the other messages.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * An empty array gives an Ext equal to the default. Bytes holding well-formed fields also
     * parse, and those fields are dropped.
     */
    public static Ext parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Changing a Builder with no setters has no effect, so the builder only yields a copy of the
     * default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Ext, Builder> implements
        ExtOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Ext();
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
        // There are no fields to merge or compare, so other is only cast. A message of another
        // type would fail that cast with ClassCastException.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Ext other = (Ext) arg1;
          return this;
        }
        // Each field that is read goes to the default case and is skipped, so the result carries
        // no content.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // skipField reads past one field of any wire type, using the type bits in the
                  // tag.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly read Ext is attached to the exception just as in the messages with
            // fields.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to here after its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Same lazy double-checked creation, locked on Ext.class, so it does not contend with the
        // other message types.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Ext.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Ext>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The instance that getExt of Notification returns when no Ext is present.
     */
    private static final Ext DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Ext();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Ext getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Ext> PARSER;

    /**
     * Notification reads its field 7 through this parser.
     */
    public static Parser<Ext> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HeartbeatRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Has no fields, so its whole encoding is empty. Parsing accepts any sequence of well-formed
   * fields and drops them.
   */
  public static final class HeartbeatRequest extends
      GeneratedMessageLite<HeartbeatRequest, HeartbeatRequest.Builder> implements
      HeartbeatRequestOrBuilder {
    /**
     * Nothing to initialize; all instances are equal to the default.
     */
    private HeartbeatRequest() {
    }

    /**
     * Writes no bytes. A caller that frames messages on its own sees a body of length 0.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }

    /**
     * Computed as 0 and cached, so repeated calls only read the field.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * An empty array parses to a HeartbeatRequest equal to the default. A truncated field still
     * raises InvalidProtocolBufferException.
     */
    public static HeartbeatRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Any builder yields an empty message, because none of the fields it could set exist.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          HeartbeatRequest, Builder> implements
        HeartbeatRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HeartbeatRequest();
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
        // With no fields, VISIT only checks the type of other through the cast.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          HeartbeatRequest other = (HeartbeatRequest) arg1;
          return this;
        }
        // Each tag that is read is skipped; only end of input or an end-group tag stops the loop.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps the parse failure with this empty instance attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // Also returns DEFAULT_INSTANCE once MERGE_FROM_STREAM finishes and falls through.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Locked on HeartbeatRequest.class, and only until the first parser exists.
          if (PARSER == null) {    synchronized (HeartbeatRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<HeartbeatRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The prototype from which parseFrom, newBuilder and the parser start.
     */
    private static final HeartbeatRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new HeartbeatRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static HeartbeatRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HeartbeatRequest> PARSER;

    /**
     * Shares the one parser that GET_PARSER creates.
     */
    public static Parser<HeartbeatRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SignInRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Sign-in data in five fields: appkey (1), appsecret (2), token (3), a ShardingKey (4) and its
   * shardingVal (5). Each empty string is left off the wire, so a receiver cannot tell an empty
   * token from one that was never set.
   */
  public static final class SignInRequest extends
      GeneratedMessageLite<SignInRequest, SignInRequest.Builder> implements
      SignInRequestOrBuilder {
    /**
     * All four strings start as "", so the isEmpty checks in writeTo, getSerializedSize and VISIT
     * need no null guard. shardingKey_ starts at 0, which is EMPTY.
     */
    private SignInRequest() {
      appkey_ = "";
      appsecret_ = "";
      token_ = "";
      shardingVal_ = "";
    }

    /**
     * Written as field 1 only when non-empty.
     */
    private String appkey_;

    public String getAppkey() {
      return appkey_;
    }

    /**
     * A null appkey throws NullPointerException. An empty one is accepted and makes the field
     * absent on the wire.
     */
    private void setAppkey(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      appkey_ = value;
    }

    private String appsecret_;

    public String getAppsecret() {
      return appsecret_;
    }

    /**
     * Same null rule as the other string setters. An empty appsecret is not written.
     */
    private void setAppsecret(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      appsecret_ = value;
    }

    private String token_;

    public String getToken() {
      return token_;
    }

    /**
     * Same rule: null is refused and "" means absent.
     */
    private void setToken(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      token_ = value;
    }

    /**
     * Raw number of the key. getShardingKey maps unknown values to UNRECOGNIZED, while writeTo
     * keeps the raw number.
     */
    private int shardingKey_;

    /**
     * Example: a raw 2 gives SHOP_ID, and a raw 9 gives UNRECOGNIZED.
     */
    public ShardingKey getShardingKey() {
      ShardingKey result = ShardingKey.forNumber(shardingKey_);
      return result == null ? ShardingKey.UNRECOGNIZED : result;
    }

    /**
     * Stores the number of the constant. EMPTY stores 0 and is therefore not written.
     */
    private void setShardingKey(ShardingKey value) {
      if (value == null) {
        throw new NullPointerException();
      }
      shardingKey_ = value.getNumber();
    }

    private String shardingVal_;

    public String getShardingVal() {
      return shardingVal_;
    }

    /**
     * An empty value with a non-EMPTY key is written as the key alone.
     */
    private void setShardingVal(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      shardingVal_ = value;
    }

    /**
     * Writes fields 1 to 5 in order, each only when it is not at its default. Example: appkey "ab"
     * with shardingKey SHOP_ID writes 0a 02 61 62 and then 20 02, six bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!appkey_.isEmpty()) {
        output.writeString(1, getAppkey());
      }
      if (!appsecret_.isEmpty()) {
        output.writeString(2, getAppsecret());
      }
      if (!token_.isEmpty()) {
        output.writeString(3, getToken());
      }
      // The test is against 0 rather than EMPTY, so an EMPTY key is dropped like any other
      // default.
      if (shardingKey_ != 0) {
        output.writeEnum(4, shardingKey_);
      }
      if (!shardingVal_.isEmpty()) {
        output.writeString(5, getShardingVal());
      }
    }

    /**
     * Sums the same five conditions that writeTo uses. For the example above, appkey gives 1 + 1 +
     * 2 = 4 and the key gives 1 + 1 = 2, 6 in all, matching the bytes written.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!appkey_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getAppkey());
      }
      if (!appsecret_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getAppsecret());
      }
      if (!token_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getToken());
      }
      if (shardingKey_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(4, shardingKey_);
      }
      if (!shardingVal_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getShardingVal());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fails with InvalidProtocolBufferException on truncated input or on invalid UTF-8 in any of
     * the four strings.
     */
    public static SignInRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    /**
     * Each call yields a fresh builder over the shared default. Nothing is copied until the first
     * setter runs.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Five setters, one per field. Each copies the working instance before changing it and returns
     * this, so calls can be chained.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SignInRequest, Builder> implements
        SignInRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite runs before the null check in the private setter. A null therefore still
       * leaves the working copy unchanged, because the setter throws before it assigns.
       */
      public Builder setAppkey(String value) {
        copyOnWrite();
        instance.setAppkey(value);
        return this;
      }

      public Builder setAppsecret(String value) {
        copyOnWrite();
        instance.setAppsecret(value);
        return this;
      }

      public Builder setToken(String value) {
        copyOnWrite();
        instance.setToken(value);
        return this;
      }

      /**
       * Passing UNRECOGNIZED stores its number -1 like any other constant; the setter does no
       * range check.
       */
      public Builder setShardingKey(ShardingKey value) {
        copyOnWrite();
        instance.setShardingKey(value);
        return this;
      }

      public Builder setShardingVal(String value) {
        copyOnWrite();
        instance.setShardingVal(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SignInRequest();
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
        // Visits the five fields in field order. A string counts as set when non-empty and the key
        // when non-zero, so in a merge an empty appsecret on other leaves this appsecret in place.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SignInRequest other = (SignInRequest) arg1;
          appkey_ = visitor.visitString(
              !appkey_.isEmpty(), appkey_,
              !other.appkey_.isEmpty(), other.appkey_);
          appsecret_ = visitor.visitString(
              !appsecret_.isEmpty(), appsecret_,
              !other.appsecret_.isEmpty(), other.appsecret_);
          token_ = visitor.visitString(
              !token_.isEmpty(), token_,
              !other.token_.isEmpty(), other.token_);
          shardingKey_ = visitor.visitInt(
              shardingKey_ != 0, shardingKey_,
              other.shardingKey_ != 0, other.shardingKey_);
          shardingVal_ = visitor.visitString(
              !shardingVal_.isEmpty(), shardingVal_,
              !other.shardingVal_.isEmpty(), other.shardingVal_);
          return this;
        }
        // Reads up to five known tags, and any field may arrive more than once; for each field,
        // the last value read wins.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // A known field number sent with another wire type, such as field 4 as a string
                // with tag 34, does not match case 32 and is skipped as unknown.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Field 1, length-delimited: 1 << 3 | 2 = 10.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  appkey_ = s;
                  break;
                }
                // Field 2: 2 << 3 | 2 = 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  appsecret_ = s;
                  break;
                }
                // Field 3: 3 << 3 | 2 = 26.
                case 26: {
                  String s = input.readStringRequireUtf8();

                  token_ = s;
                  break;
                }
                // Field 4 as a varint: 4 << 3 | 0 = 32. The number is stored raw, so a sharding
                // key of 7 parses and then reads back as UNRECOGNIZED.
                case 32: {
                  int rawValue = input.readEnum();

                  shardingKey_ = rawValue;
                  break;
                }
                // Field 5: 5 << 3 | 2 = 42.
                case 42: {
                  String s = input.readStringRequireUtf8();

                  shardingVal_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The exception carries the fields read before the failure, for example an appkey set
            // while the token was cut off.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to here after its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates the one shared SignInRequest parser under the class lock.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (SignInRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<SignInRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The prototype with five empty fields, from which builders and parsing start.
     */
    private static final SignInRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SignInRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SignInRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SignInRequest> PARSER;

    /**
     * Shares the parser from GET_PARSER.
     */
    public static Parser<SignInRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SignInResponseOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Reply to sign-in: an ErrCode in field 1 and a reason text in field 2. SUCCESS is 0, so a
   * successful reply with no reason encodes to zero bytes and parses back as SUCCESS with reason
   * "".
   */
  public static final class SignInResponse extends
      GeneratedMessageLite<SignInResponse, SignInResponse.Builder> implements
      SignInResponseOrBuilder {
    /**
     * code_ stays 0, so a fresh reply reads as SUCCESS until a code is set.
     */
    private SignInResponse() {
      reason_ = "";
    }

    /**
     * Raw number; writeTo writes it back even when ErrCode does not know it.
     */
    private int code_;

    /**
     * Example: a code_ of 10 gives TOKEN_EXPIRED, and a code_ of 20 gives UNRECOGNIZED.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: TOKEN_EXPIRED with an empty reason writes only 08 0a, two bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * Each size follows the same test as in writeTo, so the cached count matches the written
     * length; the example above gives 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * An empty array is a valid reply that means SUCCESS with an empty reason.
     */
    public static SignInResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SignInResponse, Builder> implements
        SignInResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * A null code throws NullPointerException from the private setter after the copy, which
       * leaves the working copy unchanged.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      /**
       * An empty reason clears the field on the wire but is not refused.
       */
      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SignInResponse();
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
        // The code counts as set when it is non-zero and the reason when it is non-empty. Merging
        // a SUCCESS reply therefore leaves an earlier non-zero code in place.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SignInResponse other = (SignInResponse) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        // Reads tag 8 for the code and tag 18 for the reason, and skips all other fields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 varint: 1 << 3 | 0 = 8. The raw number is kept even when it is unknown.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Field 2 length-delimited: 18. Invalid UTF-8 in the reason stops the parse.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // A failure midway keeps a code that has already been read on the unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // One parser per class, created on first demand.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (SignInResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<SignInResponse>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The shared default reply: SUCCESS with an empty reason.
     */
    private static final SignInResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SignInResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SignInResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SignInResponse> PARSER;

    public static Parser<SignInResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RawMessageOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Holds a string id in field 1 and opaque bytes in field 2. The data is carried as a ByteString
   * and not interpreted here. RawMessageAckRequest has a matching string id as its field 1.
   */
  public static final class RawMessage extends
      GeneratedMessageLite<RawMessage, RawMessage.Builder> implements
      RawMessageOrBuilder {
    private RawMessage() {
      id_ = "";
      // Starts as an empty ByteString rather than null, so isEmpty works at once. ByteString is
      // immutable, so getData can hand out the stored value without copying.
      data_ = ByteString.EMPTY;
    }

    /**
     * Written as field 1 when non-empty, with a UTF-8 check on parse.
     */
    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    /**
     * Opaque bytes; the code never decodes them here.
     */
    private ByteString data_;

    public ByteString getData() {
      return data_;
    }

    /**
     * A null ByteString is refused, while ByteString.EMPTY is accepted and means absent.
     */
    private void setData(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      data_ = value;
    }

    /**
     * writeBytes writes the tag 0x12, the length and the bytes as they are. Unlike the id, the
     * bytes get no UTF-8 check.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
      if (!data_.isEmpty()) {
        output.writeBytes(2, data_);
      }
    }

    /**
     * Example: id "7" with 300 data bytes. The id takes 1 + 1 + 1 = 3. The data takes 1 tag byte,
     * 2 length bytes (300 needs two varint bytes) and 300 content bytes, 303 in all, for a total
     * of 306.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      if (!data_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(2, data_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * An empty array gives an empty id and empty data.
     */
    public static RawMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RawMessage, Builder> implements
        RawMessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      /**
       * The ByteString is stored by reference; it is immutable, so later changes by the caller
       * cannot reach it.
       */
      public Builder setData(ByteString value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RawMessage();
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
        // visitByteString treats data as set when non-empty. A merge with other carrying data
        // replaces the bytes whole rather than appending to them.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RawMessage other = (RawMessage) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          data_ = visitor.visitByteString(
              !data_.isEmpty(), data_,
              !other.data_.isEmpty(), other.data_);
          return this;
        }
        // Parses the id and the data; any other field is skipped.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1, length-delimited: 10. The id must be valid UTF-8.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
                // Field 2, length-delimited: 18. readBytes takes the bytes as given, with no UTF-8
                // check, so any byte values are accepted.
                case 18: {

                  data_ = input.readBytes();
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The exception keeps the id read so far when the data field is cut off.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy shared parser for RawMessage.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (RawMessage.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<RawMessage>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The default RawMessage: empty id and empty data.
     */
    private static final RawMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RawMessage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RawMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RawMessage> PARSER;

    public static Parser<RawMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RawMessageAckRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Holds one string id in field 1. NotificationAckRequest, MessageAckRequest and OpenAckRequest
   * have the same layout, so bytes of one parse without error as any of the others; only the
   * chosen parser decides the type.
   */
  public static final class RawMessageAckRequest extends
      GeneratedMessageLite<RawMessageAckRequest, RawMessageAckRequest.Builder> implements
      RawMessageAckRequestOrBuilder {
    private RawMessageAckRequest() {
      id_ = "";
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    /**
     * Example: id "m1" writes 0a 02 6d 31, four bytes. An empty id writes nothing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
    }

    /**
     * 1 tag byte, plus a length varint, plus the UTF-8 length of the id; "m1" gives 4.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Empty input gives an empty id; the type itself does not refuse it.
     */
    public static RawMessageAckRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RawMessageAckRequest, Builder> implements
        RawMessageAckRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Copies, then sets; a null id throws NullPointerException.
       */
      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RawMessageAckRequest();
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
        // In a merge, a non-empty id on other wins over this one.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RawMessageAckRequest other = (RawMessageAckRequest) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1, length-delimited: 10; the last id read wins.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read ack to the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Parser created once, under the RawMessageAckRequest class lock.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (RawMessageAckRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<RawMessageAckRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default ack with an empty id.
     */
    private static final RawMessageAckRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RawMessageAckRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RawMessageAckRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RawMessageAckRequest> PARSER;

    public static Parser<RawMessageAckRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface RawMessageAckResponseOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Reply with an ErrCode in field 1 and a reason in field 2. The layout is the same as
   * SignInResponse and the other code-and-reason types here, so the bytes do not show which of
   * them was sent.
   */
  public static final class RawMessageAckResponse extends
      GeneratedMessageLite<RawMessageAckResponse, RawMessageAckResponse.Builder> implements
      RawMessageAckResponseOrBuilder {
    private RawMessageAckResponse() {
      reason_ = "";
    }

    private int code_;

    /**
     * Unknown raw numbers read back as UNRECOGNIZED, while the number itself is kept for writing.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: INVALID_MSG_ID with reason "gone" writes 08 0b and then 12 04 followed by the four
     * text bytes, eight bytes in all.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * For the example above: 2 bytes for the code and 1 + 1 + 4 = 6 for the reason, 8 in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Two fields at most; anything else in the input is skipped.
     */
    public static RawMessageAckResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RawMessageAckResponse, Builder> implements
        RawMessageAckResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Stores the constant's number; setting SUCCESS stores 0 and leaves the field off the wire.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RawMessageAckResponse();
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
        // A code counts as set when non-zero and a reason when non-empty; defaults on other change
        // nothing in a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RawMessageAckResponse other = (RawMessageAckResponse) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Tag 8 is field 1 as a varint.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Tag 18 is field 2 as a length-delimited string.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The wrapped exception carries whatever code and reason were read so far.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily created shared parser.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (RawMessageAckResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<RawMessageAckResponse>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The default: SUCCESS with no reason.
     */
    private static final RawMessageAckResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RawMessageAckResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RawMessageAckResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RawMessageAckResponse> PARSER;

    public static Parser<RawMessageAckResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ProtocolErrorOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Error report with the same code-and-reason layout. An encoding with only the reason set reads
   * back with code SUCCESS, because 0 is what a missing code means.
   */
  public static final class ProtocolError extends
      GeneratedMessageLite<ProtocolError, ProtocolError.Builder> implements
      ProtocolErrorOrBuilder {
    private ProtocolError() {
      reason_ = "";
    }

    /**
     * The default 0 means SUCCESS even in this error type. Only a non-zero code goes on the wire.
     */
    private int code_;

    /**
     * Example: a raw 3 gives HANDESHAKE_TIMEOUT, and a raw 99 gives UNRECOGNIZED.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: INVALID_FORMAT with no reason writes 08 02.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * The size sums the enum and the string only when each is written, and the total is cached.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Invalid UTF-8 in the reason makes the whole parse fail.
     */
    public static ProtocolError parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtocolError, Builder> implements
        ProtocolErrorOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * A null code throws NullPointerException, and the copy made before is left as it was.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtocolError();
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
        // The merge rule is the same as in the other responses: later non-default values win.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ProtocolError other = (ProtocolError) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        // Reads the code and the reason, and skips any other field number or wire type.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1, varint, tag 8.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Field 2, string, tag 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps the failure with the partly read error attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Parser shared by every ProtocolError parse.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ProtocolError.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ProtocolError>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default error: code 0 and an empty reason.
     */
    private static final ProtocolError DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtocolError();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtocolError getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtocolError> PARSER;

    public static Parser<ProtocolError> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ConnectionErrorOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Another code-and-reason pair with the same numbers and wire types as ProtocolError. Only the
   * parser used decides which of the two a byte sequence becomes.
   */
  public static final class ConnectionError extends
      GeneratedMessageLite<ConnectionError, ConnectionError.Builder> implements
      ConnectionErrorOrBuilder {
    private ConnectionError() {
      reason_ = "";
    }

    private int code_;

    /**
     * Example: a raw 7 gives HEARTBEAT_TIMEOUT.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: HEARTBEAT_TIMEOUT with an empty reason writes 08 07, two bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * Matches writeTo field for field; the example gives 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * A zero-length array yields code SUCCESS and an empty reason.
     */
    public static ConnectionError parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ConnectionError, Builder> implements
        ConnectionErrorOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Chained setter; it copies the message before the first change.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ConnectionError();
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
        // In a merge, each field takes other's value only if other's is non-default.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ConnectionError other = (ConnectionError) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Tag 8: field 1 as a varint.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Tag 18: field 2 as UTF-8 text.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Carries the unfinished ConnectionError with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Shared lazy parser, locked on ConnectionError.class.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ConnectionError.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ConnectionError>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * The default instance, with code 0 and an empty reason.
     */
    private static final ConnectionError DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ConnectionError();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ConnectionError getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ConnectionError> PARSER;

    public static Parser<ConnectionError> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface NotificationOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Carries id (1), topic (2), opaque payload bytes (3), a nested Meta (4), title (5), alert (6)
   * and a nested Ext (7). Strings and bytes count as absent when empty. The two nested messages
   * count as absent when null, so hasMeta and hasExt can tell an unset Meta from an empty one.
   */
  public static final class Notification extends
      GeneratedMessageLite<Notification, Notification.Builder> implements
      NotificationOrBuilder {
    /**
     * meta_ and ext_ stay null here, and that null is what hasMeta and hasExt test.
     */
    private Notification() {
      id_ = "";
      topic_ = "";
      payload_ = ByteString.EMPTY;
      title_ = "";
      alert_ = "";
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    private String topic_;

    public String getTopic() {
      return topic_;
    }

    private void setTopic(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      topic_ = value;
    }

    /**
     * Opaque bytes; they get no UTF-8 check, unlike the five string fields.
     */
    private ByteString payload_;

    public ByteString getPayload() {
      return payload_;
    }

    private void setPayload(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      payload_ = value;
    }

    /**
     * Null until set or parsed. Unlike the scalar fields, presence is tracked, so a default Meta
     * set on purpose still counts as present and is written.
     */
    private Meta meta_;

    /**
     * True once setMeta has run or field 4 has been parsed, even if the Meta holds only defaults.
     */
    public boolean hasMeta() {
      return meta_ != null;
    }

    /**
     * An absent Meta reads as Meta's shared default instance, so callers that only read its fields
     * need no hasMeta check.
     */
    public Meta getMeta() {
      return meta_ == null ? Meta.getDefaultInstance() : meta_;
    }

    private void setMeta(Meta value) {
      if (value == null) {
        throw new NullPointerException();
      }
      meta_ = value;
    }

    private String title_;

    public String getTitle() {
      return title_;
    }

    private void setTitle(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      title_ = value;
    }

    private String alert_;

    public String getAlert() {
      return alert_;
    }

    private void setAlert(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      alert_ = value;
    }

    /**
     * Null until set or parsed. An empty Ext still makes hasExt true.
     */
    private Ext ext_;

    public boolean hasExt() {
      return ext_ != null;
    }

    /**
     * Returns Ext's default instance when ext_ is null, so the result is not null.
     */
    public Ext getExt() {
      return ext_ == null ? Ext.getDefaultInstance() : ext_;
    }

    private void setExt(Ext value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ext_ = value;
    }

    /**
     * Writes fields 1 to 7 in order. A nested message is written whenever it is non-null, whatever
     * its content, and writeMessage adds a length prefix taken from the nested getSerializedSize.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
      if (!topic_.isEmpty()) {
        output.writeString(2, getTopic());
      }
      if (!payload_.isEmpty()) {
        output.writeBytes(3, payload_);
      }
      // A present but empty Meta still costs two bytes, 22 00.
      if (meta_ != null) {
        output.writeMessage(4, getMeta());
      }
      if (!title_.isEmpty()) {
        output.writeString(5, getTitle());
      }
      if (!alert_.isEmpty()) {
        output.writeString(6, getAlert());
      }
      // An Ext always writes as 3a 00, because its own size is 0.
      if (ext_ != null) {
        output.writeMessage(7, getExt());
      }
    }

    /**
     * Example: id "n" gives 3 bytes. A Meta with ALIAS_MSG and alias "x" gives 5 content bytes
     * plus 1 tag and 1 length byte, 7 in all. The total is 10. computeMessageSize asks the nested
     * Meta for its own cached size.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      if (!topic_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTopic());
      }
      if (!payload_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(3, payload_);
      }
      if (meta_ != null) {
        // Requires Meta's size to be exact; a wrong nested size would shift every later field when
        // parsed.
        size += CodedOutputStream
          .computeMessageSize(4, getMeta());
      }
      if (!title_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getTitle());
      }
      if (!alert_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(6, getAlert());
      }
      if (ext_ != null) {
        size += CodedOutputStream
          .computeMessageSize(7, getExt());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Nested fields parse with Meta.parser() and Ext.parser(). A failure inside field 4 fails the
     * whole Notification.
     */
    public static Notification parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Seven setters. setMeta and setExt store the given nested message by reference rather than
     * copying its fields.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Notification, Builder> implements
        NotificationOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder setTopic(String value) {
        copyOnWrite();
        instance.setTopic(value);
        return this;
      }

      public Builder setPayload(ByteString value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
      }

      /**
       * The Meta is stored as given. A Meta built from a builder keeps its fields even if that
       * builder is used again.
       */
      public Builder setMeta(Meta value) {
        copyOnWrite();
        instance.setMeta(value);
        return this;
      }

      public Builder setTitle(String value) {
        copyOnWrite();
        instance.setTitle(value);
        return this;
      }

      public Builder setAlert(String value) {
        copyOnWrite();
        instance.setAlert(value);
        return this;
      }

      public Builder setExt(Ext value) {
        copyOnWrite();
        instance.setExt(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Notification();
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
        // visitMessage handles the nested fields. When both sides have a Meta, they are merged
        // through Meta's own VISIT. When only other has one, other's is taken.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Notification other = (Notification) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          topic_ = visitor.visitString(
              !topic_.isEmpty(), topic_,
              !other.topic_.isEmpty(), other.topic_);
          payload_ = visitor.visitByteString(
              !payload_.isEmpty(), payload_,
              !other.payload_.isEmpty(), other.payload_);
          meta_ = visitor.visitMessage(meta_, other.meta_);
          title_ = visitor.visitString(
              !title_.isEmpty(), title_,
              !other.title_.isEmpty(), other.title_);
          alert_ = visitor.visitString(
              !alert_.isEmpty(), alert_,
              !other.alert_.isEmpty(), other.alert_);
          ext_ = visitor.visitMessage(ext_, other.ext_);
          return this;
        }
        // Reads the seven known tags. For a nested field that appears twice, the two values are
        // merged; for a scalar field, the later value replaces the earlier one.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  topic_ = s;
                  break;
                }
                // Field 3, length-delimited: 3 << 3 | 2 = 26. The payload bytes are taken as they
                // are.
                case 26: {

                  payload_ = input.readBytes();
                  break;
                }
                // Field 4, length-delimited: 4 << 3 | 2 = 34. When a Meta was already read, the
                // old value goes into subBuilder, the new one is parsed, and mergeFrom combines
                // them, with the new non-default values winning.
                case 34: {
                  Meta.Builder subBuilder = null;
                  if (meta_ != null) {
                    subBuilder = meta_.toBuilder();
                  }
                  // readMessage reads exactly the number of bytes given by the length prefix,
                  // using Meta's shared parser.
                  meta_ = input.readMessage(Meta.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(meta_);
                    // buildPartial returns the merged Meta without an initialization check, which
                    // Meta would pass in any case since it has no required fields.
                    meta_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // Field 5: 5 << 3 | 2 = 42.
                case 42: {
                  String s = input.readStringRequireUtf8();

                  title_ = s;
                  break;
                }
                // Field 6: 6 << 3 | 2 = 50.
                case 50: {
                  String s = input.readStringRequireUtf8();

                  alert_ = s;
                  break;
                }
                // Field 7: 7 << 3 | 2 = 58. Ext parsing drops all content, so this merge only
                // makes ext_ non-null.
                case 58: {
                  Ext.Builder subBuilder = null;
                  if (ext_ != null) {
                    subBuilder = ext_.toBuilder();
                  }
                  ext_ = input.readMessage(Ext.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(ext_);
                    ext_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The exception keeps a nested Meta that was already parsed when a later field fails.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates one parser for Notification; Meta and Ext have parsers of their own.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Notification.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Notification>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * A Notification with all strings and bytes empty and both nested fields null.
     */
    private static final Notification DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Notification();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Notification getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Notification> PARSER;

    public static Parser<Notification> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface NotificationAckRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Holds one string id in field 1, with the same layout as the other single-id ack requests.
   */
  public static final class NotificationAckRequest extends
      GeneratedMessageLite<NotificationAckRequest, NotificationAckRequest.Builder> implements
      NotificationAckRequestOrBuilder {
    private NotificationAckRequest() {
      id_ = "";
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    /**
     * Example: id "a" writes 0a 01 61, three bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
    }

    /**
     * For id "a": 1 tag + 1 length + 1 content byte = 3.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Any extra fields in the input are skipped, so an input with a longer layout but the same
     * field 1 still parses.
     */
    public static NotificationAckRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NotificationAckRequest, Builder> implements
        NotificationAckRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Copies, then stores the id.
       */
      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new NotificationAckRequest();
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
        // A non-empty id on other replaces this one in a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          NotificationAckRequest other = (NotificationAckRequest) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1, length-delimited, tag 10.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Keeps the partial ack on the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Shared parser for NotificationAckRequest.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (NotificationAckRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<NotificationAckRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default ack request with an empty id.
     */
    private static final NotificationAckRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NotificationAckRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static NotificationAckRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationAckRequest> PARSER;

    public static Parser<NotificationAckRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface NotificationAckResponseOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Code-and-reason reply with the same field layout as the other responses.
   */
  public static final class NotificationAckResponse extends
      GeneratedMessageLite<NotificationAckResponse, NotificationAckResponse.Builder> implements
      NotificationAckResponseOrBuilder {
    private NotificationAckResponse() {
      reason_ = "";
    }

    private int code_;

    /**
     * Unknown numbers read back as UNRECOGNIZED, while the raw number is kept.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * A SUCCESS reply with no reason writes nothing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * Zero when both fields are at their defaults; the zero is cached as well.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Decodes code and reason; unknown fields are skipped.
     */
    public static NotificationAckResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          NotificationAckResponse, Builder> implements
        NotificationAckResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Null codes are refused by the private setter.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new NotificationAckResponse();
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
        // Flags are non-zero for code and non-empty for reason.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          NotificationAckResponse other = (NotificationAckResponse) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 varint: 8.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Field 2 string: 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partial reply goes out with the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Parser created once on demand.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (NotificationAckResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<NotificationAckResponse>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default reply: SUCCESS with an empty reason.
     */
    private static final NotificationAckResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NotificationAckResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static NotificationAckResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NotificationAckResponse> PARSER;

    public static Parser<NotificationAckResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface MessageOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Like Notification without title, alert and ext: id (1), topic (2), payload bytes (3) and a
   * nested Meta (4). Fields 1 to 4 match Notification's, so a Message encoding parses as a
   * Notification with the extra fields empty. In the other direction, title, alert and ext are
   * skipped as unknown fields.
   */
  public static final class Message extends
      GeneratedMessageLite<Message, Message.Builder> implements
      MessageOrBuilder {
    /**
     * meta_ stays null, so hasMeta is false on a fresh Message.
     */
    private Message() {
      id_ = "";
      topic_ = "";
      payload_ = ByteString.EMPTY;
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    private String topic_;

    public String getTopic() {
      return topic_;
    }

    private void setTopic(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      topic_ = value;
    }

    private ByteString payload_;

    public ByteString getPayload() {
      return payload_;
    }

    private void setPayload(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      payload_ = value;
    }

    /**
     * Null means absent, and a Meta that is present is written even when empty.
     */
    private Meta meta_;

    public boolean hasMeta() {
      return meta_ != null;
    }

    /**
     * Falls back to Meta's default instance, so reading through it needs no null check.
     */
    public Meta getMeta() {
      return meta_ == null ? Meta.getDefaultInstance() : meta_;
    }

    private void setMeta(Meta value) {
      if (value == null) {
        throw new NullPointerException();
      }
      meta_ = value;
    }

    /**
     * Writes fields 1 to 4 in order. Field 4 is written whenever meta_ is non-null.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
      if (!topic_.isEmpty()) {
        output.writeString(2, getTopic());
      }
      if (!payload_.isEmpty()) {
        output.writeBytes(3, payload_);
      }
      if (meta_ != null) {
        output.writeMessage(4, getMeta());
      }
    }

    /**
     * Example: topic "t" and payload of 2 bytes give 3 + 4 = 7. Adding a default Meta adds 2 more,
     * for 9.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      if (!topic_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTopic());
      }
      if (!payload_.isEmpty()) {
        size += CodedOutputStream
          .computeBytesSize(3, payload_);
      }
      if (meta_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getMeta());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * A nested Meta is parsed and, when repeated, merged.
     */
    public static Message parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Message, Builder> implements
        MessageOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

      public Builder setTopic(String value) {
        copyOnWrite();
        instance.setTopic(value);
        return this;
      }

      public Builder setPayload(ByteString value) {
        copyOnWrite();
        instance.setPayload(value);
        return this;
      }

      /**
       * Stores the Meta reference; passing null throws NullPointerException after the copy.
       */
      public Builder setMeta(Meta value) {
        copyOnWrite();
        instance.setMeta(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Message();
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
          Message other = (Message) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          topic_ = visitor.visitString(
              !topic_.isEmpty(), topic_,
              !other.topic_.isEmpty(), other.topic_);
          payload_ = visitor.visitByteString(
              !payload_.isEmpty(), payload_,
              !other.payload_.isEmpty(), other.payload_);
          // Merges nested Meta values rather than replacing them when both are present.
          meta_ = visitor.visitMessage(meta_, other.meta_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  topic_ = s;
                  break;
                }
                // Field 3, tag 26: payload bytes, with no UTF-8 check.
                case 26: {

                  payload_ = input.readBytes();
                  break;
                }
                // Field 4, tag 34. A repeated Meta is merged into the earlier one through
                // subBuilder, in the same way as in Notification.
                case 34: {
                  Meta.Builder subBuilder = null;
                  if (meta_ != null) {
                    subBuilder = meta_.toBuilder();
                  }
                  meta_ = input.readMessage(Meta.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(meta_);
                    meta_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly built Message is attached to the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazy parser shared by all Message parses.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Message.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Message>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default Message: empty id, topic and payload, and no Meta.
     */
    private static final Message DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Message();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Message getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Message> PARSER;

    public static Parser<Message> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface MessageAckRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Holds one string id in field 1. Its bytes are the same as those of the other id-only ack
   * requests.
   */
  public static final class MessageAckRequest extends
      GeneratedMessageLite<MessageAckRequest, MessageAckRequest.Builder> implements
      MessageAckRequestOrBuilder {
    private MessageAckRequest() {
      id_ = "";
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    /**
     * Writes the id only when it is non-empty.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
    }

    /**
     * Size of field 1 alone, cached after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses only tag 10; other tags are skipped.
     */
    public static MessageAckRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MessageAckRequest, Builder> implements
        MessageAckRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Copies, then sets the id; null is refused.
       */
      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MessageAckRequest();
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
        // A non-empty id on other replaces this one.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MessageAckRequest other = (MessageAckRequest) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 string, tag 10.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partial result is kept on the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Shared parser for MessageAckRequest.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (MessageAckRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<MessageAckRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default request with an empty id.
     */
    private static final MessageAckRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MessageAckRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MessageAckRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MessageAckRequest> PARSER;

    public static Parser<MessageAckRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface MessageAckResponseOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Code-and-reason reply; its bytes are the same as those of the other reply types.
   */
  public static final class MessageAckResponse extends
      GeneratedMessageLite<MessageAckResponse, MessageAckResponse.Builder> implements
      MessageAckResponseOrBuilder {
    private MessageAckResponse() {
      reason_ = "";
    }

    private int code_;

    /**
     * UNRECOGNIZED is returned for a raw number that ErrCode does not list.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: INVALID_DATA writes 08 05; an empty reason adds nothing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * The example gives 2, and the value is cached.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Reads field 1 and field 2 only.
     */
    public static MessageAckResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MessageAckResponse, Builder> implements
        MessageAckResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * SUCCESS stores 0 and is therefore not written.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MessageAckResponse();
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
        // Non-default values of other replace this one's values in a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MessageAckResponse other = (MessageAckResponse) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 varint, tag 8.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Field 2 string, tag 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wraps the failure together with the partial reply.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Shared parser, created lazily.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (MessageAckResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<MessageAckResponse>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default reply: SUCCESS with an empty reason.
     */
    private static final MessageAckResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MessageAckResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MessageAckResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MessageAckResponse> PARSER;

    public static Parser<MessageAckResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ReshardRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Carries a ShardingKey in field 1 and its value string in field 2. SignInRequest carries the
   * same pair, but as fields 4 and 5.
   */
  public static final class ReshardRequest extends
      GeneratedMessageLite<ReshardRequest, ReshardRequest.Builder> implements
      ReshardRequestOrBuilder {
    /**
     * key_ stays 0, which is EMPTY.
     */
    private ReshardRequest() {
      val_ = "";
    }

    private int key_;

    /**
     * Example: a raw 1 gives LOCATION, and a raw 4 gives UNRECOGNIZED.
     */
    public ShardingKey getKey() {
      ShardingKey result = ShardingKey.forNumber(key_);
      return result == null ? ShardingKey.UNRECOGNIZED : result;
    }

    private void setKey(ShardingKey value) {
      if (value == null) {
        throw new NullPointerException();
      }
      key_ = value.getNumber();
    }

    private String val_;

    public String getVal() {
      return val_;
    }

    private void setVal(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      val_ = value;
    }

    /**
     * Example: LOCATION with an empty val writes only 08 01. An EMPTY key with val "9" writes only
     * 12 01 39.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (key_ != 0) {
        output.writeEnum(1, key_);
      }
      if (!val_.isEmpty()) {
        output.writeString(2, getVal());
      }
    }

    /**
     * Each example above takes 2 or 3 bytes, matching writeTo.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (key_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, key_);
      }
      if (!val_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getVal());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Unknown key numbers parse without error and read back as UNRECOGNIZED.
     */
    public static ReshardRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ReshardRequest, Builder> implements
        ReshardRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Stores the constant's number; EMPTY stores 0 and is not written.
       */
      public Builder setKey(ShardingKey value) {
        copyOnWrite();
        instance.setKey(value);
        return this;
      }

      public Builder setVal(String value) {
        copyOnWrite();
        instance.setVal(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ReshardRequest();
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
        // Key counts as set when non-zero and val when non-empty.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ReshardRequest other = (ReshardRequest) arg1;
          key_ = visitor.visitInt(
              key_ != 0, key_,
              other.key_ != 0, other.key_);
          val_ = visitor.visitString(
              !val_.isEmpty(), val_,
              !other.val_.isEmpty(), other.val_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 varint, tag 8; the raw number is not checked.
                case 8: {
                  int rawValue = input.readEnum();

                  key_ = rawValue;
                  break;
                }
                // Field 2 string, tag 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  val_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The exception carries a key that was already read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Shared parser for ReshardRequest.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ReshardRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ReshardRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default request: key EMPTY and an empty val.
     */
    private static final ReshardRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ReshardRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ReshardRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ReshardRequest> PARSER;

    public static Parser<ReshardRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface OpenAckRequestOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Holds one string id in field 1, with the same bytes as the other id-only ack requests.
   */
  public static final class OpenAckRequest extends
      GeneratedMessageLite<OpenAckRequest, OpenAckRequest.Builder> implements
      OpenAckRequestOrBuilder {
    private OpenAckRequest() {
      id_ = "";
    }

    private String id_;

    public String getId() {
      return id_;
    }

    private void setId(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      id_ = value;
    }

    /**
     * An empty id makes the whole encoding empty.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!id_.isEmpty()) {
        output.writeString(1, getId());
      }
    }

    /**
     * Counts tag, length and UTF-8 bytes of the id, and caches the total.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!id_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses only field 1; anything else is dropped.
     */
    public static OpenAckRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          OpenAckRequest, Builder> implements
        OpenAckRequestOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Copies, then sets; null throws NullPointerException.
       */
      public Builder setId(String value) {
        copyOnWrite();
        instance.setId(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new OpenAckRequest();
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
        // The merge takes other's id when that id is non-empty.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          OpenAckRequest other = (OpenAckRequest) arg1;
          id_ = visitor.visitString(
              !id_.isEmpty(), id_,
              !other.id_.isEmpty(), other.id_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 string, tag 10.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  id_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partial request is attached to the exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Parser created once, under the OpenAckRequest class lock.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (OpenAckRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<OpenAckRequest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default request with an empty id.
     */
    private static final OpenAckRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OpenAckRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static OpenAckRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<OpenAckRequest> PARSER;

    public static Parser<OpenAckRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface OpenAckResponseOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * Code-and-reason reply, laid out like the other responses.
   */
  public static final class OpenAckResponse extends
      GeneratedMessageLite<OpenAckResponse, OpenAckResponse.Builder> implements
      OpenAckResponseOrBuilder {
    private OpenAckResponse() {
      reason_ = "";
    }

    private int code_;

    /**
     * Maps the raw code; a raw 8 gives INVALID_APP.
     */
    public ErrCode getCode() {
      ErrCode result = ErrCode.forNumber(code_);
      return result == null ? ErrCode.UNRECOGNIZED : result;
    }

    private void setCode(ErrCode value) {
      if (value == null) {
        throw new NullPointerException();
      }
      code_ = value.getNumber();
    }

    private String reason_;

    public String getReason() {
      return reason_;
    }

    private void setReason(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      reason_ = value;
    }

    /**
     * Example: INVALID_APP with an empty reason writes 08 08.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (code_ != 0) {
        output.writeEnum(1, code_);
      }
      if (!reason_.isEmpty()) {
        output.writeString(2, getReason());
      }
    }

    /**
     * The example gives 2, computed once and cached.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!reason_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getReason());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * An empty array parses as SUCCESS with an empty reason.
     */
    public static OpenAckResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          OpenAckResponse, Builder> implements
        OpenAckResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Setting a non-zero code makes field 1 appear on the wire.
       */
      public Builder setCode(ErrCode value) {
        copyOnWrite();
        instance.setCode(value);
        return this;
      }

      public Builder setReason(String value) {
        copyOnWrite();
        instance.setReason(value);
        return this;
      }

    }

    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new OpenAckResponse();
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
        // Defaults on other leave this reply's fields untouched in a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          OpenAckResponse other = (OpenAckResponse) arg1;
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          reason_ = visitor.visitString(
              !reason_.isEmpty(), reason_,
              !other.reason_.isEmpty(), other.reason_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                // Field 1 varint, tag 8.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Field 2 string, tag 18.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  reason_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Keeps the partial reply on the wrapped exception.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Lazily creates the shared OpenAckResponse parser.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (OpenAckResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<OpenAckResponse>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Default reply: SUCCESS with an empty reason.
     */
    private static final OpenAckResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OpenAckResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static OpenAckResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<OpenAckResponse> PARSER;

    /**
     * All callers share the one parser that GET_PARSER creates.
     */
    public static Parser<OpenAckResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
