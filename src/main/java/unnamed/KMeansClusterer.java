/*
 * Groups the pixels of a frame into main colours with OpenCV k-means. The input holds one pixel
 * per row (3 channels RGB, and the matching grey value). Clusters whose mean colours are closer
 * than MERGE_DISTANCE are merged, so a plain frame gives one colour, not MAX_CLUSTERS copies.
 */
package unnamed;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.TermCriteria;

import java.util.ArrayList;

public final class KMeansClusterer {
    public static final int MAX_CLUSTERS = 5;
    public static final double MERGE_DISTANCE = 20.0;

    private KMeansClusterer() {
    }

    /**
     * rgbRows: N x 1, 3 channels (8-bit); grayRows: N x 1, 1 channel. Pixels with grey value at or
     * below minGray are left out. Returns the clusters with their pixel counts, unordered.
     */
    public static ArrayList<ColorCluster> cluster(Mat rgbRows, Mat grayRows, int minGray) {
        int rows = rgbRows.rows();
        byte[] rgb = new byte[3];
        byte[] gray = new byte[1];
        ArrayList<float[]> samples = new ArrayList<>(rows);
        for (int i = 0; i < rows; i++) {
            grayRows.get(i, 0, gray);
            if ((gray[0] & 0xFF) <= minGray && minGray > 0) {
                continue;
            }
            rgbRows.get(i, 0, rgb);
            samples.add(new float[]{rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF});
        }
        ArrayList<ColorCluster> result = new ArrayList<>();
        if (samples.isEmpty()) {
            return result;
        }
        Mat data = new Mat(samples.size(), 3, CvType.CV_32F);
        float[] flat = new float[samples.size() * 3];
        for (int i = 0; i < samples.size(); i++) {
            System.arraycopy(samples.get(i), 0, flat, i * 3, 3);
        }
        data.put(0, 0, flat);

        int k = Math.min(MAX_CLUSTERS, samples.size());
        Mat labels = new Mat();
        Mat centers = new Mat();
        Core.kmeans(data, k, labels, new TermCriteria(TermCriteria.EPS + TermCriteria.COUNT, 20, 1.0), 3, Core.KMEANS_PP_CENTERS, centers);

        int[] labelValues = new int[samples.size()];
        labels.get(0, 0, labelValues);
        double[][] sums = new double[k][3];
        int[] counts = new int[k];
        for (int i = 0; i < labelValues.length; i++) {
            int label = labelValues[i];
            float[] s = samples.get(i);
            sums[label][0] += s[0];
            sums[label][1] += s[1];
            sums[label][2] += s[2];
            counts[label]++;
        }

        // Merge clusters whose means are close: each cluster joins the first earlier one within
        // MERGE_DISTANCE.
        ArrayList<double[]> merged = new ArrayList<>();
        for (int c = 0; c < k; c++) {
            if (counts[c] == 0) {
                continue;
            }
            double r = sums[c][0] / counts[c];
            double g = sums[c][1] / counts[c];
            double b = sums[c][2] / counts[c];
            double[] target = null;
            for (double[] m : merged) {
                double dr = m[0] / m[3] - r, dg = m[1] / m[3] - g, db = m[2] / m[3] - b;
                if (Math.sqrt(dr * dr + dg * dg + db * db) < MERGE_DISTANCE) {
                    target = m;
                    break;
                }
            }
            if (target == null) {
                merged.add(new double[]{sums[c][0], sums[c][1], sums[c][2], counts[c]});
            } else {
                target[0] += sums[c][0];
                target[1] += sums[c][1];
                target[2] += sums[c][2];
                target[3] += counts[c];
            }
        }
        for (double[] m : merged) {
            result.add(new ColorCluster(m[0] / m[3], m[1] / m[3], m[2] / m[3], (int) m[3]));
        }
        return result;
    }
}
