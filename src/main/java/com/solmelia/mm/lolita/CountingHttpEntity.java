package com.solmelia.mm.lolita;

import java.io.OutputStream;

public final class CountingHttpEntity extends a.a.a.a.a.h {

    private final ByteCountListener countingListener;

    public CountingHttpEntity(ByteCountListener countingListener) {
        this.countingListener = countingListener;
    }

    @Override
    public void writeTo(OutputStream outstream) {
        CountingOutputStream out = new CountingOutputStream(outstream, countingListener);
        super.writeTo(out);
    }
}
