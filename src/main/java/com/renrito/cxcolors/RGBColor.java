/*
 * Holds an RGB colour as three doubles on a 0..255 scale, convertible to and from Android colour
 * ints, normalised arrays and hex strings.
 */
package com.renrito.cxcolors;

import android.graphics.Color;

import java.util.Locale;

public class RGBColor {

    public double red;
    public double green;
    public double blue;

    public enum Channel {
        R(0), G(1), B(2);
        public static final String[] names = new String[]{"Red", "Green", "Blue"};
        private int value;

        Channel(int v) {
            value = v;
        }

        public static Channel[] getAll() {
            return new Channel[]{R, G, B};
        }

        public String getName() {
            return names[value];
        } // get the corresponding name of the enumeration value

        public int getValue() {
            return value;
        }
    }

    public RGBColor() {
        this.red = 0.0f;
        this.green = 0.0f;
        this.blue = 0.0f;
    }

    public RGBColor(double red, double green, double blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Any alpha in colorInt is dropped, and only the three 8-bit colour channels are read.
     */
    public RGBColor(int colorInt) {
        this.red = Color.red(colorInt);
        this.green = Color.green(colorInt);
        this.blue = Color.blue(colorInt);
    }

    public double getComponent(Channel c) {
        if (c == Channel.R) {
            return this.red;
        } else if (c == Channel.G) {
            return this.green;
        } else {
            return this.blue;
        }
    }

    /**
     * Divides each channel by 255 to give the 0..1 input the transforms pass to native code, so 51
     * becomes 0.2.
     */
    public double[] toNormalizedArray() {
        double[] arr = new double[3];
        arr[0] = this.red / 255.0;
        arr[1] = this.green / 255.0;
        arr[2] = this.blue / 255.0;
        return arr;
    }

    public  int toColorInt() {
        // The casts truncate rather than round, so 12.9 becomes 12.
        return Color.rgb((int) this.red, (int) this.green, (int) this.blue);
    }

    /**
     * Clamps to 0..255, so 300 gives 255 and -5 gives 0.
     */
    public static int clampChannel( int channelValue) {
        double x = Math.min(255.0, channelValue);
        return (int) Math.max(0.0, x);
    }

    public String toHexString() {
        int colorInt = Color.rgb((int) this.red, (int) this.green, (int) this.blue);
        // The mask removes the alpha byte and %06X pads to six hex digits, so the channels 255,
        // 128, 0 print as #FF8000.
        return String.format("#%06X", (0xFFFFFF & colorInt));
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(java.util.Locale.US,"RGBColor - R=%.2f - G=%.2f - B=%.2f",this.red,this.green,this.blue);
    }
}
