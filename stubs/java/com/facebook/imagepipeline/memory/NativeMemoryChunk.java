/*
 * Stand-in for Fresco 1.9.0's NativeMemoryChunk (imagepipeline AAR), which keeps a fetched
 * picture's bytes in native memory through libimagepipeline.so, a library built only for Android
 * devices that no host JVM can load. This one keeps the bytes in a Java array, with the members
 * that the pool and the pooled byte buffers call. Compiled into target/classes after the AAR's
 * classes are unpacked there, it takes the place of the AAR's class.
 */
package com.facebook.imagepipeline.memory;

import java.io.Closeable;

public class NativeMemoryChunk implements Closeable {

    private final int size;
    private byte[] bytes;

    public NativeMemoryChunk(int size) {
        this.size = size;
        bytes = new byte[size];
    }

    public synchronized void close() {
        bytes = null;
    }

    public synchronized boolean isClosed() {
        return bytes == null;
    }

    /** The size it was made with, closed or not (the pool counts it when the chunk is given back). */
    public int getSize() {
        return size;
    }

    /** Copies up to count bytes of the array from its offset to this chunk's offset; answers how many. */
    public synchronized int write(int offset, byte[] from, int fromOffset, int count) {
        int n = Math.min(count, size - offset);
        System.arraycopy(from, fromOffset, bytes, offset, n);
        return n;
    }

    /** Copies up to count bytes from this chunk's offset into the array at its offset; answers how many. */
    public synchronized int read(int offset, byte[] to, int toOffset, int count) {
        int n = Math.min(count, size - offset);
        System.arraycopy(bytes, offset, to, toOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        return bytes[offset];
    }

    /** Copies count bytes from this chunk's offset into the other chunk at its offset. */
    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        synchronized (this) {
            other.write(otherOffset, bytes, offset, Math.min(count, size - offset));
        }
    }

    /** There is no native address: the bytes live in the Java heap. */
    public long getNativePtr() {
        return 0;
    }
}
