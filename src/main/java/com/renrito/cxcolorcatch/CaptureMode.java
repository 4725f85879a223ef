/*
 * Capture modes with codes 0, 1 and 3; byValue maps each boxed Integer code to its constant, so
 * looking up 2 or any other unknown code returns null.
 */
package com.renrito.cxcolorcatch;

import java.util.HashMap;

/**
 * Capture Mode
 */
public enum CaptureMode {

    Default(0),
    Video(1),
    Empty(3);

    public final int value;

    public static final HashMap byValue = new HashMap();

    static {
        for (CaptureMode type : CaptureMode.values()) {
            byValue.put(type.value, type);
        }
    }

    CaptureMode(int value) {
        this.value = value;
    }


}
