/*
 * Holds one sensor frame of a color-capture device and turns it into colors and screen images. A
 * frame arrives through loadFrame as one byte per pixel in a 2x2 Bayer mosaic; loadFrame copies it
 * into rawData and at once demosaics it into the ARGB buffer colorData, using the current gains.
 * The measure and sample methods read either rawData (Bayer averages) or colorData (averages,
 * spread, dominant color, clustering). They wrap their results with the gains and calibration set
 * by setCalibration. getBitmap renders one of six display types from these buffers, uses
 * displayData as scratch, and caches the result until the next frame or until a different type is
 * requested. colorData is rebuilt only inside loadFrame, so gains and calibration take effect
 * there.
 */
package com.renrito.cxcolorcatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.renrito.cxcolors.CXICCProfile;
import com.renrito.cxcolors.CXICCTransform;
import com.renrito.cxcolors.RGBColor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import unnamed.ColorCluster;
import unnamed.ColorConverter;
import unnamed.DebugLog;
import unnamed.DescendingRankComparator;
import unnamed.HexFormatter;
import unnamed.KMeansClusterer;
import unnamed.StateIndexer;

public class CC4Image {

    // Constants to determine Bayer filter offsets
    public final int bayerOffsetX;
    /**
     * Together with bayerOffsetX, this gives the column and row parity of the red site and is
     * chosen once in the constructor. A pixel (x, y) is red when x % 2 == bayerOffsetX and y % 2
     * == bayerOffsetY, blue when both parities differ, and green otherwise.
     */
    public final int bayerOffsetY;

    // Actual pixel format (RAW)
    public final byte[] rawData;
    // Demosaiced, unprofiled colors with gains applied as an ARGB buffer
    public final byte[] colorData;
    // DisplayData buffer to prevent re-allocation
    public final byte[] displayData;
    // Bitmap generated from the image data for actual display on the screen
    public Bitmap bitmap;
    // Currently displayed bitmap type
    public CC4ImageDisplayType displayType;
    // Set to true if recreation of the bitmap is required at next getBitmap call
    public boolean bitmapStale = true;

    /**
     * Set by setCalibration from the calibration's integration time and passed to every applyGain
     * and removeGain call, so demosaicing, rendering and measurements all use it. It stays 0 until
     * a calibration is set.
     */
    public double blackLevel = 0; // used for all measurements
    /**
     * Counts loadFrame calls and is used only to pick which frames get their raw bytes logged.
     */
    public int frameCount = 0;

    /**
     * Codes come in pairs: each odd code leaves gains at 1.0 and the even code after it applies
     * them, which is what hasGains tests.
     */
    public enum CC4ImageDisplayType {
        RAWGray(1),
        RAWGrayWithGains(2),
        BestNonProfiled(3),
        BestNonProfiledWithGains(4),
        BestProfiled(5),
        BestProfiledWithGains(6);
        public final int code;
        CC4ImageDisplayType(int code) {
            this.code = code;
        }
        /**
         * Codes 5 and 6 are the two BestProfiled types; for them getBitmap runs the ICC transform,
         * which needs calibration to be set.
         */
        public boolean isProfiled() {
            return code == 5 || code == 6 || code == 9 || code == 10;
        }
        /**
         * Only RAWGray (1) and RAWGrayWithGains (2) count as raw; getBitmap draws these as gray
         * Bayer values rather than demosaiced color.
         */
        public boolean isRaw() {
            return code < 3;
        }
        /**
         * True for the even codes 2, 4 and 6; for example, BestNonProfiled (3) gives false and
         * BestNonProfiledWithGains (4) gives true.
         */
        public boolean hasGains() {
            return code % 2 == 0;
        }
    }

    // Image settings
    public final CaptureMode sizeType;
    /**
     * Cached from sensorRect in the constructor and used as the row stride in all index
     * arithmetic. sensorRect must keep this width after construction, or the stride no longer
     * matches the buffers.
     */
    public final int sensorWidth; // height is unneeded for now
    public Rect sensorRect;
    public float gainRed, gainGreen, gainBlue;
    public MeasurementSettings calibration;
    public CCDevice.ColorcatchModel model;
    // Image size constants
    public static final Rect FULL_SIZE_RECT = new Rect(0, 0, 224, 224);
    public static final Rect HALF_SIZE_RECT = new Rect(0, 0, 112, 112);
    /**
     * Used for CaptureMode.Empty, which gives a pixel count of 0 and therefore empty buffers.
     */
    public static final Rect EMPTY_RECT = new Rect(0, 0, 0, 0);

