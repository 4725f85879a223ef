/*
 * Four gain levels coded 0 to 3, with a four-entry exposures table kept alongside them.
 */
package com.renrito.cxcolorcatch;

/**
 * Gain setting.
 */
public enum GainSetting {
    Gain1x(0),
    Gain2x(1),
    Gain4x(2),
    Gain8x(3);

    public static final int[] exposures = {4128,4192, 4256, 4320};
    public final int value;

    GainSetting(int value) {
        this.value = value;
    }

}
