/*
 * Holds a protobuf payload with its protocol version and writes it out through the serializer that
 * the version selects. Instances come from Builder. serialize is a shortcut that turns an ApmData
 * message into framed V_1_0 bytes in memory.
 */
package me.ele.skynet.core.protocol;

import java.io.IOException;

import me.ele.mt.apm.model.ApmDataOuterClass;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 通用协议结构
 */

public class UniversalProtocolStructure {

    private ProtocolVersion mVersion;
    // pb
    private byte[] mPb;
    private byte[] mExtra;

    public UniversalProtocolStructure(Builder builder) {
        this.mVersion = builder.mVersion;
        this.mPb = builder.mPb;
        this.mExtra = builder.mExtra;
    }

    public byte[] getPb() {
        return mPb;
    }

    public void write(BufferedSink sink) throws IOException {
        // A new factory and serializer are looked up on every write. A version other than V_1_0
        // throws IllegalArgumentException here.
        new IUniversalProtocolSerializator.Factory().getAPMLogProtocolSerializator(mVersion).write(this, sink);
        sink.flush();
    }

    /**
     * serialize {@link ApmDataOuterClass.ApmData} to byte array
     *
     * @param data ApmData
     * @return result
     */
    public static byte[] serialize(ApmDataOuterClass.ApmData data) {
        UniversalProtocolStructure structure = new UniversalProtocolStructure.Builder()
                .version(ProtocolVersion.V_1_0)
                .protobuf(data.toByteArray())
                .build();
        try {
            Buffer buffer = new Buffer();
            // A 100-byte ApmData encoding comes back as 105 bytes: the tag, the length, then the
            // payload.
            structure.write(buffer);
            return buffer.readByteArray();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException("can't convert this ApmData");
        }
    }

    public static class Builder {

        private ProtocolVersion mVersion;
        private byte[] mPb;
        private byte[] mExtra;

        public Builder version(ProtocolVersion version) {
            this.mVersion = version;
            return this;
        }

        public Builder protobuf(byte[] pb) {
            this.mPb = pb;
            return this;
        }

        public UniversalProtocolStructure build() {
            return new UniversalProtocolStructure(this);
        }
    }
}
