/*
 * Empty marker type passed to streams that count written bytes.
 */
package com.solmelia.mm.lolita;

public interface ByteCountListener {
}
