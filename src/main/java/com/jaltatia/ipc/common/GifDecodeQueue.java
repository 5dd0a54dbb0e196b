package com.jaltatia.ipc.common;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The covers waiting to be decoded, newest first: a list scrolled fast asks for many covers, and the
 * ones on screen now matter most.
 */
public class GifDecodeQueue<T> {

    private final LinkedBlockingDeque<T> items = new LinkedBlockingDeque<>();

    public void add(T item) {
        items.remove(item);
        items.addFirst(item);
    }

    /** The next item, waiting until there is one. */
    public T take() throws InterruptedException {
        return items.takeFirst();
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }
}
