/*
 * Recolours a photo by giving each pixel a label that points to one of up to five colour samples,
 * then drawing each labelled pixel from that sample's flat colour or texture, shaded by the
 * photo's own luminance. Labels change through a seeded region-growing fill, a round-tipped
 * Bresenham brush, a filled polygon or deletion of a sample. Each edit records PixelChange entries
 * into the current HistoryAction of the shared HistoryManager, and undo and redo replay them.
 * Per-label pixel counts and luminance sums are updated with every edit and set the radius on each
 * active colour. The fill keeps its queues so setLimit can later shrink or extend that same
 * region.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.painting.domain.models.ActionType;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.cxcolors.RGBColor;
import com.renrito.nipponpaintcolourcreations.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Label encoding used throughout: 255 means unpainted and shows the source pixel, while 1 to 5
 * mean painted with sample slot label-1. That is why every count or weight update indexes the
 * arrays with label - 1.
 */
public class ImageSegmentationProcessor {

    /**
     * Handed to history.setRecording when restoreState runs.
     */
    public boolean recordHistory;
    /**
     * When true, erasing clears only pixels that carry the label being worked on; when false it
     * clears any painted pixel.
     */
    public boolean restrictToLabel = false;
    public final int width;
    public final int height;
    public final int pixelCount;

    public final Bitmap resultBitmap;

    public final Bitmap maskBitmap;

    /**
     * Original ARGB pixels, row-major with index y * width + x; used as the shown colour of
     * unpainted pixels and as the colour the fill compares.
     */
    public final int[] sourcePixels;

    /**
     * Per-pixel luma from toGrayscale, 0 to 255; it shades painted pixels and feeds labelWeights.
     */
    public final int[] luminance;

    /**
     * One label per pixel, using the same index as sourcePixels.
     */
    public final int[] labels;

    /**
     * Rendered ARGB result that computePixel writes; getResultBitmap copies it into resultBitmap.
     */
    public final int[] outPixels;


    /**
     * Maps a sample slot (boxed int) to a PixelLayer holding that slot's tinted texture at image
     * size; it has entries only for textured slots.
     */
    public final Map colorLayers;
    /**
     * The per-slot arrays below cache the sample properties that refreshSamples last read, one
     * entry for each of the five slots.
     */
    public final String[] sampleNames;
    public final int[] sampleR;
    public final int[] sampleG;
    public final int[] sampleB;
    public final int[] sampleSoftness;
    public final boolean[] sampleActive;
    public final boolean[] sampleTextured;
    public final double[] sampleRatioX;
    public final double[] sampleRatioY;

    /**
     * Set to ratioX * 300 when a texture is loaded.
     */
    public final double[] sampleRadius;

    /**
     * Number of pixels carrying each slot's label; labelWeights holds the sum of their luminance,
     * so weight / count is the mean brightness under that colour.
     */
    public final int[] labelCounts;
    public final double[] labelWeights;


    /**
     * Every pixel the current fill labelled, stored with the depth step at which it was added;
     * setLimit walks it to undo or redo steps.
     */
    public PixelQueue regionQueue;
    /**
     * Boundary pixels that have at least one unpainted neighbour too different to join; each depth
     * step grows outward from these.
     */
    public PixelQueue edgeQueue;
    /**
     * Work list that processEdgeQueue drains within one step; pixels that join the region are
     * pushed here so the growth spreads through them in the same step.
     */
    public PixelQueue frontier;

    /**
     * Colour distance below which a neighbour joins the fill, set as max(3, min(depth - 20, 255))
     * at each step.
     */
    public int seedColorThreshold;
    /**
     * Number of growth steps completed by the current fill; the seed is stored at depth 0.
     */
    public int currentDepth;
    /**
     * Label (slot + 1) that the current fill writes.
     */
    public int currentLastLabel;
    /**
     * Step count the fill grows to; it starts at 55 and setLimit changes it.
     */
    public int currentSize;

    public RGBColor seedColor;
    public LabColor seedLab;

    public final boolean locked;
    public boolean erasing;
    public boolean cancelled;

    /**
     * End point of the previous stroke; it starts far outside the image so the first stroke always
     * opens a new history action.
     */
    public final Point lastPoint;
    public final ColorSample colorSample;
    /**
     * Reused scratch nodes that PixelQueue.get fills in, so the fill loops create no object per
     * pixel.
     */
    public final PixelNode neighbourPixel;
    public final PixelNode currentPixel;
    public final PixelNode tempPixel;

    public final HistoryManager history;

    // softness curve offsets, indexed by sample softness (0-49)
    public static final float[] cubeTable = {
            0f, 0.001f, 0.008f, 0.027f, 0.125f, 0.2746f, 0.512f, 0.8574f,
            1.225f, 1.728f, 2.197f, 2.8633f, 3.5118f, 4.4921f, 5.3594f,
            6.3316f, 7.4149f, 8.6151f, 10.3602f, 12.167f, 14.1725f, 16.5814f,
            19.0342f, 21.952f, 25.6724f, 29.2181f, 32.768f, 35.937f, 41.0636f,
            46.656f, 51.4788f, 57.9606f, 64.9648f, 74.088f, 85.184f, 97.336f,
            114.0841f, 132.651f, 157.464f, 185.193f, 221.4451f, 268.3361f, 328.509f,
            413.4936f, 541.3434f, 729.0f, 1030.301f, 1728.0f, 3723.875f, 125000.0f
    };

    /**
     * Writes the luma of each ARGB pixel into grays, ignoring alpha; the int cast truncates, so
     * pure red (255,0,0) gives 0.299 * 255 = 76.245, stored as 76.
     */
    public static void toGrayscale(int[] pixels, int[] grays, int pixels_count) {
        for (int p = 0; p < pixels_count; p++) {
            int clr = pixels[p];
            int red = (clr & 0x00ff0000) >> 16;
            int green = (clr & 0x0000ff00) >> 8;
            int blue = clr & 0x000000ff;
            grays[p] = (int) (0.299d * (double) red + 0.587d * (double) green + 0.114d * (double) blue);
        }
    }

