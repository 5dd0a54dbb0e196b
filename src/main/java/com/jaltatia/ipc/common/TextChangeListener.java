package com.jaltatia.ipc.common;

/** Told each new text of an input; returns whether the change was handled. */
public interface TextChangeListener {
    boolean onTextChanged(CharSequence text);
}
