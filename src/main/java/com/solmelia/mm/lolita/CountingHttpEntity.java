/*
 * Multipart request body whose writeTo sends every byte through a CountingOutputStream tied to the
 * listener given at construction.
 */
package com.solmelia.mm.lolita;

import java.io.IOException;
import java.io.OutputStream;

public final class CountingHttpEntity extends org.apache.http.entity.mime.MultipartEntity {

    private final ByteCountListener countingListener;

    public CountingHttpEntity(ByteCountListener countingListener) {
        this.countingListener = countingListener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new wrapper is made on each call, so every write pass counts from zero.
        CountingOutputStream out = new CountingOutputStream(outstream, countingListener);
        super.writeTo(out);
    }
}