    /**
     * Syncs the five cached slots with colorSample. A slot with no sample or no swatch becomes
     * inactive and loses its texture layer, and computePixel then shows unpainted the pixels that
     * carry it. The texture name is the swatch's image path, else the sample name, else null.
     */
    public final void refreshSamples() {
        for (int idx = 0; idx < 5; idx++) {
            Color2 sample = colorSample.getColorAt(idx);
            Objects.toString(sample);
            if (sample == null) {
                sampleActive[idx] = false;
                colorLayers.remove(idx);
                continue;

            }
            SwatchColor swatchColor = sample.getSwatchColor();
            if (swatchColor == null) {

                sampleActive[idx] = false;
                colorLayers.remove(idx);

                continue;

            } else {
                int sr = swatchColor.getSR();
                int sg = swatchColor.getSG();
                int sb = swatchColor.getSB();
                sampleActive[idx] = true;
                String newTextureName = swatchColor.getColorImagePath();
                if (!NumberUtils.isNotEmpty(newTextureName)) {
                    String name = sample.getTexture() != null ? sample.getTexture().getImagePath() : null;
                    if (NumberUtils.isNotEmpty(name)) {
                        newTextureName = name;
                    } else {
                        newTextureName = null;
                    }
                }

                boolean sameName = newTextureName == sampleNames[idx];
                boolean sameRatioX = sample.getTextureScale() == sampleRatioX[idx];
                boolean sameRatioY = sample.getTextureScale() == sampleRatioY[idx];
                boolean sameR = sr == sampleR[idx];
                boolean sameG = sg == sampleG[idx];
                boolean sameB = sb == sampleB[idx];
                boolean sameTextureProps = sameName && sameRatioX && sameRatioY && sameR && sameG && sameB;
                // A texture bitmap is loaded, scaled to the image size with the sample's ratios,
                // tinted with the swatch RGB and copied into the slot's layer when a name exists
                // and any cached property differs.
                if (newTextureName != null && !sameTextureProps) {
                    sampleTextured[idx] = true;
                    sampleRatioX[idx] = sample.getTextureScale();
                    sampleRatioY[idx] = sample.getTextureScale();
                    sampleRadius[idx] = sampleRatioX[idx] * 300;
                    Bitmap loaded = BitmapLoader.loadBitmap(newTextureName, ColorcatchApplication.getInstance());
                    Bitmap colorLayer = ImageScaler.scaleLayer(width, height, loaded, (float) sample.getTextureScale(), (float) sample.getTextureScale(), Color.rgb(sr, sg, sb));

                    // The layer array is allocated once per slot with pixelCount entries and
                    // reused on later reloads, so getPixels overwrites it in place.
                    if (!colorLayers.containsKey(idx)) {
                        colorLayers.put(idx, new PixelLayer(pixelCount));
                    }
                    colorLayer.getPixels(((PixelLayer) colorLayers.get(idx)).pixels, 0, colorLayer.getWidth(), 0, 0, colorLayer.getWidth(), colorLayer.getHeight());
                } else {

                    // Without a texture the slot falls back to the flat swatch colour held in
                    // sampleR, sampleG and sampleB.
                    sampleTextured[idx] = false;
                    colorLayers.remove(idx);
                    sampleNames[idx] = null;
                }
                this.sampleR[idx] = sr;
                sampleG[idx] = sg;
                sampleB[idx] = sb;
                int softness = (int) sample.getSurfaceLighting();
                // Clamped to 0..49 so it always indexes inside cubeTable; for example, 60 becomes
                // 49 and -3 becomes 0.
                sampleSoftness[idx] = Math.max(0, Math.min((int) sample.getSurfaceLighting(), 49));
            }
        }
    }

    /**
     * Builds from a mask input source and passes its history flag through.
     */
    public ImageSegmentationProcessor(Photo source, Boolean isInit, Boolean recordHistory, HistoryManager history) {
        this(source.getBitmap(), source.getMaskBitmap(), source.getMaskColorSample(), isInit, recordHistory, history);
    }



