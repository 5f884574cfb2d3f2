/*
 * Holds a protobuf-lite message describing one network request: strings (request id, host, path,
 * query, remote IP), int fields (port, request length), an HttpMethod kept as its raw enum number,
 * nested Time and NetworkAnalysis messages, and a oneof networkRecord carrying either a Complete
 * (field 9) or a NetError (field 10). networkRecordCase_ and networkRecord_ together encode the
 * oneof: the int names the field number whose message the Object holds, and every cast of
 * networkRecord_ depends on it. writeTo and getSerializedSize emit fields in number order and skip
 * defaults. dynamicMethod serves the protobuf runtime for instance and builder creation, visitor
 * merging, stream parsing, and parser or default-instance lookup.
 */
package me.ele.mt.apm.model.log.network;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public  final class NetworkOuterClass {
  public interface NetworkOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * <pre>
   *网络请求类
   * </pre>
   */
  public  static final class Network extends
      GeneratedMessageLite<
          Network, Network.Builder> implements
      NetworkOrBuilder {
    /**
     * Strings start empty rather than null, because the serializers and VISIT call isEmpty on
     * them; the int fields start at 0 and the oneof case at 0 (not set).
     */
    private Network() {
      requestId_ = "";
      host_ = "";
      urlPath_ = "";
      queryString_ = "";
      remoteIp_ = "";
    }
    /**
     * <pre>
     *HTTP 方法
     * </pre>
     */
    public enum HttpMethod implements Internal.EnumLite {
      /**
       * <pre>
       *未知
       * </pre>
       *
       * <code>UNKNOW = 0;</code>
       */
      UNKNOW(0),
      /**
       * <pre>
       *GET方式获取，一般查询
       * </pre>
       *
       * <code>GET = 1;</code>
       */
      GET(1),
      /**
       * <pre>
       *用于提交
       * </pre>
       *
       * <code>POST = 2;</code>
       */
      POST(2),
      /**
       * <pre>
       * 与get类似，返回的响应中没有具体内容，可用于获取头部信息
       * </pre>
       *
       * <code>HEAD = 3;</code>
       */
      HEAD(3),
      /**
       * <pre>
       *PUT 方法请求服务器存储一个资源，通常要指定存储的位置。
       * </pre>
       *
       * <code>PUT = 4;</code>
       */
      PUT(4),
      /**
       * <pre>
       *请求服务器删除URL指定的页面。
       * </pre>
       *
       * <code>DELETE = 5;</code>
       */
      DELETE(5),
      /**
       * <pre>
       *请求服务器回送收到的请求信息，该方法用于测试或诊断。
       * </pre>
       *
       * <code>TRACE = 6;</code>
       */
      TRACE(6),
      /**
       * <pre>
       *保留将来使用
       * </pre>
       *
       * <code>CONNECT = 7;</code>
       */
      CONNECT(7),
      /**
       * forNumber never yields UNRECOGNIZED, and httpMethod_ stores the raw int, so a number
       * outside 0..7 read from a stream is kept as that number, not as this constant.
       */
      UNRECOGNIZED(-1),
      ;

      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * Maps the wire number to a constant, e.g. forNumber(2) gives POST; any number outside 0..7,
       * including -1, gives null.
       */
      public static HttpMethod forNumber(int value) {
        switch (value) {
          case 0: return UNKNOW;
          case 1: return GET;
          case 2: return POST;
          case 3: return HEAD;
          case 4: return PUT;
          case 5: return DELETE;
          case 6: return TRACE;
          case 7: return CONNECT;
          default: return null;
        }
      }

      /**
       * Adapts forNumber to the runtime's EnumLiteMap lookup interface.
       */
      private static final Internal.EnumLiteMap<
          HttpMethod> internalValueMap =
            new Internal.EnumLiteMap<HttpMethod>() {
              @Override
              public HttpMethod findValueByNumber(int number) {
                return HttpMethod.forNumber(number);
              }
            };


      private final int value;

      private HttpMethod(int value) {
        this.value = value;
      }
    }

    /**
     * The case numbers equal the oneof field numbers, which lets networkRecordCase_ be compared
     * directly with 9 and 10 elsewhere.
     */
    public enum NetworkRecordCase implements
        Internal.EnumLite {
      COMPLETE(9),
      NETERROR(10),
      NETWORKRECORD_NOT_SET(0);
      private final int value;
      private NetworkRecordCase(int value) {
        this.value = value;
      }

      public static NetworkRecordCase forNumber(int value) {
        switch (value) {
          case 9: return COMPLETE;
          case 10: return NETERROR;
          case 0: return NETWORKRECORD_NOT_SET;
          default: return null;
        }
      }
      @Override
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * Converts the stored case number through forNumber; only 0, 9 and 10 map to a constant.
     */
    public NetworkRecordCase
    getNetworkRecordCase() {
      return NetworkRecordCase.forNumber(
          networkRecordCase_);
    }

    /**
     * 0 means no oneof member is set; 9 means networkRecord_ is a Complete, and 10 means it is a
     * NetError. The number must change together with networkRecord_, or the casts in writeTo and
     * getSerializedSize fail.
     */
    private int networkRecordCase_ = 0;
    private Object networkRecord_;
    private String requestId_;
    /**
     * <pre>
     *请求id
     * </pre>
     *
     * <code>string requestId = 1;</code>
     */
    public String getRequestId() {
      return requestId_;
    }

    private String host_;
    /**
     * <pre>
     *请求主机
     * </pre>
     *
     * <code>string host = 2;</code>
     */
    public String getHost() {
      return host_;
    }

    private String urlPath_;
    /**
     * <pre>
     *路径
     * </pre>
     *
     * <code>string urlPath = 3;</code>
     */
    public String getUrlPath() {
      return urlPath_;
    }

    /**
     * Fields 4, 5 and 6 have no getters here and are read and written directly by the serializers,
     * VISIT and the parser.
     */
    private int port_;

    /**
     * Holds the HttpMethod number, not the enum constant, so values the enum does not list survive
     * a parse.
     */
    private int httpMethod_;

    private int reqLength_;

    private String queryString_;
    /**
     * <pre>
     *请求参数
     * </pre>
     *
     * <code>string queryString = 7;</code>
     */
    public String getQueryString() {
      return queryString_;
    }

    private TimeOuterClass.Time time_;
    /**
     * <pre>
     *请求时间
     * </pre>
     */
    public TimeOuterClass.Time getTime() {
      // Returns Time's default instance when field 8 was never set, so callers never see null.
      return time_ == null ? TimeOuterClass.Time.getDefaultInstance() : time_;
    }

    private NetworkAnalysisOuterClass.NetworkAnalysis networkAnalysis_;
    /**
     * <pre>
     *前端内部分析结果
     * </pre>
     */
    public NetworkAnalysisOuterClass.NetworkAnalysis getNetworkAnalysis() {
      return networkAnalysis_ == null ? NetworkAnalysisOuterClass.NetworkAnalysis.getDefaultInstance() : networkAnalysis_;
    }

    private String remoteIp_;
    /**
     * <pre>
     *远端地址
     * </pre>
     *
     * <code>string remoteIp = 12;</code>
     */
    public String getRemoteIp() {
      return remoteIp_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!requestId_.isEmpty()) {
        output.writeString(1, getRequestId());
      }
      if (!host_.isEmpty()) {
        output.writeString(2, getHost());
      }
      if (!urlPath_.isEmpty()) {
        output.writeString(3, getUrlPath());
      }
      if (port_ != 0) {
        output.writeInt32(4, port_);
      }
      // UNKNOW is 0, so this is the same non-default test as the `!= 0` check VISIT uses for
      // httpMethod_.
      if (httpMethod_ != HttpMethod.UNKNOW.getNumber()) {
        output.writeEnum(5, httpMethod_);
      }
      if (reqLength_ != 0) {
        output.writeInt32(6, reqLength_);
      }
      if (!queryString_.isEmpty()) {
        output.writeString(7, getQueryString());
      }
      if (time_ != null) {
        output.writeMessage(8, getTime());
      }
      // Only one of the two oneof branches can run, because the case field holds a single number.
      // The cast is valid only while that number matches the object stored in networkRecord_.
      if (networkRecordCase_ == 9) {
        output.writeMessage(9, (CompleteOuterClass.Complete) networkRecord_);
      }
      if (networkRecordCase_ == 10) {
        output.writeMessage(10, (NetErrorOuterClass.NetError) networkRecord_);
      }
      if (networkAnalysis_ != null) {
        output.writeMessage(11, getNetworkAnalysis());
      }
      if (!remoteIp_.isEmpty()) {
        output.writeString(12, getRemoteIp());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means not computed yet. The first result is cached, so later field changes would not be
      // reflected.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!requestId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getRequestId());
      }
      if (!host_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getHost());
      }
      if (!urlPath_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getUrlPath());
      }
      // int32 values are varint-encoded: port 8080 costs 1 tag byte plus 2 varint bytes, which is
      // 3; a negative value takes a 10-byte varint.
      if (port_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(4, port_);
      }
      if (httpMethod_ != HttpMethod.UNKNOW.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(5, httpMethod_);
      }
      if (reqLength_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, reqLength_);
      }
      if (!queryString_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(7, getQueryString());
      }
      if (time_ != null) {
        size += CodedOutputStream
          .computeMessageSize(8, getTime());
      }
      // Mirrors writeTo's oneof branches so the computed size matches the bytes actually written.
      if (networkRecordCase_ == 9) {
        size += CodedOutputStream
          .computeMessageSize(9, (CompleteOuterClass.Complete) networkRecord_);
      }
      if (networkRecordCase_ == 10) {
        size += CodedOutputStream
          .computeMessageSize(10, (NetErrorOuterClass.NetError) networkRecord_);
      }
      if (networkAnalysis_ != null) {
        size += CodedOutputStream
          .computeMessageSize(11, getNetworkAnalysis());
      }
      if (!remoteIp_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(12, getRemoteIp());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * <pre>
     *网络请求类
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Network, Builder> implements
        NetworkOrBuilder {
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
          return new Network();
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
        // Each string, int and nested field is combined through the visitor, with "set" meaning
        // non-empty, non-zero or non-null; with the merge visitor, other's set values win.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Network other = (Network) arg1;
          requestId_ = visitor.visitString(
              !requestId_.isEmpty(), requestId_,
              !other.requestId_.isEmpty(), other.requestId_);
          host_ = visitor.visitString(
              !host_.isEmpty(), host_,
              !other.host_.isEmpty(), other.host_);
          urlPath_ = visitor.visitString(
              !urlPath_.isEmpty(), urlPath_,
              !other.urlPath_.isEmpty(), other.urlPath_);
          port_ = visitor.visitInt(
              port_ != 0, port_,
              other.port_ != 0, other.port_);
          httpMethod_ = visitor.visitInt(
              httpMethod_ != 0, httpMethod_,
              other.httpMethod_ != 0, other.httpMethod_);
          reqLength_ = visitor.visitInt(
              reqLength_ != 0, reqLength_,
              other.reqLength_ != 0, other.reqLength_);
          queryString_ = visitor.visitString(
              !queryString_.isEmpty(), queryString_,
              !other.queryString_.isEmpty(), other.queryString_);
          time_ = (TimeOuterClass.Time) visitor.visitMessage(time_, other.time_);
          networkAnalysis_ = (NetworkAnalysisOuterClass.NetworkAnalysis) visitor.visitMessage(networkAnalysis_, other.networkAnalysis_);
          remoteIp_ = visitor.visitString(
              !remoteIp_.isEmpty(), remoteIp_,
              !other.remoteIp_.isEmpty(), other.remoteIp_);
          // The branch is chosen by other's case. If both sides hold the same member, the messages
          // are merged; otherwise visitOneofMessage takes other's value.
          switch (other.getNetworkRecordCase()) {
            case COMPLETE: {
              networkRecord_ = visitor.visitOneofMessage(
                  networkRecordCase_ == 9, networkRecord_, other.networkRecord_);
              break;
            }
            case NETERROR: {
              networkRecord_ = visitor.visitOneofMessage(
                  networkRecordCase_ == 10, networkRecord_, other.networkRecord_);
              break;
            }
            case NETWORKRECORD_NOT_SET: {
              visitor.visitOneofNotSet(
                  networkRecordCase_ != 0);
              break;
            }
          }
          // The case number is copied only during a merge and only when other has a member set, so
          // merging an empty other keeps ours. For example, ours at 10 (NetError) merged with
          // other at 9 leaves other's Complete in networkRecord_ and sets the case to 9.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            if (other.networkRecordCase_ != 0) {
              networkRecordCase_  = other.networkRecordCase_;
            }

          }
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
                case 10: {
                  String s = input.readStringRequireUtf8();

                  requestId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  host_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  urlPath_ = s;
                  break;
                }
                // 32 = 4<<3 | 0: field 4 (port) as a varint.
                case 32: {

                  port_ = input.readInt32();
                  break;
                }
                // The enum number is stored without checking it against HttpMethod, so a number
                // the enum does not list is kept and written back out unchanged.
                case 40: {
                  int rawValue = input.readEnum();

                  httpMethod_ = rawValue;
                  break;
                }
                case 48: {

                  reqLength_ = input.readInt32();
                  break;
                }
                // 58 = 7<<3 | 2: queryString as a length-delimited UTF-8 string.
                case 58: {
                  String s = input.readStringRequireUtf8();

                  queryString_ = s;
                  break;
                }
                // 66 = 8<<3 | 2. If time_ is already set, the newly read Time is merged into the
                // existing one.
                case 66: {
                  TimeOuterClass.Time.Builder subBuilder = null;
                  if (time_ != null) {
                    subBuilder = time_.toBuilder();
                  }
                  time_ = input.readMessage(TimeOuterClass.Time.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(time_);
                    time_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // 74 = 9<<3 | 2. The existing record is merged only if the oneof already holds a
                // Complete; a NetError held before is replaced, so the last oneof member in the
                // stream wins.
                case 74: {
                  CompleteOuterClass.Complete.Builder subBuilder = null;
                  if (networkRecordCase_ == 9) {
                    subBuilder = ((CompleteOuterClass.Complete) networkRecord_).toBuilder();
                  }
                  networkRecord_ =
                      input.readMessage(CompleteOuterClass.Complete.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((CompleteOuterClass.Complete) networkRecord_);
                    networkRecord_ = subBuilder.buildPartial();
                  }
                  networkRecordCase_ = 9;
                  break;
                }
                // 82 = 10<<3 | 2: the same rule for NetError, which replaces a held Complete and
                // sets the case to 10.
                case 82: {
                  NetErrorOuterClass.NetError.Builder subBuilder = null;
                  if (networkRecordCase_ == 10) {
                    subBuilder = ((NetErrorOuterClass.NetError) networkRecord_).toBuilder();
                  }
                  networkRecord_ =
                      input.readMessage(NetErrorOuterClass.NetError.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((NetErrorOuterClass.NetError) networkRecord_);
                    networkRecord_ = subBuilder.buildPartial();
                  }
                  networkRecordCase_ = 10;
                  break;
                }
                // 90 = 11<<3 | 2. A repeated networkAnalysis field is merged into the current
                // value rather than replacing it.
                case 90: {
                  NetworkAnalysisOuterClass.NetworkAnalysis.Builder subBuilder = null;
                  if (networkAnalysis_ != null) {
                    subBuilder = networkAnalysis_.toBuilder();
                  }
                  networkAnalysis_ = input.readMessage(NetworkAnalysisOuterClass.NetworkAnalysis.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(networkAnalysis_);
                    networkAnalysis_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // 98 = 12<<3 | 2: remoteIp as a string.
                case 98: {
                  String s = input.readStringRequireUtf8();

                  remoteIp_ = s;
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as a RuntimeException carrying the partly filled message; a plain
            // IOException is first wrapped in InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to this case after a successful parse and returns
        // DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation: the volatile field and the class lock make racing first
          // callers share one parser.
          if (PARSER == null) {    synchronized (Network.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<Network>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Network DEFAULT_INSTANCE;
    static {
      // The shared immutable empty Network behind Builder seeding, parser creation and
      // GET_DEFAULT_INSTANCE.
      DEFAULT_INSTANCE = new Network();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Network> PARSER;

    /**
     * Goes through getParserForType, which reaches GET_PARSER in dynamicMethod and creates the
     * parser lazily.
     */
    public static Parser<Network> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
