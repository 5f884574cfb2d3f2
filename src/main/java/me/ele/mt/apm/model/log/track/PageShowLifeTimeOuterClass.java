/*
 * Defines a protobuf-lite message with four proto3 fields: an enum number (field 1), two UTF-8
 * strings (fields 2 and 3) and a 64-bit integer (field 4). writeTo emits only non-default fields
 * in field order, getSerializedSize computes and caches the matching length, and the
 * MERGE_FROM_STREAM case of dynamicMethod reads the same tags back into this instance. The
 * constructor sets both strings to "" because every encode, size and visit step calls isEmpty on
 * them. Builders and the single lazily built parser are based on the immutable DEFAULT_INSTANCE.
 */
package me.ele.mt.apm.model.log.track;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

@SuppressWarnings("ALL")
public final class PageShowLifeTimeOuterClass {

    public interface PageShowLifeTimeOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code PageShowLifeTime}
     */
    public static final class PageShowLifeTime extends
            GeneratedMessageLite<
                    PageShowLifeTime, PageShowLifeTime.Builder> implements
            PageShowLifeTimeOrBuilder {
        private PageShowLifeTime() {
            pageId_ = "";
            pageName_ = "";
        }

        /**
         * Protobuf enum {@code PageShowLifeTime.Type}
         */
        public enum Type
                implements Internal.EnumLite {
            /**
             * <code>PAGE_SHOW = 0;</code>
             */
            PAGE_SHOW(0),
            /**
             * <code>PAGE_HIDE = 1;</code>
             */
            PAGE_HIDE(1),
            UNRECOGNIZED(-1),
            ;

            public final int getNumber() {
                return value;
            }

            /**
             * Only 0 and 1 map to constants; 2, -1 or any other number yields null, so a caller
             * must check before use.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return PAGE_SHOW;
                    case 1:
                        return PAGE_HIDE;
                    default:
                        return null;
                }
            }

            private static final Internal.EnumLiteMap<
                    Type> internalValueMap =
                    new Internal.EnumLiteMap<Type>() {
                        public Type findValueByNumber(int number) {
                            return Type.forNumber(number);
                        }
                    };


            private final int value;

            private Type(int value) {
                this.value = value;
            }
        }

        /**
         * Raw enum number; it defaults to 0, which is PAGE_SHOW, so that type is never written and
         * a reader cannot tell it from an absent field.
         */
        private int type_;

        private String pageId_;

        /**
         * Returns field 2 as stored; it starts as "" and a parse stores a non-null string.
         */
        public String getPageId() {
            return pageId_;
        }

        private String pageName_;
        /**
         * <code>string pageName = 3;</code>
         */
        public String getPageName() {
            return pageName_;
        }

        /**
         * Field 4, int64; 0 is its default and is not serialized.
         */
        private long occurAt_;

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each check mirrors one in getSerializedSize; changing one without the other would
            // make the cached length disagree with the bytes written.
            if (type_ != Type.PAGE_SHOW.getNumber()) {
                output.writeEnum(1, type_);
            }
            if (!pageId_.isEmpty()) {
                output.writeString(2, getPageId());
            }
            if (!pageName_.isEmpty()) {
                output.writeString(3, getPageName());
            }
            if (occurAt_ != 0L) {
                output.writeInt64(4, occurAt_);
            }
        }

        /**
         * Caches its result in memoizedSerializedSize (-1 means not yet computed). Example: type_
         * PAGE_HIDE (1), pageId_ "p1", empty pageName_ and occurAt_ 0 give 2 bytes for field 1 and
         * 4 for field 2 (tag, length, two bytes), totalling 6.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (type_ != Type.PAGE_SHOW.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, type_);
            }
            if (!pageId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getPageId());
            }
            if (!pageName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getPageName());
            }
            if (occurAt_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(4, occurAt_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Protobuf type {@code PageShowLifeTime}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PageShowLifeTime, Builder> implements
                PageShowLifeTimeOrBuilder {
            /**
             * Private, so builders come only from the NEW_BUILDER case; each starts from
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PageShowLifeTime();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Returning a non-null value signals the message is initialized, which holds for
                // any contents since no field is required.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing needs freezing: the fields are primitives and Strings, which are already
                // immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // Each field is reported present only when non-default, and the visitor picks the
                // resulting value; with a merge visitor a non-empty other.pageName_ replaces
                // pageName_.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PageShowLifeTime other = (PageShowLifeTime) arg1;
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    pageId_ = visitor.visitString(!pageId_.isEmpty(), pageId_, !other.pageId_.isEmpty(),
                            other.pageId_);
                    pageName_ = visitor.visitString(!pageName_.isEmpty(), pageName_, !other.pageName_.isEmpty(),
                            other.pageName_);
                    occurAt_ = visitor.visitLong(occurAt_ != 0L, occurAt_, other.occurAt_ != 0L, other.occurAt_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tags 8 and 32 are varints for fields 1 and 4 (number*8 + 0); 18 and
                            // 26 are length-delimited strings for fields 2 and 3 (number*8 + 2). A
                            // repeated tag overwrites the earlier value.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    type_ = input.readEnum();
                                    break;
                                case 18:
                                    pageId_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    pageName_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    occurAt_ = input.readInt64();
                                    break;
                                default:
                                    // Skipped fields are not retained; a false return marks an
                                    // end-group tag and stops parsing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both catch blocks rethrow unchecked, with this partly read message
                        // attached so it is reachable from the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Parsing falls through to here and returns DEFAULT_INSTANCE; the decoded
                    // values remain in this, the instance being filled.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation of the one parser, which builds new messages
                    // from DEFAULT_INSTANCE; the volatile field makes the published parser visible
                    // to all threads.
                    Parser<PageShowLifeTime> parser = PARSER;
                    if (parser == null) {
                        synchronized (PageShowLifeTime.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PageShowLifeTime>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Created and made immutable during class initialization, before parser() or a Builder can
         * use it.
         */
        private static final PageShowLifeTime DEFAULT_INSTANCE = new PageShowLifeTime();
        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private static volatile Parser<PageShowLifeTime> PARSER;

        /**
         * Returns the shared parser via getParserForType, which reaches the GET_PARSER case above.
         */
        public static Parser<PageShowLifeTime> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