    /**
     * Loads the source and mask pixels into the working arrays; when isInit is true it also reads
     * the samples and renders every pixel so outPixels is ready at once.
     */
    public ImageSegmentationProcessor(
            Bitmap sourceBitmap,
            Bitmap maskBitmap,
            ColorSample colorSample,
            Boolean isInit,
            Boolean recordHistory,
            HistoryManager history) {
        this.locked = false;

        sourceBitmap.getWidth();
        sourceBitmap.getHeight();
        Objects.toString(sourceBitmap.getConfig());
        //init sample
        this.colorSample = colorSample;

        this.history = history;
        this.recordHistory = recordHistory;
        this.height = sourceBitmap.getHeight();
        this.width = sourceBitmap.getWidth();
        this.pixelCount = width * height;
        // resultBitmap and the mask bitmap are created or copied once here and then rewritten in
        // place by getResultBitmap and getMaskBitmap.
        this.resultBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
        // A missing mask falls back to the default mask asset; a given mask is copied as mutable,
        // because getMaskBitmap later writes labels back into it with setPixels.
        if (maskBitmap == null) {
            this.maskBitmap = ImageScaler.loadMask(width, height, AssetPaths.defaultMask);
        } else {
            this.maskBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        }
        this.sourcePixels = new int[pixelCount];
        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
        this.luminance = new int[pixelCount];
        toGrayscale(sourcePixels, luminance, pixelCount);

        this.labels = new int[pixelCount];
        // Reads labels from the mask's red channel. Red 0 becomes 255 (unpainted) and any other
        // value is used as the label, so a mask written by getMaskBitmap reads back the same
        // labels.
        this.maskBitmap.getPixels(labels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixelCount; i++) {
            int gray = (this.labels[i] >> 16) & 0xff;
            if (gray == 0) {
                this.labels[i] = 255;
            } else {
                this.labels[i] = gray;
            }
        }
        // outPixels starts as a copy of the source, so the result shows the plain photo until a
        // render happens.
        this.outPixels = new int[pixelCount];
        sourceBitmap.getPixels(this.outPixels, 0, width, 0, 0, width, height);


        this.colorLayers = new HashMap();
        this.sampleNames = new String[5];
        this.sampleR = new int[5];
        this.sampleG = new int[5];
        this.sampleB = new int[5];
        this.sampleSoftness = new int[5];
        this.sampleActive = new boolean[5];
        this.sampleTextured = new boolean[5];
        this.sampleRatioX = new double[5];
        this.sampleRatioY = new double[5];
        this.sampleRadius = new double[5];
        this.labelCounts = new int[5];
        this.labelWeights = new double[5];
        // The counts are reset for as many slots as the resource value gives; the arrays
        // themselves always have five entries.
        for (int i = 0; i < ColorcatchApplication.getInstance().getResources().getInteger(R.integer.colorsample_max_colors); i++) {
            this.labelCounts[i] = 0;
            this.labelWeights[i] = 0.0D;
        }


        this.erasing = false;
        this.cancelled = false;
        this.lastPoint = new Point(-1000, -1000);

        this.neighbourPixel = new PixelNode();
        this.currentPixel = new PixelNode();
        this.tempPixel = new PixelNode();


        // Samples must be refreshed before repaintAll, because computePixel reads the cached slot
        // arrays.
        if (isInit) {
            refreshSamples();
            repaintAll();
        }


    }

    /**
     * Mean luminance of the pixels under slot idx; with no pixels it returns 255 instead of
     * dividing by zero.
     */
    public final double getAverageLuminance(int idx) {
        return this.labelCounts[idx] > 0 ? this.labelWeights[idx] / this.labelCounts[idx] : 255.0D;
    }

    /**
     * Maps the mean luminance, plus 30 and capped at 255, onto 0..50. For example, a mean of 100
     * gives 130 * 50 / 255 ≈ 25.5, and an empty slot gives 50.
     */
    public final double getScaledLuminance(int idx) {
        double l = this.getAverageLuminance(idx);
        return Math.min(255.0D, l + 30.0D) * 50.0D / 255.0D;
    }

    /**
     * Same checks as floodFillAt without changing anything: the point is selectable only when its
     * x and y lie inside the image and the pixel is still unpainted.
     */
    public Boolean isPointSelectable(Point point, int swatchIndex) {
        final int idx = point.y * width + point.x;
        if (point.x < 0 || point.x >= width || point.y < 0 || point.y >= height) {
            Log.e("ImageSegmentationProcessor", "The selected point is out of image:" + point + "Image size Width:" + width + " Height" + height);
            return false;
        }
        boolean alreadyPainted = labels[idx] != 255;
        if (!alreadyPainted) {
            return true;
        } else {
            Log.e("ImageSegmentationProcessor", "The selected point is already paint" + point);
            return false;
        }
    }

    /**
     * Starts a fill from an unpainted pixel. A flood-fill action is pushed first so that floodFill
     * and its setLimit record into it. The slot index becomes label slot + 1, and afterwards only
     * that slot's pixels are repainted.
     */
    public Boolean floodFillAt(Point point, int swatchIndex) {
        final int idx = point.y * width + point.x;
        // check if selected point is out of scope of the image
        if (point.x < 0 || point.x >= width || point.y < 0 || point.y >= height) {
            Log.e("ImageSegmentationProcessor", "The selected point is out of image:" + point + "Image size Width:" + width + " Height" + height);
            return false;
        }
        boolean alreadyPainted = labels[idx] != 255;
        if (!alreadyPainted) {
            HistoryAction.HistoryActionFactory action = HistoryAction.factory;
            history.push(action.createFloodFillAction());
            this.floodFill(idx, swatchIndex + 1);
            refreshLabels(swatchIndex);
            return true;
        } else {
            Log.e("ImageSegmentationProcessor", "The selected point is already paint" + point);
            return false;
        }

    }

