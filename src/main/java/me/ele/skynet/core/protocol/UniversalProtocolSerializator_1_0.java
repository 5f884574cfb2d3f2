/*
 * Frames a structure as byte 0x4d, a four-byte big-endian length, then the protobuf bytes. A
 * 10-byte payload becomes 15 bytes.
 */
package me.ele.skynet.core.protocol;

import java.io.IOException;

import okio.BufferedSink;

/**
 * 通用协议对象的序列化实现，协议版本号1.0
 */
class UniversalProtocolSerializator_1_0 implements IUniversalProtocolSerializator {

    @Override
    public void write(UniversalProtocolStructure t, BufferedSink sink) throws IOException {
        sink.writeByte(0x4d);
        sink.writeInt(t.getPb().length);
        sink.write(t.getPb());
        sink.flush();
    }

}
