/*
 * Reassembles TacoPackets from a stream delivered in arbitrary chunks and passes each complete
 * packet to a listener. readOp walks one chunk, calling readPacket repeatedly at the offset in
 * consume. readPacket fills the 20-byte headerBuffer and decodes it, and readBody fills a
 * bodyBuffer sized to the body length. Both buffers keep their partial contents between readOp
 * calls, so one instance must see the whole stream in order.
 */
package me.ele.sdk.taco.socket.block;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import me.ele.sdk.taco.socket.TacoPacket;

/**
 * Stateful stream decoder. A 20-byte header of five big-endian ints (version, magicNumber, seq, cmd,
 * bodyLength) and a partial body can span several readOp calls.
 */
class TacoPackReader {

    private ByteBuffer headerBuffer;

    private ByteBuffer bodyBuffer;


    /**
     * Offset in the current chunk where the next readPacket starts; set by readPacket and
     * readBody.
     */
    private int consume;

    public TacoPackReader() {
        headerBuffer = ByteBuffer.allocate(20);
    }

    /**
     * 解析op
     */
    public void readOp(byte[] bytes, TacoPackReaderListener readerListener) throws Exception {
        consume = 0;

        // The loop ends when a chunk runs out mid-packet or exactly at a packet end. An exception
        // from decoding or from the listener also stops it.
        for (TacoPacket tacoPacket = readPacket(0, bytes); tacoPacket != null; tacoPacket = readPacket(consume, bytes)) {
            readerListener.read(tacoPacket);
        }
    }


    /**
     * 根据startIndex和bytes返回一个tacopacket，并且设置start的consume
     */
    private TacoPacket readPacket(int startIndex, byte[] bytes) throws IOException {

        if (bytes.length - startIndex == 0) {
            return null;
        }

        int capacity = 0;

        //如果bodyBuffer为空，说明还在读取header
        if (bodyBuffer == null) {
            // When bodyBuffer is non-null the header is already complete, so capacity stays 0 and
            // the body read starts at startIndex.
            capacity = Math.min(headerBuffer.capacity() - headerBuffer.position(), bytes.length - startIndex);

            consume = startIndex + capacity;

            headerBuffer.put(bytes, startIndex, capacity);

            if (headerBuffer.hasRemaining()) {
                return null;
            }
        }

        //header读满后，将position重置为0
        headerBuffer.rewind();

        // The header stays in headerBuffer until its body is complete, so a packet whose body
        // spans chunks has its header decoded again on each call.
        int version = headerBuffer.getInt();
        int magicNumber = headerBuffer.getInt();
        int seq = headerBuffer.getInt();
        int cmd = headerBuffer.getInt();
        int bodyLength = headerBuffer.getInt();


        // Larger bodies are rejected before any allocation. The header is cleared so the next
        // readOp starts a new header.
        if (bodyLength > 4096) {
            headerBuffer.clear();
            throw new IOException("invalid data");
        }

        //如果body读取完毕，就重置header
        byte[] body = readBody(bytes, startIndex + capacity, bodyLength);

        TacoPacket tacoPacket = null;

        if (body != null) {

            headerBuffer.clear();

            if (TacoPacket.Cmd.match(cmd)) {
                tacoPacket = new TacoPacket(version, magicNumber, seq, cmd, bodyLength, body);
            } else {
                throw new IOException("invalid cmd");
            }
        }

        return tacoPacket;
    }


    /**
     * 根据startIndex和bytes返回一个byte数组，并且设置start的consume
     */
    private byte[] readBody(byte[] bytes, int startIndex, int bodyLength) throws IOException {
        byte[] readBytes = null;

        if (bodyLength == 0) {
            // An empty body completes at once without touching consume, which readPacket left
            // right after the header.
            return new byte[0];
        }

        if (bodyBuffer == null) {
            bodyBuffer = ByteBuffer.allocate(bodyLength);
        } else if (bodyBuffer.capacity() != bodyLength) {
            throw new IOException("body length not match");
        }

        // Example: a 16-byte body arrives in a 30-byte chunk after its 20-byte header. Capacity is
        // min(16, 10) = 10, consume becomes 30 and null is returned. The next 8-byte chunk
        // supplies the last 6 bytes, consume becomes 6, and bytes 6 and 7 start the next header.
        int capacity = Math.min(bodyBuffer.capacity() - bodyBuffer.position(), bytes.length - startIndex);

        //下一次从哪里开始读取
        this.consume = startIndex + capacity;

        bodyBuffer.put(bytes, startIndex, capacity);

        if (bodyBuffer.hasRemaining()) {
            return null;
        }


        byte[] backing = bodyBuffer.array();
        readBytes = Arrays.copyOf(backing, bodyLength);

        // Released so the next packet's header is read into headerBuffer.
        bodyBuffer = null;

        return readBytes;
    }

    interface TacoPackReaderListener {
        void read(TacoPacket tacoPacket) throws Exception;
    }

}