    /**
     * Grows a region from the seed one depth step at a time until currentSize steps are done or a
     * queue reports exhausted. In each step every current edge pixel is fed into frontier and
     * processEdgeQueue spreads through matching neighbours, so the threshold widens as depth
     * rises. label must already be slot + 1.
     */
    public final void floodFill(int point, int label) {
        {
            this.seedColor = new RGBColor(this.sourcePixels[point]);
            this.seedLab = ColorConverter.toLab(this.seedColor);

            double red = this.seedColor.red;
            double green = this.seedColor.green;
            double blue = this.seedColor.blue;
            double l = this.seedLab.lightness;
            double a = this.seedLab.greenRed;
            double b = this.seedLab.blueYellow;
            this.currentLastLabel = label;
            this.currentDepth = 0;
            // Fixed starting size; the current history action stores it so setLimit can later be
            // compared against it.
            this.currentSize = 55;

            {
                history.getCurrent().setLimit(this.currentSize);
                // update frontier slots
                if (regionQueue == null) {
                    regionQueue = new PixelQueue(pixelCount);
                } else {
                    regionQueue.reset(pixelCount);
                }
                if (edgeQueue == null) {
                    edgeQueue = new PixelQueue(pixelCount);
                } else {
                    edgeQueue.reset(pixelCount);
                }
                if (frontier == null) {
                    frontier = new PixelQueue(pixelCount);
                } else {
                    frontier.reset(pixelCount);
                }
                if (regionQueue.exhausted || edgeQueue.exhausted
                        || frontier.exhausted || cancelled) {
                    return;
                }
            }

            {
                // The seed goes into regionQueue at depth 0 and into edgeQueue as the first
                // boundary, and it is labelled and counted like any grown pixel.
                regionQueue.push(point, currentDepth, true);
                edgeQueue.push(point, currentDepth, true);
                labels[point] = label;
                history.getCurrent().getChanges().add(new PixelChange(point, label));
                labelCounts[label - 1] += 1;
                labelWeights[label - 1] += luminance[point];

                while (this.currentDepth < currentSize) {
                    if (this.cancelled) {
                        return;
                    }
                    if (edgeQueue.exhausted || frontier.exhausted || regionQueue.exhausted) {
                        return;
                    }

                    currentDepth++;
                    // initialize save level
                    history.getCurrent().beginStep();
                    // Sets the colour tolerance for this step: steps 1 to 23 use 3, step 30 uses
                    // 10 and step 55 uses 35, so early steps accept only colours very close to the
                    // seed.
                    seedColorThreshold = Math.max(3, Math.min(currentDepth - 20, 255));

                    // The size is captured before the inner loop because processEdgeQueue appends
                    // new boundary pixels to edgeQueue; only the pixels that were edges at the
                    // start of the step are expanded.
                    int edgeCurrentSize = edgeQueue.size;

                    for (int i = 0; i < edgeCurrentSize; i++) {
                        if (this.cancelled) {
                            return;
                        }
                        if (edgeQueue.exhausted || frontier.exhausted) {
                            break;
                        }
                        edgeQueue.get(i, tempPixel);
                        frontier.push(tempPixel.index, currentDepth, true);

                        // Drains frontier fully for this edge pixel, labelling every reachable
                        // matching pixel and pushing new boundary pixels onto edgeQueue.
                        processEdgeQueue();

                    }
                    if (cancelled) {
                        return;
                    }
                    if (edgeQueue.exhausted) {
                        return;
                    }
                    // Drops the edges expanded in this step from the head of the queue, leaving
                    // only the boundary found during the step for the next one.
                    edgeQueue.discard(edgeCurrentSize);
                }
            }

        }

    }

    /**
     * Erasing can touch any label, so it repaints the whole image; painting repaints only the
     * selected slot's pixels.
     */
    public void refreshOverlay(int selectedIdx) {
        if (this.erasing) {
            this.refreshLabels(-1);
        } else {
            this.refreshLabels(selectedIdx);
        }
    }

