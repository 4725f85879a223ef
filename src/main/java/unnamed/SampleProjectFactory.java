/*
 * Builds fixed ProjectUiState values for previews and tests. sampleProject fills a project with
 * placeholder contact, location, notes, voice note paths, one sample photo and one generated color
 * sample, and sampleProjects repeats it four times.
 */
package unnamed;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.core.contact.data.models.Contact;
import com.renrito.core.location.data.models.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SampleProjectFactory {

    public static final SampleProjectFactory INSTANCE = new SampleProjectFactory();

    public final ProjectUiState sampleProject() {
        // These two Date objects are created on each call, so separate projects never share a date
        // instance.
        Date date = new Date();
        Date dateCreatedAt = new Date();
        return new ProjectUiState(
                (long) 1,
                "Project Test",
                date,
                dateCreatedAt,
                Contact.Companion.empty().toDetails(),
                new Location().toSnapshot(),
                "Sample notes for testing.",
                "sample_voice_note.wav",
                "projects/sample_voice_note.wav",
                "123e4567-e89b-12d3-a456-426614174000",
                CollectionsKt.listOf(new PhotoUiState[]{SamplePhotoFactory.INSTANCE.samplePhoto()}),
                CollectionsKt.listOf(new ColorSampleUiState[]{SampleGenerator.instance.generate(ColorSample.SampleType.Projects.getValue(), (long) 1)})
        );
    }

    public final List<ProjectUiState> sampleProjects() {
        List<ProjectUiState> result = new ArrayList<>(4);

        // Each entry is a new object from sampleProject, but all four carry id 1 and identical
        // texts, so code that keys by id sees duplicates.
        for (int i = 0; i < 4; i++) {
            result.add(INSTANCE.sampleProject());
        }

        return result;
    }
}
