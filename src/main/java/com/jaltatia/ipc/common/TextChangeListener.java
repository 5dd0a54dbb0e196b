package com.jaltatia.ipc.common;

/** Told of each change of an input's text. */
public interface TextChangeListener {
    boolean onTextChanged(CharSequence s);
}
