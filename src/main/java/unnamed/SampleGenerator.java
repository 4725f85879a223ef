/*
 * Produces placeholder color sample state filled with random numbers and placeholder words. generate
 * builds four ColorUIState entries, each wrapping a SampleRecord with random color fields, and
 * puts them into a ColorSampleUiState. The $default variant fills in omitted arguments from a
 * bitmask before delegating to generate. The values come
 * from Random.Default, so repeated calls give different data.
 */
package unnamed;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.random.Random;

public final class SampleGenerator {
    public static final SampleGenerator instance = new SampleGenerator();

    // Placeholder words for names and notes.
    private static final String[] WORDS = {"Amber", "Sage", "Coral", "Slate", "Ivory", "Olive", "Indigo", "Sand", "Rose", "Mist"};

    private static String word(Random random) {
        return WORDS[random.nextInt(WORDS.length)];
    }

    /**
     * Bit 0 of i2 replaces i with the Projects sample type and bit 1 forces l to null. For
     * example, i2 = 3 calls generate with the Projects value and a null project id.
     */
    public static ColorSampleUiState generateDefault$default(SampleGenerator sampleGenerator, int i, Long l, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = ColorSample.SampleType.Projects.getValue();
        }
        if ((i2 & 2) != 0) {
            l = null;
        }
        return sampleGenerator.generate(i, l);
    }

    public final ColorSampleUiState generate(int sampleType, Long projectId) {
        List colorUiStates = new ArrayList<>();
        // Exactly four entries are made, and the loop index 0 to 3 is passed to each ColorUIState.
        for (int i = 0; i < 4; i++) {
            Random.Default random = Random.Default;
            long randomColorId = random.nextLong();
            double randomOpacity = random.nextDouble();
            String randomNote = word(random) + " " + word(random);
            double randomTextScale = random.nextDouble(0.1d, 2.0d);
            ColorTexture randomTexture = null;
            // nextBoolean gives about an even chance that an entry gets a texture; otherwise the
            // texture stays null.
            if (random.nextBoolean()) {
                randomTexture = new ColorTexture(random.nextLong(10000L), word(random), null);
            }
            String randomProps = word(random);
            double randomFontRotation = random.nextDouble(-90.0d, 90.0d);

            // nextLong(10000) is exclusive of its bound, so record ids fall in 0 to 9999.
            long id = random.nextLong(10000L);
            String name = word(random);
            String description = word(random);
            int red = random.nextInt(256);
            int green = random.nextInt(256);
            int blue = random.nextInt(256);
            int version = random.nextInt(10);
            // Lightness lies in [0, 100) and a and b lie in [-128, 128), because the upper bounds
            // are exclusive.
            double lightness = random.nextDouble(100.0d);
            double a = random.nextDouble(-128.0d, 128.0d);
            double b = random.nextDouble(-128.0d, 128.0d);
            int brightness = random.nextInt(100);
            int contrast = random.nextInt(100);
            int colorTotal = random.nextInt(100);
            int tintLevel = random.nextInt(100);
            int colorMinPx = random.nextInt(200);
            String keyword = word(random);
            double hash = random.nextDouble(0.0d, 12.0d);

            // Besides the random fields, every record gets the same constants: null, true, an
            // empty string, 1L and true.
            SampleRecord colorSampleRecord = new SampleRecord(
                    id,
                    name,
                    description,
                    red,
                    green,
                    blue,
                    String.valueOf(version),
                    lightness,
                    a,
                    b,
                    brightness,
                    contrast,
                    colorTotal,
                    tintLevel,
                    null,
                    true,
                    Double.valueOf(hash),
                    colorMinPx,
                    "",
                    1L,
                    keyword,
                    true
            );
            colorUiStates.add(
                    new ColorUIState(
                            Long.valueOf(randomColorId),
                            randomProps,
                            randomNote,
                            false,
                            randomOpacity,
                            randomTextScale,
                            randomFontRotation,
                            i,
                            colorSampleRecord,
                            randomTexture,
                            1L
                    )
            );
        }
        // The wrapper always has id 1 and the current time, and passes sampleType and projectId
        // through unchanged, so projectId may be null.
        return new ColorSampleUiState(
                1L,
                new Date(),
                "",
                sampleType,
                1,
                projectId,
                colorUiStates,
                0
        );
    }

}
