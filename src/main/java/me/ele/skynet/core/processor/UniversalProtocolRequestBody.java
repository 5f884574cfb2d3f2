/*
 * Serializes a list of mixed payloads into one stream, in list order. Protocol structures go
 * through their versioned serializer, byte arrays are written raw, and okio Sources are drained
 * fully; items of any other type are skipped. The list is held by reference, not copied.
 */
package me.ele.skynet.core.processor;

import java.io.IOException;
import java.util.List;

import me.ele.skynet.core.protocol.UniversalProtocolStructure;

import okio.BufferedSink;
import okio.Source;

/**
 * 通用协议定义
 */
class UniversalProtocolRequestBody {

    private final List<Object> dataList;

    public UniversalProtocolRequestBody(List<Object> list) {
        this.dataList = list;
    }

    public String contentType() {
        return "application/x-protobuf";
    }

    public int dataCount() {
        return dataList.size();
    }

    public void writeTo(BufferedSink sink) throws IOException {
        try {
            for (Object o : dataList) {
                if (o instanceof UniversalProtocolStructure) {
                    ((UniversalProtocolStructure) o).write(sink);
                } else if (o instanceof byte[]) {
                    sink.write((byte[]) o);
                } else if (o instanceof Source) {
                    Source source = (Source) o;
                    sink.writeAll(source);
                    source.close();
                }

                // Flushing after every item pushes it into the downstream sink, such as the LZMA2
                // encoder, before the next item is read.
                sink.flush();
            }
        } finally {
            // After a failed write the rest stay unwritten; every source is closed here, and
            // closing one twice does nothing.
            for (Object o : dataList) {
                if (o instanceof Source) {
                    ((Source) o).close();
                }
            }
        }
    }
}