    /**
     * Packs a buffer laid out as four bytes per pixel in a, r, g, b order into one ARGB int per
     * pixel. Masking with 0xff turns bytes stored as negative Java values back into 128 to 255. A
     * trailing group of fewer than four bytes is dropped by the integer division.
     */
    public static int[] toArgbPixels(byte[] pixels) {
        int count = pixels.length / 4;
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            int base = i * 4;
            int a = pixels[base] & 0xff;
            int r = pixels[base + 1] & 0xff;
            int g = pixels[base + 2] & 0xff;
            int b = pixels[base + 3] & 0xff;
            out[i] = Color.argb(a, r, g, b);
        }
        return out;
    }

    /**
     * Saturates instead of wrapping: 300 becomes 255 and -5 becomes 0. The returned byte is
     * signed, so 255 is stored as -1, and readers must mask with 0xFF to get 255 back.
     */
    public static byte clampToByte(int value) {
        if (value < 0 || value > 255) {
            if (value < 0)
                value = 0;
            else
                value = 255;
        }
        return (byte)value;
    }

    /**
     * j is a pixel index, not a byte offset. The alpha byte at j * 4 is skipped, so for j = 10 the
     * result comes from bytes 41, 42 and 43.
     */
    public static int[] getRgbAtIndex(final byte[] pixels, int j) {
        int[] result = new int[3];
        // a, r, g, b
        result[0] = pixels[j * 4 + 1] & 0xFF;
        result[1] = pixels[j * 4 + 2] & 0xFF;
        result[2] = pixels[j * 4 + 3] & 0xFF;
        return result;
    }

    /**
     * Row-major lookup with w as the row stride: with w = 224, pixel (10, 2) is index 458.
     */
    public static int[] getRgbAt(final byte[] pixels, int w, int x, int y) {
        int j = y * w + x;
        return getRgbAtIndex(pixels, j);
    }

    /**
     * Raw buffers hold one unsigned byte per pixel, so the result is 0 to 255.
     */
    public static int getRawAtIndex(final byte[] data, int j) {
        return data[j] & 0xff;
    }

    public static int getRawAt(final byte[] data, int w, int x, int y) {
        return getRawAtIndex(data, y * w + x);
    }

    /**
     * Sizes every buffer from the capture mode and starts with unity gains, the CC4V1 model and no
     * calibration. The buffers are allocated once here and never resized.
     */
    public CC4Image(CaptureMode sizeType) {
        switch (sizeType) {
        case Default:
            sensorRect = FULL_SIZE_RECT;
            break;
        case Video:
            sensorRect = HALF_SIZE_RECT;
            break;
        case Empty:
            sensorRect = EMPTY_RECT;
            break;
        }

        sensorWidth = sensorRect.width();
        this.sizeType = sizeType;
        this.model = CCDevice.ColorcatchModel.CC4V1;
        gainRed = 1.0f;
        gainGreen = 1.0f;
        gainBlue = 1.0f;
        // The Bayer mosaic uses one byte per pixel; both ARGB buffers use four bytes per pixel.
        rawData = new byte[getPixelCount()];
        colorData = new byte[getPixelCount() * 4];

        displayData = new byte[getPixelCount() * 4];
        calibration = null;

        // Position of the red pixel within the 2x2 Bayer cell
        switch (StateIndexer.stateToIndex(2)){
            case 0:
                bayerOffsetX = 0;
                bayerOffsetY = 0;
                break;
            case 1:
                bayerOffsetX = 1;
                bayerOffsetY = 0;
                break;
            case 2:
                bayerOffsetX = 1;
                bayerOffsetY = 1;
                break;
            case 3:
                bayerOffsetX = 0;
                bayerOffsetY = 1;
                break;
            default:
                bayerOffsetX = 0;
                bayerOffsetY = 0;
                break;
        }
    }

    /**
     * Builds a full-size image from a JSON asset. Read errors are only printed. Any exception
     * while parsing, looking up settings or decoding is caught and printed, which leaves the image
     * as the first constructor made it: unity gains, no calibration and all-zero buffers.
     */
    public CC4Image(Context context, String jsonFile) {
        this(CaptureMode.Default);
        // load json file
        String jsonString = null;
        try {
            InputStream is = context.getAssets().open(jsonFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // create the image
        try {
            JSONObject cxImage = new JSONObject(jsonString).getJSONObject("colorixCC4Image");
            // Device model
            CCDevice.ColorcatchModel model = CCDevice.ColorcatchModel.fromCode(cxImage.getInt("colorcatchModel"));
            // Gains
            double gainR = cxImage.getDouble("redGain");
            double gainG = cxImage.getDouble("greenGain");
            double gainB = cxImage.getDouble("blueGain");
            // Calibration
            JSONObject calObj = cxImage.getJSONObject("mode");
            String calibrationID = calObj.getString("modeID");
            // ImageData
            String imageData = cxImage.getString("imageData");
            model.name();
            // render image
            MeasurementSettings settings = MeasurementSettings.findSettings(calibrationID, model);
            if (settings != null)
            {
                setCalibration((float)gainR, (float)gainG, (float)gainB, model, settings);
                // The Base64 image must decode to at least getPixelCount() bytes, because
                // loadFrame copies exactly that many.
                loadFrame(ByteBuffer.wrap(Base64.decode(imageData, Base64.DEFAULT)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies exactly rawData.length bytes from the buffer's current position and advances it. If
     * fewer bytes remain, ByteBuffer.get throws BufferUnderflowException before any state changes.
     */
    public void loadFrame(ByteBuffer directBuffer) {
        directBuffer.get(rawData);

        // Debug: log the raw data of the first and the seventh frame
        if (frameCount == 0 || frameCount == 6) {
            DebugLog.log(HexFormatter.toHex(rawData));
        }
        frameCount++;

        // colorData is rebuilt only here, with the gains and black level current at this moment.
        // Marking the bitmap stale makes the next getBitmap render again.
        demosaic(colorData, true);
        this.bitmapStale = true;
    }

    /**
     * Only stores values: it neither re-demosaics colorData nor marks the bitmap stale. New gains
     * therefore reach colorData and the display only on the next loadFrame.
     */
    public void setCalibration(float redGain, float greenGain, float blueGain, CCDevice.ColorcatchModel model, MeasurementSettings calibration) {
        this.model = model;
        blackLevel = calibration.getIntegrationTime();
        this.calibration = calibration;
        this.gainRed = redGain;
        this.gainGreen = greenGain;
        this.gainBlue = blueGain;
    }

    // Averages over the pixels inside the debayered image colorData[]
    public final RGBColor measureAverage(Point p1, Point p2, boolean normalized) {
        byte[] data = this.colorData;

        double redSum = 0;
        double greenSum = 0;
        double blueSum = 0;
        double totalPixel = 0;

        final int w = sensorWidth;
        for (int y = p1.y; y < p1.y + (p2.y - p1.y); y++) {
            for (int x = p1.x; x < p1.x + (p2.x - p1.x); x++) {
                // The three-pixel frame that demosaic zeroes lies inside sensorRect, so regions
                // touching it are pulled toward black.
                if (sensorRect.contains(x, y)) {
                    totalPixel++;

                    int[] rgb = getRgbAt(data, w, x, y);

                    redSum += rgb[0];
                    greenSum += rgb[1];
                    blueSum += rgb[2];
                }
            }
        }

        RGBColor result = new RGBColor();
        result.red = redSum / totalPixel;
        result.green = greenSum / totalPixel;
        result.blue = blueSum / totalPixel;
        if (!normalized) {
            result.red = ColorConverter.removeGain(result.red, (double) gainRed, (double) blackLevel);
            result.green = ColorConverter.removeGain(result.green, (double) gainGreen, (double) blackLevel);
            result.blue = ColorConverter.removeGain(result.blue, (double) gainBlue, (double) blackLevel);
        }
        return result;
    }

    /**
     * Computes the population standard deviation per channel. Squared differences from
     * measureAverage are summed and divided by the full rectangle area before the square root.
     * Unlike measureAverage, it does not clip to sensorRect, so the rectangle must lie within the
     * sensor. An empty rectangle divides by zero and gives NaN.
     */
    public RGBColor measureStdDev(Point p1, Point p2, boolean normalized) {
        byte[] data = this.colorData;
        double totalPixel = (p2.x - p1.x) * (p2.y - p1.y);
        RGBColor sum = new RGBColor(0.0, 0.0, 0.0);
        // The same normalized flag is passed to the average, and the pixel values below get the
        // same treatment, so both are in the same units.
        RGBColor avgVal = this.measureAverage(p1, p2, normalized);

        final int w = sensorWidth;
        for (int y = p1.y; y < p2.y; y++) {
            for (int x = p1.x; x < p2.x; x++) {
                int[] rgb = getRgbAt(data, w, x, y);

                double red = rgb[0], green = rgb[1], blue = rgb[2];
                if (!normalized) {
                    red = ColorConverter.removeGain(red, (double) gainRed, (double) blackLevel);
                    green = ColorConverter.removeGain(green, (double) gainGreen, (double) blackLevel);
                    blue = ColorConverter.removeGain(blue, (double) gainBlue, (double) blackLevel);
                }

                sum.red += Math.pow(red - avgVal.red, 2);
                sum.green += Math.pow(green - avgVal.green, 2);
                sum.blue += Math.pow(blue - avgVal.blue, 2);
            }
        }

        sum.red = Math.sqrt(sum.red / totalPixel);
        sum.green = Math.sqrt(sum.green / totalPixel);
        sum.blue = Math.sqrt(sum.blue / totalPixel);

        return sum;
    }

    // Looks for largest histogram column and uses its average (might be color noise if present)
    public RGBColor measureDominantColor(RGBColor.Channel channel, Point p1, Point p2) {
        byte[] data = this.colorData;

        int[] pixelStats = new int[256];

        final int w = sensorWidth;
        for (int y = p1.y; y < p2.y; y++) {
            for (int x = p1.x; x < p2.x; x++) {
                int[] rgb = getRgbAt(data, w, x, y);

                // increment color occurance
                pixelStats[rgb[channel.getValue()]]++;
            }
        }

        int highestValue = 0;
        int highestValueCount = 0;
        // The strict greater-than keeps the first maximum, so a tie between bins resolves to the
        // lower value.
        for (int i = 0; i < 256; i++) {
            int count = pixelStats[i];
            if (count > highestValueCount) {
                highestValue = i;
                highestValueCount = count;
            }
        }

        RGBColor sum = new RGBColor(0.0, 0.0, 0.0);
        int totalPixel = 0;

        for (int y = p1.y; y < p2.y; y++) {
            for (int x = p1.x; x < p2.x; x++) {
                int[] rgb = getRgbAt(data, w, x, y);
                int selectedChannelValue = rgb[channel.getValue()];

                // The window spans nine bins around the peak: a peak at 120 accepts 116 to 124.
                if (selectedChannelValue >= highestValue - 4 && selectedChannelValue <= highestValue + 4) {
                    totalPixel++;

                    sum.red += rgb[0];
                    sum.green += rgb[1];
                    sum.blue += rgb[2];
                }
            }
        }
        DebugLog.log("Number of pixels in : " + totalPixel + " / " + ((p2.x - p1.x) * (p2.y - p1.y)));

        // Gain 1.0 leaves the channel balance as stored in colorData; only the black level enters
        // applyGain here. The peak pixel always falls inside the window, so totalPixel is positive
        // whenever the rectangle is non-empty; an empty rectangle gives NaN.
        sum.red = ColorConverter.applyGain(sum.red / totalPixel, 1.0, blackLevel);
        sum.green = ColorConverter.applyGain(sum.green / totalPixel, 1.0, blackLevel);
        sum.blue = ColorConverter.applyGain(sum.blue / totalPixel, 1.0, blackLevel);

        return sum;
    }

    // Averages over the pixels inside the raw Bayer image rawData[]
    public final RGBColor measureBayerAverage(Point p1, Point p2) {
        byte[] data = this.rawData;
        double gainRed = this.gainRed, gainGreen = this.gainGreen, gainBlue = this.gainBlue;

        double redSum = 0, greenSum = 0, blueSum = 0;
        int totalPixelRed = 0, totalPixelGreen = 0, totalPixelBlue = 0;

        // Calculation of the average over the rectangle for every color
        final int w = sensorWidth;
        for (int y = p1.y; y < p2.y; y++) {
            for (int x = p1.x; x < p2.x; x++) {

                int raw = getRawAt(data, w, x, y);

                // Uses the same parity rules as demosaic and getBitmap: on red rows the non-red
                // columns are green, and on the other rows the non-red columns are blue.
                if (y % 2 == bayerOffsetY) {
                    if (x % 2 == bayerOffsetX) {
                        redSum += raw;
                        totalPixelRed++;
                    } else {
                        greenSum += raw;
                        totalPixelGreen++;
                    }
                } else {
                    if (x % 2 != bayerOffsetX) {
                        blueSum += raw;
                        totalPixelBlue++;
                    } else {
                        greenSum += raw;
                        totalPixelGreen++;
                    }
                }
            }
        }

        RGBColor result = new RGBColor();
        result.red = ColorConverter.applyGain(redSum / totalPixelRed, gainRed, blackLevel);
        result.green = ColorConverter.applyGain(greenSum / totalPixelGreen, gainGreen, blackLevel);
        result.blue = ColorConverter.applyGain(blueSum / totalPixelBlue, gainBlue, blackLevel);

        return result;
    }

    /**
     * A full frame gives 224 * 224 = 50176; CaptureMode.Empty gives 0.
     */
    public int getPixelCount() {
        int result = sensorRect.width() * sensorRect.height();
        return result;
    }

    /**
     * Fills an ARGB buffer in three passes: green for every interior pixel, then red and blue
     * using those greens, then zeroing a three-pixel frame. Pixels with x or y below 2, or at
     * width - 2 and beyond, are never computed, because green interpolation reads neighbours two
     * pixels away. The frame erase also zeroes the computed rings at 2 and width - 3. Only
     * interior alpha bytes are written, so the frame's alpha keeps whatever the buffer already
     * held.
     */
    public final void demosaic(final byte[] output, boolean applyGains) {
        // Debug: testing performance
        long startTime = System.currentTimeMillis();

        final byte[] data = this.rawData;

        // Taking gains into consideration (or not) while retrieving raw value
        float gainRed, gainGreen, gainBlue;
        // Passing applyGains as false is how getBitmap produces the color types without gains;
        // colorData is always built with gains.
        if (applyGains) {
            gainRed = this.gainRed;
            gainGreen = this.gainGreen;
            gainBlue = this.gainBlue;
        } else {
            // no white balancing here
            gainRed = 1.0f;
            gainGreen = 1.0f;
            gainBlue = 1.0f;
        }

        final int w = sensorRect.width();
        final int startX = 2;
        final int endX = sensorRect.width() - 2;
        final int startY = 2;
        final int endY = sensorRect.height() - 2;

        // 1. Green
        // (Demosaic for R and B requires all Gs, so don't merge G with R G B)
        for (int y = startY; y < endY; y += 1) {
            for (int x = startX; x < endX; x += 1) {
                int j = y * w + x;

                output[j * 4 + 0] = (byte) 255; // A
                float value;
                // True on red and blue sites, where green must be interpolated; on green sites the
                // raw value is kept. With both offsets 0, (2, 2) is red, (3, 3) is blue and (2, 3)
                // is green.
                if ((y % 2 == bayerOffsetY && x % 2 == bayerOffsetX) || (y % 2 == ((bayerOffsetY + 1) % 2) && x % 2 == ((bayerOffsetX + 1) % 2))) {
                    // Hybrid interpolation (HDI) adapted for Bayer pattern
                    int r_m2 = getRawAt(data, w, x, y - 2);
                    int r_0m2 = getRawAt(data, w, x - 2, y);
                    int r00 = getRawAt(data, w, x, y);
                    int r0p2 = getRawAt(data, w, x + 2, y);
                    int r_02 = getRawAt(data, w, x, y + 2);

                    int g_m1 = getRawAt(data, w, x, y - 1);
                    int g_01 = getRawAt(data, w, x - 1, y);
                    int g10 = getRawAt(data, w, x + 1, y);
                    int g1_ = getRawAt(data, w, x, y + 1);

                    // grad1 and grad2 are horizontal and vertical second differences of the
                    // same-color samples two pixels away. grad3 and grad4 add the green
                    // differences across the pixel to form an edge measure for each direction.
                    int grad1 = 2 * r00 - r_0m2 - r0p2;
                    int grad2 = 2 * r00 - r_m2 - r_02;

                    int grad3 = Math.abs(g_01 - g10) + Math.abs(grad1);
                    int grad4 = Math.abs(g_m1 - g1_) + Math.abs(grad2);

                    // Interpolation follows the direction with the smaller measure. Example: r00 =
                    // 100 with both horizontal neighbours at 100 gives grad1 = 0, and vertical
                    // neighbours 60 and 100 give grad2 = 40. Greens 50 and 52 to the left and
                    // right give grad3 = 2, and greens 30 and 70 above and below give grad4 = 80.
                    // The horizontal branch then yields (50 + 52) / 2 + 0 = 51.
                    if (grad3 == grad4) {
                        value = (g_m1 + g1_ + g_01 + g10) / 4.0f + (grad1 + grad2) / 8.0f;
                    } else if (grad3 < grad4) {
                        value = ((g_01 + g10) / 2.0f) + (grad1 / 4.0f);
                    } else {
                        value = ((g_m1 + g1_) / 2.0f) + (grad2 / 4.0f);
                    }
                } else {
                    int raw = getRawAtIndex(data, j);

                    //standard demosaicing algorithm
                    value = raw;
                }
                // The result of applyGain is truncated toward zero by the int cast before
                // clamping, so 51.9 is stored as 51.
                output[j * 4 + 2] = clampToByte((int) ColorConverter.applyGain((double) value, gainGreen, blackLevel)); // G
            }
        }

        // 2. Red & Blue
        for (int y = startY; y < endY; y += 1) {
            for (int x = startX; x < endX; x += 1) {
                int index = y * w + x;
                int j = index * 4;

                int raw = getRawAtIndex(data, index);
                float valueRed, valueBlue;

                if (y % 2 == bayerOffsetY) {
                    // At a red site, red is the raw value. Blue sits on the four diagonals and is
                    // interpolated along the diagonal with the smaller edge measure; in a tie, all
                    // four diagonals are averaged and a quarter of both green gradients is added.
                    if (x % 2 == bayerOffsetX) {
                        // Hybrid interpolation (HDI) adapted for Bayer pattern
                        int g_m1_m1 = output[((y - 1) * w + (x - 1)) * 4 + 2] & 0xFF; // G
                        int g_m11 = output[((y - 1) * w + (x + 1)) * 4 + 2] & 0xFF;
                        int g00 = output[j + 2] & 0xFF;
                        int g1_m1 = output[((y + 1) * w + (x - 1)) * 4 + 2] & 0xFF;
                        int g11 = output[((y + 1) * w + (x + 1)) * 4 + 2] & 0xFF;

                        int r_m1_m1 = getRawAt(data, w, x - 1, y - 1);
                        int r_m11 = getRawAt(data, w, x + 1, y - 1);
                        int r1_m1 = getRawAt(data, w, x - 1, y + 1);
                        int r11 = getRawAt(data, w, x + 1, y + 1);

                        int grad1 = 2 * g00 - g_m1_m1 - g11;
                        int grad2 = 2 * g00 - g_m11 - g1_m1;

                        int grad3 = Math.abs(r_m1_m1 - r11) + Math.abs(grad1);
                        int grad4 = Math.abs(r_m11 - r1_m1) + Math.abs(grad2);

                        if (grad3 == grad4) {
                            valueBlue = (r_m1_m1 + r_m11 + r1_m1 + r11 + grad1 + grad2) / 4.0f;
                            valueRed = raw;
                        } else if (grad3 < grad4) {
                            valueBlue = ((r_m1_m1 + r11) / 2.0f) + (grad1 / 2.0f);
                            valueRed = raw;
                        } else {
                            valueBlue = ((r_m11 + r1_m1) / 2.0f) + (grad2 / 2.0f);
                            valueRed = raw;
                        }
                    } else {
                        // Standard interpolation
                        int g0m1 = output[(y * w + (x - 1)) * 4 + 2] & 0xFF; // G
                        int g00 = output[j + 2] & 0xFF;
                        int g10 = output[(y * w + (x + 1)) * 4 + 2] & 0xFF;
                        int g_m10 = output[((y - 1) * w + x) * 4 + 2] & 0xFF;
                        int g_10 = output[((y + 1) * w + x) * 4 + 2] & 0xFF;
                        int r_m1_0 = getRawAt(data, w, x - 1, y);
                        int r10 = getRawAt(data, w, x + 1, y);
                        int r_0m1 = getRawAt(data, w, x, y - 1);
                        int r01 = getRawAt(data, w, x, y + 1);

                        // At a green site on a red row, the red neighbours are left and right and
                        // the blue neighbours are above and below. Each is corrected by a quarter
                        // of the green second difference in the same direction.
                        valueRed = ((r_m1_0 + r10) / 2.0f) + ((2 * g00 - g0m1 - g10) / 4.0f);
                        valueBlue = ((r_0m1 + r01) / 2.0f) + ((2 * g00 - g_m10 - g_10) / 4.0f);
                    }
                } else {
                    if (x % 2 == bayerOffsetX) {
                        // Standard interpolation
                        int g0m1 = output[(y * w + (x - 1)) * 4 + 2] & 0xFF; // G
                        int g00 = output[j + 2] & 0xFF;
                        int g10 = output[(y * w + (x + 1)) * 4 + 2] & 0xFF;
                        int g_m10 = output[((y - 1) * w + x) * 4 + 2] & 0xFF;
                        int g_10 = output[((y + 1) * w + x) * 4 + 2] & 0xFF;
                        int r_m1_0 = getRawAt(data, w, x - 1, y);
                        int r10 = getRawAt(data, w, x + 1, y);
                        int r_0m1 = getRawAt(data, w, x, y - 1);
                        int r01 = getRawAt(data, w, x, y + 1);

                        // At a green site on a blue row the roles swap: red now comes from above
                        // and below, and blue from left and right.
                        valueRed = ((r_0m1 + r01) / 2.0f) + ((2 * g00 - g_m10 - g_10) / 4.0f);
                        valueBlue = ((r_m1_0 + r10) / 2.0f) + ((2 * g00 - g0m1 - g10) / 4.0f);
                    } else {
                        // Hybrid interpolation (HDI) adapted for Bayer pattern
                        int g_m1_m1 = output[((y - 1) * w + (x - 1)) * 4 + 2] & 0xFF; // G
                        int g_m11 = output[((y - 1) * w + (x + 1)) * 4 + 2] & 0xFF;
                        int g00 = output[j + 2] & 0xFF;
                        int g1_m1 = output[((y + 1) * w + (x - 1)) * 4 + 2] & 0xFF;
                        int g11 = output[((y + 1) * w + (x + 1)) * 4 + 2] & 0xFF;

                        int r_m1_m1 = getRawAt(data, w, x - 1, y - 1);
                        int r_m11 = getRawAt(data, w, x + 1, y - 1);
                        int r1_m1 = getRawAt(data, w, x - 1, y + 1);
                        int r11 = getRawAt(data, w, x + 1, y + 1);

                        int grad1 = 2 * g00 - g_m1_m1 - g11;
                        int grad2 = 2 * g00 - g_m11 - g1_m1;

                        int grad3 = Math.abs(r_m1_m1 - r11) + Math.abs(grad1);
                        int grad4 = Math.abs(r_m11 - r1_m1) + Math.abs(grad2);

                        // A blue site mirrors the red-site case: blue keeps its raw value and red
                        // is interpolated from the diagonals.
                        if (grad3 == grad4) {
                            valueRed = (r_m1_m1 + r_m11 + r1_m1 + r11 + grad1 + grad2) / 4.0f;
                            valueBlue = raw;
                        } else if (grad3 < grad4) {
                            valueRed = ((r_m1_m1 + r11) / 2.0f) + (grad1 / 2.0f);
                            valueBlue = raw;
                        } else {
                            valueRed = ((r_m11 + r1_m1) / 2.0f) + (grad2 / 2.0f);
                            valueBlue = raw;
                        }
                    }
                }

                // The output byte layout is a, r, g, b, so red goes at offset 1 and blue at offset
                // 3, beside the green written in pass 1.
                output[j + 1] = clampToByte((int) ColorConverter.applyGain(valueRed, gainRed, blackLevel)); // R
                output[j + 3] = clampToByte((int) ColorConverter.applyGain(valueBlue, gainBlue, blackLevel)); // B
            }
        }

        // 3. Erase borders (disturbed regions)
        for (int y = 0; y < 3; y += 1) {
            for (int i = 0; i < sensorRect.width(); i += 1) {
                int _j = (y * w + i) * 4;
                output[_j + 1] = 0;
                output[_j + 2] = 0;
                output[_j + 3] = 0;
            }
        }

        for (int y = sensorRect.height() - 3; y < sensorRect.height(); y += 1) {
            for (int i = 0; i < sensorRect.width(); i += 1) {
                int _j = (y * w + i) * 4;
                output[_j + 1] = 0;
                output[_j + 2] = 0;
                output[_j + 3] = 0;
            }
        }

        for (int y = 0; y < 3; y += 1) {
            for (int i = 3; i < sensorRect.height() - 3; i += 1) {
                int _j = (i * w + y) * 4;
                output[_j + 1] = 0;
                output[_j + 2] = 0;
                output[_j + 3] = 0;
            }
        }

        // Clears the right three columns; for width 224 these are 221 to 223, matching the left
        // columns 0 to 2.
        for (int y = sensorRect.width() - 3; y < sensorRect.width(); y += 1) {
            for (int i = 3; i < sensorRect.height() - 3; i += 1) {
                int _j = (i * w + y) * 4;
                output[_j + 1] = 0;
                output[_j + 2] = 0;
                output[_j + 3] = 0;
            }
        }

        // Debug: testing performance
        long estimatedTime = System.currentTimeMillis() - startTime;
        DebugLog.log("Time for best demosaicing: " + estimatedTime + "ms");
    }

    // Renders the image in the requested display type
    public Bitmap getBitmap(CC4ImageDisplayType imageType) {
        if (!bitmapStale && displayType == imageType)
            return bitmap;
        bitmapStale = false;
        displayType = imageType;

        if (imageType.isRaw()) {
            // Actual pixels in rawData, but can be drawn in one go.
            float gainRed, gainGreen, gainBlue;
            if (imageType.hasGains()) {
                gainRed = this.gainRed;
                gainGreen = this.gainGreen;
                gainBlue = this.gainBlue;
            } else {
                // no white balancing
                gainRed = 1.0f;
                gainGreen = 1.0f;
                gainBlue = 1.0f;
            }

            // display raw image with greyscale pixel
            for (int y = 0; y < sensorRect.height(); y++) {
                for (int x = 0; x < sensorRect.width(); x++) {
                    int i = 4 * (y * sensorRect.width() + x);
                    int rawValue = getRawAt(rawData, sensorRect.width(), x, y);
                    byte value = 0;

                    // Apply the gain of the pixel's Bayer color
                    if (y % 2 == bayerOffsetY) {
                        if (x % 2 == bayerOffsetX) {
                            // Red
                            value = clampToByte((int) ColorConverter.applyGain((double) rawValue, gainRed, blackLevel));
                        } else {
                            // Green
                            value = clampToByte((int) ColorConverter.applyGain((double) rawValue, gainGreen, blackLevel));
                        }
                    } else {
                        if (x % 2 == bayerOffsetX) {
                            // Green
                            value = clampToByte((int) ColorConverter.applyGain((double) rawValue, gainGreen, blackLevel));
                        } else {
                            // Blue
                            value = clampToByte((int) ColorConverter.applyGain((double) rawValue, gainBlue, blackLevel));
                        }
                    }
                    // Equal r, g and b values make the pixel gray, and alpha is forced opaque.
                    displayData[i + 0] = (byte) 255;
                    displayData[i + 1] = value;
                    displayData[i + 2] = value;
                    displayData[i + 3] = value;
                }
            }
            bitmap = Bitmap.createBitmap(toArgbPixels(displayData), sensorRect.width(), sensorRect.height(), Bitmap.Config.ARGB_8888);
        } else if (imageType.hasGains()) {
            // Actual pixel interpolated in colorData, but can be drawn in one go.
            if (imageType.isProfiled()) {
                // In the profiled case with gains, colorData is left untouched and the transformed
                // pixels land in displayData.
                CXICCTransform.transformImageData(this.colorData, displayData, this.calibration.getIccProfile(), CXICCProfile.sRGBProfile);
                bitmap = Bitmap.createBitmap(toArgbPixels(displayData), sensorRect.width(), sensorRect.height(), Bitmap.Config.ARGB_8888);
            } else {
                // No color profile to apply
                bitmap = Bitmap.createBitmap(toArgbPixels(colorData), sensorRect.width(), sensorRect.height(), Bitmap.Config.ARGB_8888);
            }
        } else {
            // Demosaic again without gains into the displayData buffer
            this.demosaic(displayData, imageType.hasGains());

            if (imageType.isProfiled()) {
                CXICCTransform.transformImageData(displayData, displayData, this.calibration.getIccProfile(), CXICCProfile.sRGBProfile);
            }

            // Convert to color bitmap
            bitmap = Bitmap.createBitmap(toArgbPixels(displayData), sensorRect.width(), sensorRect.height(), Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * size is half the side of the square. sampleCenter(20) on a full frame averages the half-open
     * square from (92, 92) to (132, 132), which is 40 x 40 = 1600 pixels of colorData with gains
     * applied.
     */
    public ColorMeasurement sampleCenter(int size) {
        Point p1 = new Point(getCenter().x - size, getCenter().y - size);
        Point p2 = new Point(getCenter().x + size, getCenter().y + size);
        RGBColor result = measureAverage(p1, p2, true);
        ColorMeasurement colorMeasurement = new ColorMeasurement(model, result.red, result.green, result.blue, gainRed, gainGreen, gainBlue,
                calibration);
        return colorMeasurement;
    }

    /**
     * Averages the same kind of square as sampleCenter, around any point; parts outside the sensor
     * are skipped by measureAverage.
     */
    public ColorMeasurement sample(Point center, int size) {
        Point p1 = new Point(center.x - size, center.y - size);
        Point p2 = new Point(center.x + size, center.y + size);
        RGBColor result = measureAverage(p1, p2, true);
        ColorMeasurement colorMeasurement = new ColorMeasurement(model, result.red, result.green, result.blue, gainRed, gainGreen, gainBlue,
                calibration);
        return colorMeasurement;
    }

    /**
     * Averages the raw mosaic instead of colorData, so the zeroed demosaic frame does not affect
     * it. The rectangle must lie within the sensor, because raw reads are not clipped.
     */
    public ColorMeasurement sampleBayer(Point center, int size) {
        Point p1 = new Point(center.x - size, center.y - size);
        Point p2 = new Point(center.x + size, center.y + size);
        RGBColor result = measureBayerAverage(p1, p2);
        ColorMeasurement colorMeasurement = new ColorMeasurement(model, result.red, result.green, result.blue, gainRed, gainGreen, gainBlue,
                calibration);
        return colorMeasurement;
    }

    /**
     * sampleCenterBayer(20) on a full frame covers (92, 92) to (131, 131) inclusive: 400 red
     * sites, 400 blue sites and 800 green sites.
     */
    public ColorMeasurement sampleCenterBayer(int size) {
        Point p1 = new Point(getCenter().x - size, getCenter().y - size);
        Point p2 = new Point(getCenter().x + size, getCenter().y + size);
        RGBColor result = measureBayerAverage(p1, p2);
        ColorMeasurement colorMeasurement = new ColorMeasurement(model, result.red, result.green, result.blue, gainRed, gainGreen, gainBlue,
                calibration);
        return colorMeasurement;
    }

    /**
     * Insets 5 pixels from every edge, beyond the three-pixel frame that demosaic zeroes. On a
     * full frame the region is (5, 5) to (219, 219), which is 214 x 214 pixels.
     */
    public List<ColorMeasurement> detectColors() {
        Rect rect = new Rect(sensorRect.left + 5, sensorRect.top + 5, sensorRect.right - 5, sensorRect.bottom - 5);
        return detectColorsInRegion(rect);
    }

    /**
     * Renders BestNonProfiledWithGains through getBitmap, which also replaces the cached bitmap
     * and displayType as a side effect. The region's pixels are then copied row by row into two
     * matrices with one row per pixel and handed to KMeansClusterer. The resulting clusters are
     * filtered, ranked and converted to ColorMeasurement objects that carry the current gains and
     * calibration.
     */
    public List<ColorMeasurement> detectColorsInRegion(Rect region) {
        // Prepare pixels for clustering
        Mat input = new Mat();
        Mat inputChannelV = new Mat();

        Bitmap inputBitmap = getBitmap(CC4ImageDisplayType.BestNonProfiledWithGains);

        Utils.bitmapToMat(inputBitmap, input);
        org.opencv.core.Rect mask = new org.opencv.core.Rect(region.left, region.top, region.width(), region.height());
        Mat inputH = input.submat(mask);
        final int w = inputH.cols();
        final int h = inputH.rows();
        Imgproc.blur(inputH, inputH, new Size(9, 9));
        Imgproc.cvtColor(inputH, inputChannelV, Imgproc.COLOR_RGBA2GRAY); // single-channel copy
        Imgproc.cvtColor(inputH, inputH, Imgproc.COLOR_RGBA2RGB); // drop the alpha channel

        // Must equal w * h of the cropped matrix, since k runs up to that count while filling
        // rows.
        final int numberOfRows = (region.width() * region.height());

        Mat rgbList = new Mat(numberOfRows, 1, inputH.type());
        Mat grayList = new Mat(numberOfRows, 1, inputChannelV.type());

        int k = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // k is the destination row and advances once per pixel in row-major order, so row
                // k corresponds to region pixel (k % w, k / w).
                byte pixel[] = new byte[3];
                inputH.get(y, x, pixel);
                rgbList.put(k, 0, pixel);

                byte pixelGray[] = new byte[1];
                inputChannelV.get(y, x, pixelGray);
                grayList.put(k, 0, pixelGray);

                k++;
            }
        }

        ArrayList r = KMeansClusterer.cluster(rgbList, grayList, 0);

        // Filter out pure black clusters
        List clusters = new ArrayList();
        for (Object o : r) {
            ColorCluster c = (ColorCluster) o;
            if (c.red != 0.0 || c.green != 0.0 || c.blue != 0.0) {
                clusters.add(c);
            }
        }

        // Max: 5 colors, most prominent first
        Collections.sort(clusters, new DescendingRankComparator());
        int breakValue = Math.min(clusters.size(), 5);
        // subList returns a view of clusters, so the remove and add below change the backing list
        // through that view.
        List result = clusters.subList(0, breakValue);

        // exception for black colors
        if (result.size() == 1) {
            ColorCluster currentColor = (ColorCluster) result.get(0);
            if ((currentColor.red < 60) && (currentColor.green < 60) && (currentColor.blue < 60)) {
                result.remove(0);
                ColorMeasurement colorMeasurement = sampleCenterBayer(20);
                ColorCluster exceptionColorCluster = new ColorCluster(colorMeasurement.getRawColor().red, colorMeasurement.getRawColor().green,
                        colorMeasurement.getRawColor().blue, 40 * 40);
                result.add(exceptionColorCluster);
                DebugLog.log("Black Color exception applied");
            }
        }

        // Create ColorMeasurement
        List measurements = new ArrayList(result.size());
        // Each cluster's channels go into ColorMeasurement as they come from clustering or from
        // the black exception sample, together with the image's current gains and calibration.
        for (Object result1 : result) {
            ColorCluster cluster = (ColorCluster) result1;
            ColorMeasurement colorMeasurement = new ColorMeasurement(model, cluster.red, cluster.green, cluster.blue, gainRed, gainGreen, gainBlue,
                    calibration);
            measurements.add(colorMeasurement);
        }
        return measurements;
    }

    public MeasurementSettings getCalibration() {
        return calibration;
    }

    /**
     * A full frame gives (112, 112) and a half frame gives (56, 56).
     */
    public Point getCenter() {
        return new Point(sensorRect.centerX(), sensorRect.centerY());
    }

    public Rect getSensorRect() {
        return sensorRect;
    }

    public CaptureMode getSizeType() {
        return sizeType;
    }

    public float getGainRed() {
        return gainRed;
    }

    public float getGainGreen() {
        return gainGreen;
    }

    public float getGainBlue() {
        return gainBlue;
    }
}
