/*
 * Represents one custom measurement record as a protobuf-lite message: a measurement name plus
 * four string-keyed maps holding string tags, string values, 64-bit integer values and double
 * values. Callers fill it through Builder, whose setters copy the message on write and then go
 * through the private copy-on-write map accessors. writeTo and getSerializedSize encode the name
 * as field 1 and each map entry as a nested key/value message under fields 2 to 5. dynamicMethod,
 * driven by the protobuf runtime, handles parsing, merging, freezing and parser creation, with the
 * frozen DEFAULT_INSTANCE as the starting point for builders and the parser.
 */
package me.ele.mt.apm.model.log.custom;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class CustomOuterClass {
    public interface CustomOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Custom extends GeneratedMessageLite<Custom, Custom.Builder> implements CustomOrBuilder {
        /**
         * Frozen in the static block, which also freezes its four maps, so any code that writes to
         * a map must replace it with a mutable copy first.
         */
        private static final Custom DEFAULT_INSTANCE;
        /**
         * Created on the first GET_PARSER request; volatile so the double-checked lock publishes a
         * fully built parser.
         */
        private static volatile Parser<Custom> PARSER;
        private int bitField0_;
        private MapFieldLite<String, Double> doubleFields_;
        private MapFieldLite<String, Long> longFields_;
        /**
         * An empty string means unset: it is neither written nor counted in the size, and the
         * merge visitor treats it as absent.
         */
        private String measurement_;
        private MapFieldLite<String, String> stringFields_;
        private MapFieldLite<String, String> tags_;

        static {
            DEFAULT_INSTANCE = new Custom();
            Custom.DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Each map starts as the shared empty MapFieldLite, which is immutable, so the first write
         * through an internalGetMutable method or the parser swaps in a private copy.
         */
        private Custom() {
            super();
            this.tags_ = MapFieldLite.emptyMapField();
            this.stringFields_ = MapFieldLite.emptyMapField();
            this.longFields_ = MapFieldLite.emptyMapField();
            this.doubleFields_ = MapFieldLite.emptyMapField();
            this.measurement_ = "";
        }

        public String getMeasurement() {
            return this.measurement_;
        }

        /**
         * Null is rejected explicitly so that the empty string stays the only unset value; only
         * Builder calls this, after copyOnWrite.
         */
        private void setMeasurement(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.measurement_ = value;
        }

        private MapFieldLite<String, String> internalGetTags() {
            return this.tags_;
        }

        /**
         * Copies only while the current map is immutable, so the first write after construction or
         * freezing gets a private map and later writes reuse it; the string, long and double maps
         * below follow the same pattern.
         */
        private MapFieldLite<String, String> internalGetMutableTags() {
            if (!this.tags_.isMutable()) {
                this.tags_ = this.tags_.mutableCopy();
            }

            return this.tags_;
        }

        /**
         * Gives Builder.putAllTags the mutable map as a plain Map, so its writes land in this
         * message.
         */
        private Map<String, String> getMutableTagsMap() {
            return this.internalGetMutableTags();
        }

        private MapFieldLite<String, String> internalGetStringFields() {
            return this.stringFields_;
        }

        private MapFieldLite<String, String> internalGetMutableStringFields() {
            if (!this.stringFields_.isMutable()) {
                this.stringFields_ = this.stringFields_.mutableCopy();
            }

            return this.stringFields_;
        }

        private Map<String, String> getMutableStringFieldsMap() {
            return this.internalGetMutableStringFields();
        }

        private MapFieldLite<String, Long> internalGetLongFields() {
            return this.longFields_;
        }

        private MapFieldLite<String, Long> internalGetMutableLongFields() {
            if (!this.longFields_.isMutable()) {
                this.longFields_ = this.longFields_.mutableCopy();
            }

            return this.longFields_;
        }

        private Map<String, Long> getMutableLongFieldsMap() {
            return this.internalGetMutableLongFields();
        }

        private MapFieldLite<String, Double> internalGetDoubleFields() {
            return this.doubleFields_;
        }

        private MapFieldLite<String, Double> internalGetMutableDoubleFields() {
            if (!this.doubleFields_.isMutable()) {
                this.doubleFields_ = this.doubleFields_.mutableCopy();
            }

            return this.doubleFields_;
        }

        private Map<String, Double> getMutableDoubleFieldsMap() {
            return this.internalGetMutableDoubleFields();
        }

        /**
         * Field 1 is written only when non-empty. Each map entry becomes its own length-delimited
         * occurrence of field 2 (tags), 3 (string fields), 4 (long fields) or 5 (double fields),
         * encoded by the matching default entry as a small message with the key as field 1 and the
         * value as field 2. getSerializedSize must visit exactly the same entries, or the bytes
         * written would not match the reserved size.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.measurement_.isEmpty()) {
                output.writeString(1, this.getMeasurement());
            }

            Iterator<Map.Entry<String, String>> tagsIterator = this.internalGetTags().entrySet().iterator();
            while (tagsIterator.hasNext()) {
                Map.Entry<String, String> entry = tagsIterator.next();
                TagsDefaultEntryHolder.defaultEntry.serializeTo(output, 2, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, String>> stringFieldsIterator = this.internalGetStringFields().entrySet().iterator();
            while (stringFieldsIterator.hasNext()) {
                Map.Entry<String, String> entry = stringFieldsIterator.next();
                StringFieldsDefaultEntryHolder.defaultEntry.serializeTo(output, 3, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, Long>> longFieldsIterator = this.internalGetLongFields().entrySet().iterator();
            while (longFieldsIterator.hasNext()) {
                Map.Entry<String, Long> entry = longFieldsIterator.next();
                LongFieldsDefaultEntryHolder.defaultEntry.serializeTo(output, 4, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, Double>> doubleFieldsIterator = this.internalGetDoubleFields().entrySet().iterator();
            while (doubleFieldsIterator.hasNext()) {
                Map.Entry<String, Double> entry = doubleFieldsIterator.next();
                DoubleFieldsDefaultEntryHolder.defaultEntry.serializeTo(output, 5, entry.getKey(), entry.getValue());
            }
        }

        public int getSerializedSize() {
            // -1 means not yet computed; the cached total is returned as is, so the name and maps
            // must not change after the first call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            int computedSize = 0;
            if (!this.measurement_.isEmpty()) {
                // A string costs its tag, a varint length and its UTF-8 bytes: a measurement of
                // "cpu" takes 1 + 1 + 3 = 5 bytes.
                computedSize = CodedOutputStream.computeStringSize(1, this.getMeasurement());
            }

            Iterator<Map.Entry<String, String>> tagsIterator = this.internalGetTags().entrySet().iterator();
            while (tagsIterator.hasNext()) {
                Map.Entry<String, String> entry = tagsIterator.next();
                // computeMessageSize counts each entry's field tag and length prefix as well as
                // its key and value bytes, matching what serializeTo writes.
                computedSize += TagsDefaultEntryHolder.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, String>> stringFieldsIterator = this.internalGetStringFields().entrySet().iterator();
            while (stringFieldsIterator.hasNext()) {
                Map.Entry<String, String> entry = stringFieldsIterator.next();
                computedSize += StringFieldsDefaultEntryHolder.defaultEntry.computeMessageSize(3, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, Long>> longFieldsIterator = this.internalGetLongFields().entrySet().iterator();
            while (longFieldsIterator.hasNext()) {
                Map.Entry<String, Long> entry = longFieldsIterator.next();
                computedSize += LongFieldsDefaultEntryHolder.defaultEntry.computeMessageSize(4, entry.getKey(), entry.getValue());
            }

            Iterator<Map.Entry<String, Double>> doubleFieldsIterator = this.internalGetDoubleFields().entrySet().iterator();
            while (doubleFieldsIterator.hasNext()) {
                Map.Entry<String, Double> entry = doubleFieldsIterator.next();
                computedSize += DoubleFieldsDefaultEntryHolder.defaultEntry.computeMessageSize(5, entry.getKey(), entry.getValue());
            }

            this.memoizedSerializedSize = computedSize;
            return computedSize;
        }

        public static Builder newBuilder() {
            // Each new builder starts from the empty default instance.
            return Custom.DEFAULT_INSTANCE.toBuilder();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Custom();
                }
                case IS_INITIALIZED: {
                    return Custom.DEFAULT_INSTANCE;
                }
                // Freezes each map so later writes must go through a mutable copy; it runs for
                // DEFAULT_INSTANCE in the static block and when the runtime freezes a built
                // message.
                case MAKE_IMMUTABLE: {
                    this.tags_.makeImmutable();
                    this.stringFields_.makeImmutable();
                    this.longFields_.makeImmutable();
                    this.doubleFields_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Custom other = (Custom) arg1;
                    // The name counts as present only when non-empty, so an empty name in other
                    // never clears this one; the four maps are combined by visitMap.
                    this.measurement_ = visitor.visitString(!this.measurement_.isEmpty(), this.measurement_, !other.measurement_.isEmpty(), other.measurement_);
                    this.tags_ = visitor.visitMap(this.tags_, other.internalGetTags());
                    this.stringFields_ = visitor.visitMap(this.stringFields_, other.internalGetStringFields());
                    this.longFields_ = visitor.visitMap(this.longFields_, other.internalGetLongFields());
                    this.doubleFields_ = visitor.visitMap(this.doubleFields_, other.internalGetDoubleFields());
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ = this.bitField0_ | other.bitField0_;
                    }

                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            // The string and the map entries all use wire type 2
                            // (length-delimited), so tag 10 = 1<<3|2 is the measurement and 18,
                            // 26, 34 and 42 are the maps of fields 2 to 5; each map tag carries
                            // one entry, so a map with three entries arrives as three separate
                            // tags.
                            int tag = input.readTag();
                            switch (tag) {
                                // tag 0 marks the end of the input
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    // Invalid UTF-8 raises InvalidProtocolBufferException, caught
                                    // below; a repeated field 1 overwrites, so the last name read
                                    // wins.
                                    this.measurement_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    // The map may still be the shared immutable empty map or a
                                    // frozen one, so it is copied before parseInto adds the entry;
                                    // an entry whose key is already present replaces the earlier
                                    // value.
                                    if (!this.tags_.isMutable()) {
                                        this.tags_ = this.tags_.mutableCopy();
                                    }

                                    TagsDefaultEntryHolder.defaultEntry.parseInto(this.tags_, input, extensionRegistry);
                                    break;
                                }
                                case 26: {
                                    if (!this.stringFields_.isMutable()) {
                                        this.stringFields_ = this.stringFields_.mutableCopy();
                                    }

                                    StringFieldsDefaultEntryHolder.defaultEntry.parseInto(this.stringFields_, input, extensionRegistry);
                                    break;
                                }
                                case 34: {
                                    if (!this.longFields_.isMutable()) {
                                        this.longFields_ = this.longFields_.mutableCopy();
                                    }

                                    LongFieldsDefaultEntryHolder.defaultEntry.parseInto(this.longFields_, input, extensionRegistry);
                                    break;
                                }
                                case 42: {
                                    if (!this.doubleFields_.isMutable()) {
                                        this.doubleFields_ = this.doubleFields_.mutableCopy();
                                    }

                                    DoubleFieldsDefaultEntryHolder.defaultEntry.parseInto(this.doubleFields_, input, extensionRegistry);
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept; skipField returns
                                    // false on an end-group tag, which ends the message like tag
                                    // 0.
                                    if (input.skipField(tag)) {
                                        break;
                                    }

                                    done = true;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the error is
                            // wrapped with the partly merged message attached; plain I/O failures
                            // become the same exception type first.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // The stream case has no return of its own and falls through to here, so after
                // merging into this instance in place it returns the default instance.
                case GET_DEFAULT_INSTANCE: {
                    return Custom.DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the outer test avoids the lock once the parser
                    // exists, and the inner test stops two threads from each creating one.
                    if (Custom.PARSER == null) {
                        synchronized (Custom.class) {
                            if (Custom.PARSER == null) {
                                Custom.PARSER = new DefaultInstanceBasedParser<Custom>(Custom.DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return Custom.PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        /**
         * Goes through getParserForType, which reaches the GET_PARSER case, so every caller shares
         * one PARSER.
         */
        public static Parser<Custom> parser() {
            return Custom.DEFAULT_INSTANCE.getParserForType();
        }

        public final static class Builder extends GeneratedMessageLite.Builder<Custom, Custom.Builder> implements CustomOrBuilder {
            private Builder() {
                super(Custom.DEFAULT_INSTANCE);
            }

            public Builder setMeasurement(String value) {
                // copyOnWrite gives the builder its own instance before the change, so a message
                // already returned by build() keeps its old values.
                this.copyOnWrite();
                (((Custom) this.instance)).setMeasurement(value);
                return this;
            }

            public Builder putAllTags(Map<String, String> value) {
                // Adds to the existing tags rather than replacing them; keys already present take
                // the new values.
                this.copyOnWrite();
                ((Custom) this.instance).getMutableTagsMap().putAll(value);
                return this;
            }

            public Builder putAllStringFields(Map<String, String> value) {
                // Same merge-into-existing behaviour as putAllTags, for the string-valued fields
                // of field 3.
                this.copyOnWrite();
                ((Custom) this.instance).getMutableStringFieldsMap().putAll(value);
                return this;
            }

            public Builder putAllLongFields(Map<String, Long> value) {
                // Same merge-into-existing behaviour, for the 64-bit integer fields of field 4.
                this.copyOnWrite();
                ((Custom) this.instance).getMutableLongFieldsMap().putAll(value);
                return this;
            }

            public Builder putAllDoubleFields(Map<String, Double> value) {
                // Same merge-into-existing behaviour, for the double fields of field 5.
                this.copyOnWrite();
                ((Custom) this.instance).getMutableDoubleFieldsMap().putAll(value);
                return this;
            }
        }

        /**
         * Holder class, so the entry template is built only on first use of the double map: a
         * string key defaulting to "" and a double value defaulting to 0.0, the values taken when
         * an entry on the wire leaves either part out.
         */
        private final static class DoubleFieldsDefaultEntryHolder {
            static final MapEntryLite<String, Double> defaultEntry;

            static {
                defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.DOUBLE, 0.0);
            }
        }

        /**
         * Entry template for the long map: a string key defaulting to "" and an int64 value
         * defaulting to 0, encoded as a varint.
         */
        private final static class LongFieldsDefaultEntryHolder {
            static final MapEntryLite<String, Long> defaultEntry;

            static {
                defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, 0L);
            }
        }

        /**
         * Entry template for the string-valued field map, with both key and value defaulting to
         * "".
         */
        private final static class StringFieldsDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry;

            static {
                defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }
        }

        /**
         * Entry template for the tags map; it has the same string key and string value types as
         * the string-valued field map, but each map keeps its own holder.
         */
        private final static class TagsDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry;

            static {
                defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }
        }

    }

}
