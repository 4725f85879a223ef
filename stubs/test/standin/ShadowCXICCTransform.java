/*
 * Stand-in for the device's native ICC library (cxlcms), which is not here: the two native calls of
 * CXICCTransform, done with the JDK's ICC classes (LittleCMS inside the JDK). A profile path is a
 * profile file, or the name of a built-in profile: "sRGB", or "CieLabD50" for CIE Lab under D50.
 * Robolectric runs it in place of the natives (robolectric.properties names it).
 */
package standin;

import com.renrito.cxcolors.CXICCTransform;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CXICCTransform.class)
public class ShadowCXICCTransform {
    /** D50 white of the ICC connection space. */
    private static final double[] D50 = {0.9642, 1.0, 0.8249};

    private static ICC_Profile profile(String path) {
        if (path.equals("sRGB")) {
            return ICC_Profile.getInstance(ColorSpace.CS_sRGB);
        }
        try {
            return ICC_Profile.getInstance(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** ARGB bytes, four a pixel: the colour bytes go through both profiles, alpha is copied. */
    @Implementation
    protected static void transformImage(byte[] sourceImage, byte[] targetImage, String srcProfilePath, String targetProfilePath) {
        int pixels = sourceImage.length / 4;
        WritableRaster in = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, pixels, 1, 3, null);
        byte[] rgb = new byte[pixels * 3];
        for (int i = 0; i < pixels; i++) {
            System.arraycopy(sourceImage, 4 * i + 1, rgb, 3 * i, 3);
        }
        in.setDataElements(0, 0, pixels, 1, rgb);
        ColorConvertOp op = new ColorConvertOp(new ICC_Profile[]{profile(srcProfilePath), profile(targetProfilePath)}, null);
        WritableRaster out = op.filter(in, null);
        out.getDataElements(0, 0, pixels, 1, rgb);
        for (int i = 0; i < pixels; i++) {
            targetImage[4 * i] = sourceImage[4 * i];
            System.arraycopy(rgb, 3 * i, targetImage, 4 * i + 1, 3);
        }
    }

    /** RGB in 0..1 to RGB in 0..1 (type RGB2RGB) or to Lab (type RGB2Lab, target "CieLabD50"). */
    @Implementation
    protected static double[] transformColor(double[] srcColor, int transformType, String srcProfilePath, String targetProfilePath) {
        float[] source = new float[srcColor.length];
        for (int i = 0; i < source.length; i++) {
            source[i] = (float) Math.min(1, Math.max(0, srcColor[i]));
        }
        float[] xyz = new ICC_ColorSpace(profile(srcProfilePath)).toCIEXYZ(source);
        double[] result = new double[3];
        if (transformType == CXICCTransform.ICCTransformType.getValue(CXICCTransform.ICCTransformType.RGB2Lab)) {
            double fx = f(xyz[0] / D50[0]), fy = f(xyz[1] / D50[1]), fz = f(xyz[2] / D50[2]);
            result[0] = 116 * fy - 16;
            result[1] = 500 * (fx - fy);
            result[2] = 200 * (fy - fz);
        } else {
            float[] target = new ICC_ColorSpace(profile(targetProfilePath)).fromCIEXYZ(xyz);
            for (int i = 0; i < 3; i++) {
                result[i] = target[i];
            }
        }
        return result;
    }

    private static double f(double t) {
        return t > 216.0 / 24389 ? Math.cbrt(t) : (24389.0 / 27 * t + 16) / 116;
    }
}
