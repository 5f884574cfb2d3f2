/*
 * Defines how a protocol structure is written to a sink, with a factory that picks the serializer
 * by version.
 */
package me.ele.skynet.core.protocol;

import java.io.IOException;

import okio.BufferedSink;

/**
 * 通用协议序列化实现
 */
interface IUniversalProtocolSerializator {

    void write(UniversalProtocolStructure s, BufferedSink sink) throws IOException;

    class Factory {
        public IUniversalProtocolSerializator getAPMLogProtocolSerializator(ProtocolVersion version) {
            // Only V_1_0 is accepted; any other value, null included, throws.
            if (version != ProtocolVersion.V_1_0) {
                throw new IllegalArgumentException("don't support this version " + version);
            }
            return new UniversalProtocolSerializator_1_0();
        }
    }

}
