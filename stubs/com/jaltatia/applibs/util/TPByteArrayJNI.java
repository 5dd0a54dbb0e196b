/*
 * Appends little-endian ints and zero-terminated UTF-8 strings to a heap buffer grown on demand;
 * its pointer is only a counter handle, mapped to the instance until release.
 */
package com.jaltatia.applibs.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native byte buffer handed to the media library: ints (little-endian) and
 * zero-terminated UTF-8 strings written in order. Its "pointer" is a handle that finds the buffer again.
 */
public class TPByteArrayJNI {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, TPByteArrayJNI> BY_HANDLE = new ConcurrentHashMap<>();

    private ByteBuffer buffer;
    private final long handle;

    public TPByteArrayJNI(int capacity) {
        buffer = ByteBuffer.allocate(Math.max(capacity, 0)).order(ByteOrder.LITTLE_ENDIAN);
        handle = NEXT_HANDLE.getAndIncrement();
        BY_HANDLE.put(handle, this);
    }

    public static TPByteArrayJNI fromPointer(long pointer) {
        return BY_HANDLE.get(pointer);
    }

    private void ensure(int extra) {
        if (buffer.remaining() < extra) {
            ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() + extra + 16).order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void putInt(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void putString(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        ensure(bytes.length + 1);
        buffer.put(bytes);
        buffer.put((byte) 0);
    }

    /** The bytes written so far. */
    public byte[] getBytes() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    public long getBufferPointer() {
        return handle;
    }

    public int size() {
        return buffer.position();
    }

    public void release() {
        BY_HANDLE.remove(handle);
    }
}
