/*
 * LED lighting levels carried as single bytes 0, 1, 2 and 4.
 */
package com.renrito.cxcolorcatch;

import java.util.HashMap;

/**
 * Lighting Mode.
 */
public enum LedMode {
    /**
     * All LEDs are off.
     */
    OFF((byte) 0),
    /**
     * Three LEDs are on.
     */
    MODE_3_LEDS((byte) 1),
    /**
     * Six LEDs are on.
     */
    MODE_6_LEDS((byte) 2),
    /**
     * Nine LEDs are on.
     */
    MODE_9_LEDS((byte) 4);

    public final byte value;

    /**
     * Keys are boxed Byte values, so lookups must use a byte; an Integer key finds nothing, and
     * unknown codes return null.
     */
    public static final HashMap byValue = new HashMap();

    static {
        for (LedMode type : LedMode.values()) {
            byValue.put(type.value, type);
        }
    }

    LedMode(byte value) {
        this.value = value;
    }

}
