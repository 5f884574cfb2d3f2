/*
 * Holds a protobuf-lite message for a network analysis record: three strings (url pattern, region,
 * city) and two nested messages (a TimeWrapper and a UserTraceTag). The getters return stored
 * values, and the nested getters substitute the nested type's default instance when a field is
 * unset (null). writeTo and getSerializedSize walk the same five fields in field-number order and
 * skip fields that hold defaults, so the two must be changed together. dynamicMethod is the single
 * hook the protobuf runtime calls to create instances and builders, merge with another message
 * through a visitor, parse from a stream, and hand out the shared parser and default instance.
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

public  final class NetworkAnalysisOuterClass {
  public interface NetworkAnalysisOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   *网络分析
   * </pre>
   */
  public  static final class NetworkAnalysis extends
      GeneratedMessageLite<
          NetworkAnalysis, NetworkAnalysis.Builder> implements
      NetworkAnalysisOrBuilder {
    /**
     * Strings start empty so the isEmpty checks in writeTo, getSerializedSize and VISIT never meet
     * null; nested messages stay null, and null means unset.
     */
    private NetworkAnalysis() {
      urlPattern_ = "";
      region_ = "";
      city_ = "";
    }
    private String urlPattern_;
    /**
     * <pre>
     *路由模式
     * </pre>
     *
     * <code>string urlPattern = 1;</code>
     */
    public String getUrlPattern() {
      return urlPattern_;
    }
    private String region_;
    /**
     * <pre>
     *省份
     * </pre>
     *
     * <code>string region = 2;</code>
     */
    public String getRegion() {
      return region_;
    }
    private TimeWrapperOuterClass.TimeWrapper timeWrapper_;
    /**
     * <pre>
     *请求时间
     * </pre>
     */
    public TimeWrapperOuterClass.TimeWrapper getTimeWrapper() {
      // Never returns null, so this getter alone cannot tell an unset field 3 from one set to an
      // all-default TimeWrapper.
      return timeWrapper_ == null ? TimeWrapperOuterClass.TimeWrapper.getDefaultInstance() : timeWrapper_;
    }
    private UserTraceTagOuterClass.UserTraceTag userTraceTag_;
    /**
     * <pre>
     *用户定义标签/追踪id
     * </pre>
     */
    public UserTraceTagOuterClass.UserTraceTag getUserTraceTag() {
      return userTraceTag_ == null ? UserTraceTagOuterClass.UserTraceTag.getDefaultInstance() : userTraceTag_;
    }
    private String city_;
    /**
     * <pre>
     *城市
     * </pre>
     *
     * <code>string city = 5;</code>
     */
    public String getCity() {
      return city_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Under the proto3 default rule, empty strings and null messages are not written. The field
      // numbers here must agree with the tags matched in MERGE_FROM_STREAM; for example, field 1
      // written as a string is read back as tag 10.
      if (!urlPattern_.isEmpty()) {
        output.writeString(1, getUrlPattern());
      }
      if (!region_.isEmpty()) {
        output.writeString(2, getRegion());
      }
      if (timeWrapper_ != null) {
        output.writeMessage(3, getTimeWrapper());
      }
      if (userTraceTag_ != null) {
        output.writeMessage(4, getUserTraceTag());
      }
      if (!city_.isEmpty()) {
        output.writeString(5, getCity());
      }
    }

    @Override
    public int getSerializedSize() {
      // A stored value of -1 means not yet computed. After the first call the size is cached and
      // returned as is, so it assumes the fields no longer change once it has been measured.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!urlPattern_.isEmpty()) {
        // The string size counts the tag, the length prefix and the UTF-8 bytes; for example,
        // urlPattern "abc" costs 1 + 1 + 3 = 5 bytes.
        size += CodedOutputStream
          .computeStringSize(1, getUrlPattern());
      }
      if (!region_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getRegion());
      }
      if (timeWrapper_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getTimeWrapper());
      }
      if (userTraceTag_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getUserTraceTag());
      }
      if (!city_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getCity());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * <pre>
     *网络分析
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          NetworkAnalysis, Builder> implements
        NetworkAnalysisOrBuilder {
      /**
       * The builder is seeded from DEFAULT_INSTANCE and exposes only the operations it inherits
       * from the base builder.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new NetworkAnalysis();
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
          NetworkAnalysis other = (NetworkAnalysis) arg1;
          // visitString is given whether each side is non-empty; with the merge visitor, a
          // non-empty value from other replaces ours, and an empty one leaves ours alone.
          urlPattern_ = visitor.visitString(
              !urlPattern_.isEmpty(), urlPattern_,
              !other.urlPattern_.isEmpty(), other.urlPattern_);
          region_ = visitor.visitString(
              !region_.isEmpty(), region_,
              !other.region_.isEmpty(), other.region_);
          // With the merge visitor, two present nested messages are merged field by field; a null
          // on either side keeps the other side's message.
          timeWrapper_ = (TimeWrapperOuterClass.TimeWrapper) visitor.visitMessage(timeWrapper_, other.timeWrapper_);
          userTraceTag_ = (UserTraceTagOuterClass.UserTraceTag) visitor.visitMessage(userTraceTag_, other.userTraceTag_);
          city_ = visitor.visitString(
              !city_.isEmpty(), city_,
              !other.city_.isEmpty(), other.city_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            // Tags are read until 0 (end of input) or until skipField returns false; tags for
            // unknown field numbers are skipped and not kept.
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
                // A tag is the field number shifted left by 3, OR the wire type: 10 = 1<<3 | 2, a
                // length-delimited string for field 1. readStringRequireUtf8 throws on invalid
                // UTF-8.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  urlPattern_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  region_ = s;
                  break;
                }
                case 26: {
                  // If timeWrapper_ already holds a value, for example when field 3 appears twice
                  // in the stream, the newly read message is merged into it rather than replacing
                  // it.
                  TimeWrapperOuterClass.TimeWrapper.Builder subBuilder = null;
                  if (timeWrapper_ != null) {
                    subBuilder = timeWrapper_.toBuilder();
                  }
                  timeWrapper_ = input.readMessage(TimeWrapperOuterClass.TimeWrapper.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(timeWrapper_);
                    timeWrapper_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 34: {
                  UserTraceTagOuterClass.UserTraceTag.Builder subBuilder = null;
                  if (userTraceTag_ != null) {
                    subBuilder = userTraceTag_.toBuilder();
                  }
                  userTraceTag_ = input.readMessage(UserTraceTagOuterClass.UserTraceTag.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(userTraceTag_);
                    userTraceTag_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  city_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave here as a RuntimeException carrying this partly filled message. A
            // plain IOException is first wrapped in InvalidProtocolBufferException so callers see
            // one exception type.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM has no return of its own; after a successful parse it falls through to
        // this case and returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation: the volatile PARSER plus the class lock make concurrent
          // first callers share one parser.
          if (PARSER == null) {    synchronized (NetworkAnalysis.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<NetworkAnalysis>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final NetworkAnalysis DEFAULT_INSTANCE;
    static {
      // The single immutable empty instance behind getDefaultInstance, the nested getters of
      // enclosing messages, Builder seeding and the parser.
      DEFAULT_INSTANCE = new NetworkAnalysis();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static NetworkAnalysis getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<NetworkAnalysis> PARSER;

    public static Parser<NetworkAnalysis> parser() {
      // getParserForType routes back into dynamicMethod with GET_PARSER, which creates the shared
      // parser on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