    /**
     * Copies the current outPixels into the shared resultBitmap on every call and returns that
     * same bitmap, not a copy.
     */
    public Bitmap getResultBitmap() {
        int height = resultBitmap.getHeight();
        int width = resultBitmap.getWidth();
        resultBitmap.setPixels(outPixels, 0, resultBitmap.getWidth(), 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        return resultBitmap;
    }

    /**
     * Writes the labels back as opaque grey pixels with the label in each of R, G and B; for
     * example, label 2 becomes 0xFF020202 and unpainted 255 becomes white.
     */
    public Bitmap getMaskBitmap() {
        int height = maskBitmap.getHeight();
        int width = maskBitmap.getWidth();


        int[] colorArray = new int[pixelCount];
        for (int i = 0; i < colorArray.length; i++) {
            int pix = labels[i];
            colorArray[i] = pix | (pix << 16 | 0xff000000 | pix << 8);
        }

        maskBitmap.setPixels(colorArray, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        return maskBitmap;
    }

    /**
     * Returns the step count the current fill grows to.
     */
    public int getLimit() {
        return this.currentSize;
    }

    /**
     * Paints or erases a brush line with label slot + 1. A new history action opens only when this
     * segment does not start where the last one ended, so a continuous drag adds all its segments
     * to one action.
     */
    public void drawStroke(Point from, Point to, int brushSize, int label) {
        if (this.lastPoint.x != from.x || this.lastPoint.y != from.y) {
            history.push(HistoryAction.factory.createAction(erasing));
        }
        lastPoint.x = to.x;
        lastPoint.y = to.y;
        drawLine(from.x, from.y, to.x, to.y, brushSize, label + 1);
    }

    /**
     * Rasterizes the closed polygon through points into an alpha mask and applies it to labels
     * like one brush dab. Fewer than three points is ignored. Redo is cleared and a new action is
     * pushed before any change is recorded.
     */
    public void fillPolygon(List points, int selectedIdx) {
        if (points == null || points.size() < 3) {
            return;
        }
        history.clearRedo();
        history.push(HistoryAction.factory.createAction(this.erasing));
        List changeList = (history.getCurrent().getChanges());
        Path path = new Path();
        boolean first = true;
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            PointF point = (PointF) iterator.next();
            if (first) {
                path.moveTo(point.x, point.y);
                first = false;
            } else {
                path.lineTo(point.x, point.y);
            }
        }

        path.close();

        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint();
        // With anti-aliasing on, edge pixels get partial alpha; any non-zero alpha counts as
        // inside below, so the filled area reaches out to the anti-aliased edge.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        canvas.drawPath(path, paint);

        ByteBuffer byteBuffer = ByteBuffer.allocate(width * height);
        maskBitmap.copyPixelsToBuffer(byteBuffer);

        // Painting only claims unpainted pixels, so it never overwrites another colour. Unlike the
        // brush, per-pixel rendering is skipped here and the repaint at the end redraws the
        // result.
        int targetLabel = selectedIdx + 1;
        boolean limitedEdit = restrictToLabel;
        for (int i = 0; i < byteBuffer.capacity(); i++) {
            ((Buffer) byteBuffer).rewind();
            byte value = byteBuffer.get(i);
            if (value != 0) {
                int currentLabel = labels[i];
                if (erasing) {
                    // In erase mode with restrictToLabel set, only pixels whose label equals the
                    // selected slot + 1 are cleared. Each cleared pixel records its old label so
                    // that it can be restored.
                    if (currentLabel < 255 && (!limitedEdit || (restrictToLabel && currentLabel == targetLabel))) {
                        labels[i] = 255;
                        changeList.add(new PixelChange(i, currentLabel));
                        labelCounts[currentLabel - 1]--;
                        labelWeights[currentLabel - 1] -= luminance[i];
                    }
                } else {
                    if (currentLabel == 255) {
                        labels[i] = targetLabel;
                        changeList.add(new PixelChange(i, targetLabel));
                        labelCounts[selectedIdx] += 1;
                        labelWeights[selectedIdx] += luminance[i];
                    }
                }
            }
        }
        // A single repaint after the whole mask is applied; after an erase the whole image is
        // repainted because any label may have changed.
        if (erasing) {
            this.refreshLabels(-1);
        } else {
            this.refreshLabels(selectedIdx);
        }
    }

    /**
     * Bresenham line from (x0,y0) to (x1,y1) that paints or erases each visited pixel and, for
     * brushSize > 1, a disc around it; changes go into the current history action and pixels are
     * re-rendered at once. For example, (0,0) to (4,2) visits (0,0), (1,0), (2,1), (3,1), (4,2).
     */
    public final void drawLine(int x0, int y0, int x1, int y1, int brushSize, int paintLabel) {

        List changes = (history.getCurrent().getChanges());
        boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
        // walk along the longer axis; the other axis follows the Bresenham error term
        int majorStart;
        int majorEnd;
        int minorStart;
        int minorEnd;
        // Steep lines swap the axes, so the loop always steps one pixel along the axis with the
        // larger extent and leaves no gaps.
        if (steep) {
            majorStart = y0;
            majorEnd = y1;
            minorStart = x0;
            minorEnd = x1;
        } else {
            majorStart = x0;
            majorEnd = x1;
            minorStart = y0;
            minorEnd = y1;
        }

        int major;
        int lastMajor;
        int minor;
        int targetMinor;
        // The endpoints are ordered so that major always increases, and the minor endpoints are
        // swapped with them.
        if (majorStart <= majorEnd) {
            major = majorStart;
            lastMajor = majorEnd;
            minor = minorStart;
            targetMinor = minorEnd;
        } else {
            major = majorEnd;
            lastMajor = majorStart;
            minor = minorEnd;
            targetMinor = minorStart;
        }

        int deltax = lastMajor - major;
        int deltay = Math.abs(targetMinor - minor);
        // The error starts at half the major span, so the minor coordinate steps near the middle
        // of each run instead of at its ends.
        int err = deltax / 2;
        int ydir = minor < targetMinor ? 1 : -1;
        boolean limit = restrictToLabel;
        for (; major <= lastMajor; major++) {
            int pointX;
            int pointY;
            if (steep) {
                pointX = minor;
                pointY = major;
            } else {
                pointX = major;
                pointY = minor;
            }

            // Points of the line outside the image are skipped, but the walk continues, so a
            // stroke that leaves and re-enters the image still paints its visible parts.
            if (pointX >= 0 && pointX < this.width && pointY >= 0 && pointY < height) {
                int midIndex = pointY * this.width + pointX;
                int currentLabel = labels[midIndex];
                if (erasing) {

                    // Erasing clears any painted pixel, or with restrictToLabel only pixels of
                    // paintLabel; painting claims only unpainted pixels. The counts and weights
                    // follow each change.
                    if (currentLabel < 255 && (!limit || (restrictToLabel && currentLabel == paintLabel))) {
                        labels[midIndex] = 255;
                        changes.add(new PixelChange(midIndex, currentLabel));
                        labelCounts[currentLabel - 1]--;
                        labelWeights[currentLabel - 1] -= luminance[midIndex];
                        computePixel(midIndex);
                    }

                } else if (currentLabel == 255) {
                    labels[midIndex] = paintLabel;
                    changes.add(new PixelChange(midIndex, paintLabel));
                    labelCounts[paintLabel - 1] += 1;
                    labelWeights[paintLabel - 1] += luminance[midIndex];
                    computePixel(midIndex);
                }
            }

            // Advances the error after the point has been plotted; the brush below still uses this
            // step's pointX and pointY.
            err -= deltay;
            if (err < 0) {
                minor += ydir;
                err += deltax;
            }
            if (brushSize > 1) {
                // The disc has radius brushSize / 2 and is checked within a clipped square of
                // ±floor(radius). For brushSize 5 the radius is 2.5 and the square is ±2; its
                // corners, at distance ≈ 2.83, fall outside the disc.
                double radius = brushSize / 2.0;
                int startY = Math.max(0, pointY - (int) Math.floor(radius));
                int endY = Math.min(height - 1, pointY + (int) Math.floor(radius));
                for (int brushY = startY; brushY <= endY; brushY++) {
                    int startX = Math.max(0, pointX - (int) Math.floor(radius));
                    int endX = Math.min(width - 1, pointX + (int) Math.floor(radius));
                    for (int brushX = startX; brushX <= endX; brushX++) {
                        int brushIdx = brushY * width + brushX;
                        double dist = Math.sqrt(((brushX - pointX) * (brushX - pointX)) + ((brushY - pointY) * (brushY - pointY)));
                        if (dist <= radius) {

                            int currentLabel = labels[brushIdx];
                            if (erasing) {

                                if (currentLabel < 255 && (!limit || (restrictToLabel && currentLabel == paintLabel))) {
                                    labels[brushIdx] = 255;
                                    changes.add(new PixelChange(brushIdx, currentLabel));
                                    labelCounts[currentLabel - 1]--;
                                    labelWeights[currentLabel - 1] -= luminance[brushIdx];
                                    computePixel(brushIdx);
                                }

                            } else if (currentLabel == 255) {
                                labels[brushIdx] = paintLabel;
                                changes.add(new PixelChange(brushIdx, paintLabel));
                                labelCounts[paintLabel - 1] += 1;
                                labelWeights[paintLabel - 1] += luminance[brushIdx];
                                computePixel(brushIdx);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Processes frontier from its head until it is empty, trying the right, up, left and down
     * neighbours of each pixel, left and right only within its row. Neighbours that join are pushed onto frontier and so are processed
     * in the same call.
     */
    public final void processEdgeQueue() {
        while (frontier.size > 0 && !cancelled) {
            frontier.get(0, currentPixel);
            {
                // Neighbours start open one level deeper than the current pixel; only the index
                // changes between the four tries.
                neighbourPixel.depth = currentPixel.depth + 1;
                neighbourPixel.open = true;

                if (currentPixel.index % width != width - 1) {
                    neighbourPixel.index = currentPixel.index + 1;
                    tryAddNeighbour(neighbourPixel, currentPixel);
                }

                neighbourPixel.index = currentPixel.index - width;
                tryAddNeighbour(neighbourPixel, currentPixel);

                if (currentPixel.index % width != 0) {
                    neighbourPixel.index = currentPixel.index - 1;
                    tryAddNeighbour(neighbourPixel, currentPixel);
                }

                neighbourPixel.index = currentPixel.index + width;
                tryAddNeighbour(neighbourPixel, currentPixel);

            }
            // tryAddNeighbour clears currentPixel.open when an unpainted neighbour was rejected,
            // which makes this pixel a boundary to retry in the next step with a wider threshold.
            if (!currentPixel.open) {
                edgeQueue.push(currentPixel.index, currentPixel.depth, currentPixel.open);
            }
            frontier.removeHead();

        }

    }

    /**
     * Labels nuevo for the current fill when it is unpainted and its source colour lies within
     * seedColorThreshold of the seed. An unpainted neighbour that is too different marks ignore as
     * a boundary. Indices outside the pixel array are dropped; painted neighbours change nothing.
     */
    public final void tryAddNeighbour(PixelNode nuevo, PixelNode ignore) {
        if (nuevo.index < 0 || nuevo.index >= pixelCount) {
            return;
        }
        boolean available = labels[nuevo.index] == 255;
        RGBColor currentColor = new RGBColor(this.sourcePixels[nuevo.index]);
        if (available && ColorConverter.colorDistance(seedColor, currentColor) < seedColorThreshold) {

            labels[nuevo.index] = currentLastLabel;
            history.getCurrent().getChanges().add(new PixelChange(nuevo.index, currentLastLabel));
            labelCounts[currentLastLabel - 1] += +1;
            labelWeights[currentLastLabel - 1] += luminance[nuevo.index];
            // Pushing to frontier continues the spread within this step; regionQueue keeps the
            // step number so setLimit can remove this pixel later.
            frontier.push(nuevo.index, nuevo.depth, nuevo.open);
            regionQueue.push(nuevo.index, this.currentDepth, nuevo.open);
            return;
        }
        if (available) {
            ignore.open = false;
        }
    }

    /**
     * Deletes slot idx. Its pixels become unpainted, with their old labels recorded, and every
     * higher label moves down by one so labels stay aligned with the shortened sample list. For
     * example, deleting slot 1 turns label 2 into 255 and label 3 into 2.
     */
    public final void removeLabel(int idx) {
        if (idx == 255) {
            return;
        }
        List changes = (history.getCurrent().getChanges());
        for (int i = 0; i < pixelCount; i++) {
            int pix = labels[i];
            if (pix == idx + 1) {
                labels[i] = 255;
                changes.add(new PixelChange(i, pix));
                computePixel(i);
            } else if (pix < 255 && pix > idx + 1) {
                labels[i] = pix - 1;
            }
        }
        // Moves the per-slot totals down one place to match the relabelled pixels and zeroes the
        // slot freed at the end.
        for (int i = idx; i < colorSample.getColors().size(); i++) {
            labelCounts[i] = labelCounts[i + 1];
            labelWeights[i] = labelWeights[i + 1];
        }
        labelCounts[colorSample.getColors().size()] = 0;
        labelWeights[colorSample.getColors().size()] = 0.0D;
    }

    /**
     * Re-reads the samples, then redraws only the pixels of that slot, for example after a colour
     * or softness change.
     */
    public void refreshSampleLabel(int labelToRepaint) {
        refreshSamples();
        repaintLabel(labelToRepaint);
    }

    /**
     * A delete action at the top of the history removes its slot's labels; any other history
     * change re-reads the samples and redraws everything.
     */
    public void onHistoryChanged() {

        if (history.size() > 0 && history.getCurrent().getType() == ActionType.DELETE_MASK_COLOR) {
            removeLabel(history.getCurrent().getIndex());
        } else {
            refreshSamples();
            repaintAll();
        }


    }

    /**
     * Redraws only pixels whose label equals labelToRepaint + 1, and only when that slot is
     * active; takes a slot index, not a label.
     */
    public final void repaintLabel(int labelToRepaint) {
        for (int i = 0; i < pixelCount; i++) {
            int px = labels[i];
            if (px == labelToRepaint + 1 && sampleActive[labelToRepaint]) {
                computePixel(i);
            }
        }
    }

    /**
     * Re-renders every pixel from labels and the cached sample data; the two timestamps are taken
     * but not used.
     */
    public final void repaintAll() {
        long inicio = System.currentTimeMillis();
        for (int i = 0; i < pixelCount; i++) {
            computePixel(i);
        }
        long fin = System.currentTimeMillis();

    }

    /**
     * Renders one pixel into outPixels. Unpainted pixels show the source; painted pixels scale the
     * sample or texture colour by a luminance adjusted for softness, giving an opaque result.
     */
    public final void computePixel(int idx) {
        int color = 0;

        int pixel = labels[idx];
        if (pixel == 255) {
            color = sourcePixels[idx];
        } else {
            int pos = pixel - 1;
            int intensity = luminance[idx];
            if (sampleActive[pos]) {
                int softness = sampleSoftness[pos];
                // Softness 0 gives a flat colour at full intensity. Otherwise intensity becomes (c
                // + 255) * L / (c + L) with c = cubeTable[softness], so a small c pushes
                // brightness toward 255 and a large one keeps the photo's luminance: softness 49
                // with L = 100 gives about 100.
                if (softness <= 0) {
                    intensity = 255;
                } else if (softness < 50) {
                    intensity = (int) ((float) (cubeTable[softness] + 255.0D) * intensity / (cubeTable[softness] + intensity));
                }

                int r;
                int g;
                int b;
                // Each channel is multiplied by intensity / 255; for example, colour (200,100,50)
                // at intensity 128 renders as (100,50,25).
                if (sampleTextured[pos]) {
                    PixelLayer layer = (PixelLayer) colorLayers.get(pos);
                    int textureColor = layer.pixels[idx];
                    r = (int) ((float) (((textureColor & 0x00ff0000) >> 16) * intensity) / 255.0D);
                    g = (int) ((float) (((textureColor & 0x0000ff00) >> 8) * intensity) / 255.0D);
                    b = (int) ((float) (intensity * (textureColor & 0x000000ff)) / 255.0D);
                } else {
                    r = (int) ((float) (sampleR[pos] * intensity) / 255.0D);
                    g = (int) ((float) (sampleG[pos] * intensity) / 255.0D);
                    b = (int) ((float) (intensity * sampleB[pos]) / 255.0D);
                }

                color |= 0xff000000;
                color |= r << 16;
                color |= g << 8;
                color |= b;

            } else {
                color = sourcePixels[idx];
            }

        }
        this.outPixels[idx] = color;

    }

    /**
     * Moves the current fill to a new step count. A larger value relabels the stored region up to
     * that depth and then keeps growing from the saved edges; a smaller value clears every pixel
     * added at or after that depth. Only valid after floodFill has created the queues.
     */
    public void setLimit(int newSize) {
        PixelNode temp = new PixelNode();


        if (newSize > this.currentSize) {
            // Relabels stored pixels that an earlier shrink cleared, so raising the limit after
            // lowering it brings back the same pixels before new growth starts.
            for (int i = 0; i < regionQueue.size; i++) {
                regionQueue.get(i, temp);
                if (temp.depth <= newSize && labels[temp.index] == 255) {
                    labels[temp.index] = this.currentLastLabel;
                    labelCounts[this.currentLastLabel - 1] += +1;
                    labelWeights[this.currentLastLabel - 1] += this.luminance[temp.index];
                }
            }

            regionQueue.get(0, temp);
            frontier.reset(width * height);
            // Continues the same step loop as floodFill from currentDepth, so steps already done
            // are not repeated.
            while (this.currentDepth < newSize) {
                if (this.cancelled) {
                    break;
                }
                this.currentDepth++;
                history.getCurrent().beginStep();
                this.seedColorThreshold = Math.max(3, Math.min(this.currentDepth - 20, 255));
                int pendingCount = edgeQueue.size;
                for (int i = 0; i < pendingCount; i++) {
                    if (this.cancelled) {
                        break;
                    } else if (this.edgeQueue.exhausted || this.frontier.exhausted) {
                        break;
                    }
                    edgeQueue.get(i, temp);
                    frontier.push(temp.index, currentDepth, true);
                    this.processEdgeQueue();
                }

                if (this.cancelled) {
                    break;
                } else {
                    if (this.edgeQueue.exhausted) {
                        break;
                    }
                    edgeQueue.discard(pendingCount);
                }
            }
            // Only the fill's own slot needs redrawing after growth.
            this.refreshLabels(this.currentLastLabel - 1);

        } else if (newSize < this.currentSize) {
            // Clears the pixels added at steps at or beyond newSize. For example, going from 55 to
            // 40 unpaints steps 40 to 55 while currentDepth stays at 55 for later growth.
            for (int i = 0; i < regionQueue.size; i++) {
                regionQueue.get(i, temp);
                if (temp.depth >= newSize) {
                    labels[temp.index] = 255;
                    labelCounts[this.currentLastLabel - 1]--;
                    labelWeights[this.currentLastLabel - 1] -= this.luminance[temp.index];
                }
            }
            this.refreshLabels(-1);
        }

        // The new size is stored in the current history action so the fill's size is recorded with
        // its changes.
        this.currentSize = newSize;
        history.getCurrent().setLimit(this.currentSize);

    }

    /**
     * Rebuilds the counts and luminance sums from the loaded labels and records every painted
     * pixel into one new action, which is pushed only when the mask had painted pixels. It then
     * refreshes the samples and renders the whole image.
     */
    public void restoreState() {
        history.setRecording(this.recordHistory);
        HistoryAction.HistoryActionFactory factory = HistoryAction.factory;
        HistoryAction action = factory.createAction(false);


        List changes = action.getChanges();


        for (int i = 0; i < 5; i++) {

            this.labelCounts[i] = 0;
            this.labelWeights[i] = 0.0D;
        }

        // The totals are rebuilt from scratch because labels loaded from a mask carry no counts.
        for (int i = 0; i < pixelCount; i++) {
            int pixel = labels[i];

            if (pixel != 255) {

                labelCounts[pixel - 1]++;
                labelWeights[pixel - 1] += luminance[i];
                changes.add(new PixelChange(i, labels[i]));
            }
        }
        for (int i = 0; i < colorSample.getColors().size(); i++) {
            Color2 color2 = colorSample.getColorAt(i);
            int softness = (int) color2.getSurfaceLighting();
            double weight = labelWeights[i];
            int count = labelCounts[i];
            double average = getAverageLuminance(i);
            double scaled = getScaledLuminance(i);
        }


        if (changes.size() > 0) {
            history.push(action);
        }
        refreshSamples();
        repaintAll();
    }

    /**
     * Applies a history action: first the slot shift for a delete, then the recorded pixels. Erase
     * and delete changes put their recorded labels back; other changes clear their pixels to
     * unpainted. Counts and weights follow every pixel.
     */
    public void redo(HistoryAction action) {
        int size = history.size();

        refreshSamples();
        // Restore the deleted label slot by shifting the labels above it back up

        if (action.getType() == ActionType.DELETE_MASK_COLOR) {
            for (int i = 0; i < pixelCount; i++) {
                int pix = labels[i];
                if (pix < 255 && pix >= action.getIndex() + 1) {
                    labels[i] = pix + 1;
                }
            }

            // Shift the counts and weights back up by one slot
            for (int i = colorSample.getColors().size() - 1; i > action.getIndex(); i--) {
                labelCounts[i] = labelCounts[i - 1];
                labelWeights[i] = labelWeights[i - 1];
            }

            labelCounts[action.getIndex()] = 0;
            labelWeights[action.getIndex()] = 0.0D;

        }

        // A sample colour change carries no pixel changes, so only the samples are refreshed and
        // the image repainted.
        if (action.getType() != ActionType.CHANGE_COLOR_SAMPLE) {
            for (int changeIdx = 0; changeIdx <= action.getMaxIndex(); changeIdx++) {
                List changes = (List) action.getChangeLists().get(changeIdx);
                for (int i = 0; i < changes.size(); i++) {
                    PixelChange nextChange = (PixelChange) changes.get(i);
                    int nextIdx = nextChange.getIndex();

                    int nextLabel = nextChange.getLabel();
                    if (action.getType() == ActionType.ERASE || action.getType() == ActionType.DELETE_MASK_COLOR) {

                        labels[nextIdx] = nextLabel;
                        labelCounts[nextLabel - 1]++;
                        labelWeights[nextLabel - 1] += luminance[nextIdx];

                    } else {
                        labels[nextIdx] = 255;
                        labelCounts[nextLabel - 1]--;
                        labelWeights[nextLabel - 1] -= luminance[nextIdx];
                    }
                }
            }

        }

        // The stored fill region is emptied, so a later setLimit cannot act on pixels from a fill
        // that history has changed.
        if (this.regionQueue == null) {
            this.regionQueue = new PixelQueue(width * height);
        } else if (this.regionQueue.size > 0) {
            this.regionQueue.clear();
        }
        refreshLabels(-1);


    }

    /**
     * Reverses a history action: for a delete, every painted label above the action's index moves
     * down by one and the totals shift with it. Erase and delete changes then clear their pixels,
     * and other changes put their recorded labels back.
     */
    public void undo(HistoryAction action) {

        refreshSamples();

        if (action.getType() == ActionType.DELETE_MASK_COLOR) {
            for (int i = 0; i < pixelCount; i++) {
                int pix = labels[i];
                if (pix < 255 && pix > action.getIndex()) {
                    labels[i] = pix - 1;
                }
            }


            for (int i = action.getIndex(); i < colorSample.getColors().size() - 1; i++) {
                labelCounts[i] = labelCounts[i + 1];
                labelWeights[i] = labelWeights[i + 1];
            }

            labelCounts[colorSample.getColors().size() - 1] = 0;
            labelWeights[colorSample.getColors().size() - 1] = 0.0D;
        }

        if (action.getType() != ActionType.CHANGE_COLOR_SAMPLE) {
            for (int changeIdx = 0; changeIdx <= action.getMaxIndex(); changeIdx++) {
                List changes = (List) action.getChangeLists().get(changeIdx);
                for (int i = 0; i < changes.size(); i++) {
                    PixelChange nextChange = (PixelChange) changes.get(i);
                    int nextIdx = nextChange.getIndex();
                    int nextLabel = nextChange.getLabel();

                    if (action.getType() == ActionType.ERASE || action.getType() == ActionType.DELETE_MASK_COLOR) {
                        labels[nextIdx] = 255;
                        // Counts and weights are reduced only for erase; for a delete the totals
                        // were already moved by the shift above.
                        if (action.getType() == ActionType.ERASE) {
                            labelCounts[nextLabel - 1]--;
                            labelWeights[nextLabel - 1] -= luminance[nextIdx];
                        }
                    } else {
                        labels[nextIdx] = nextLabel;
                        labelCounts[nextLabel - 1]++;
                        labelWeights[nextLabel - 1] += luminance[nextIdx];

                    }
                }
            }
        }

        if (this.regionQueue == null) {
            this.regionQueue = new PixelQueue(width * height);
        } else if (this.regionQueue.size > 0) {
            this.regionQueue.clear();
        }
        refreshLabels(-1);
    }

    /**
     * Sets each active colour's radius from its scaled luminance, re-reads the samples, then
     * repaints all pixels for -1 or only the given slot otherwise.
     */
    public final void refreshLabels(int label) {
        for (int i = 0; i < this.colorSample.getColors().size(); i++) {
            Color2 color2 = this.colorSample.getColorAt(i);
            if (color2.autoLighting && this.labelCounts.length > 0) {
                color2.setSurfaceLighting((double) this.getScaledLuminance(i));
                int softness = (int) color2.getSurfaceLighting();
                double weight = this.labelWeights[i];
                int count = this.labelCounts[i];
                double average = this.getAverageLuminance(i);
                double scaled = this.getScaledLuminance(i);
            }
        }
        refreshSamples();
        if (label == -1) {
            repaintAll();

        } else {
            repaintLabel(label);
        }
    }

    /**
     * Holds one tinted texture as ARGB pixels at image size, indexed like labels, so computePixel
     * can read a texel with the pixel's own index.
     */
    public class PixelLayer {
        public int[] pixels;

        public PixelLayer(int length) {
            pixels = new int[length];
        }
    }


}
