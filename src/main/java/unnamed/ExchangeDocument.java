/*
 * The project exchange document (the project exchange XML, root element renritoExchangeDocument):
 * the projects (ProjectImportRecord) and standalone colour samples (ImportedSample) read from one
 * file, named after the file they came from. getFilePrefix names this app in identifiers that
 * travel in exchange files (project and photo UUIDs), so that records made by another app do not
 * collide. parse reads a file into a RenritoImportHandler; importDocument stores what it read:
 * a project whose UUID is already known is merged into the stored one, any other becomes a new
 * project, and standalone samples become samples of the colour list.
 */
package unnamed;

import android.util.Log;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class ExchangeDocument {

    public final String dbFilename;
    public List colorSamples = new ArrayList<>();
    public List projects = new ArrayList<>();

    public ExchangeDocument(String dbFilename) {
        this.dbFilename = dbFilename;
    }

    /** The application id followed by a dot, e.g. "com.renrito.app." */
    public static String getFilePrefix() {
        return ColorcatchApplication.getAppContext().getPackageName() + ".";
    }

    public String getDbFilename() {
        return dbFilename;
    }

    public List getColorSamples() {
        return colorSamples;
    }

    public void setColorSamples(List colorSamples) {
        this.colorSamples = colorSamples;
    }

    public List getProjects() {
        return projects;
    }

    public void setProjects(List projects) {
        this.projects = projects;
    }

    /** The handler holding the parsed document, or null when the text is not a readable XML file. */
    public RenritoImportHandler parse(InputSource source) {
        RenritoImportHandler handler = new RenritoImportHandler(dbFilename);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(source, handler);
            return handler;
        } catch (Exception e) {
            Log.e("ExchangeDocument", "Cannot read " + dbFilename, e);
            return null;
        }
    }

    /** The stored project with the record's UUID, or null for a new project. */
    public static Project findExisting(ProjectImportRecord record) {
        String uuid = record.getProjectUuid();
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        return Project.findByProjectUUID(uuid, ColorcatchApplication.getDaoSession());
    }

    public void importDocument(RenritoImportHandler handler) {
        ExchangeDocument document = handler.getDocument();
        ColorcatchApplication.getDaoSession().runInTx(() -> {
            for (ProjectImportRecord record : (List<ProjectImportRecord>) document.getProjects()) {
                Project existing = findExisting(record);
                if (existing != null) {
                    record.mergeInto(existing);
                } else {
                    record.toProject();
                }
            }
            for (ImportedSample sample : (List<ImportedSample>) document.getColorSamples()) {
                sample.toColorSample(ColorSample.SampleType.MyColors.getValue());
            }
        });
    }
}
