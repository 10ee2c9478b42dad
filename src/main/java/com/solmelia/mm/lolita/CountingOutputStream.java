package com.solmelia.mm.lolita;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 统计写出的字节数
 */
public final class CountingOutputStream extends FilterOutputStream {

    private final ByteCountListener listener;

    private long byteCount;

    /**
     * @param out
     *            The OutputStream to delegate to
     * @param listener
     *            The listener kept with the byte count
     */
    public CountingOutputStream(final OutputStream out, final ByteCountListener listener) {
        super(out);
        this.listener = listener;
        byteCount = 0;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        this.byteCount++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        this.byteCount += len;
    }

}
