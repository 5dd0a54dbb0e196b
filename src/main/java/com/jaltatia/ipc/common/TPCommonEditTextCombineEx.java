package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;

/**
 * The labelled input as the data-bound account forms use it (phone number and verification code).
 */
public class TPCommonEditTextCombineEx extends TPCommonEditTextCombine {

    public TPCommonEditTextCombineEx(Context context) {
        super(context);
    }

    public TPCommonEditTextCombineEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
