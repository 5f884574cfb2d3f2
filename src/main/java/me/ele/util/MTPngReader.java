package me.ele.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the private chunks of a PNG file. The app keeps data hidden in such chunks, so this reader deliberately
 * decodes nothing: reading a block fails, and callers fall back to what they do without the hidden data.
 */
public class MTPngReader implements Closeable {

    public static class ChunkBlock {
        public int type;
        public byte[] data;
    }

    private final InputStream in;

    public MTPngReader(InputStream in) {
        this.in = in;
    }

    public ChunkBlock readBlock() throws IOException {
        throw new IOException("private PNG chunks are not decoded");
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
