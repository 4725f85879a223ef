/*
 * Holds one project row along with its lazily loaded color samples and attachments, and reaches
 * the database through the session and DAO set by attach. Persisted fields are filled either by
 * the sixteen-argument constructor, which ProjectDao uses when reading rows, or by the no-argument
 * constructor, which stamps both dates and builds projectUUID from the creation time. The relation
 * getters, touch, update and delete all require attach to have run and throw DaoException
 * otherwise. delete clears both caches, reloads them, removes each child and the voice note file,
 * and only then passes the project itself to projectDao.delete.
 */
package com.renrito.colorcatch.projects.data.models;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.text.TextUtils;

import kotlin.collections.CollectionsKt;

import org.greenrobot.greendao.DaoException;

import unnamed.ExchangeDocument;
import unnamed.DaoSession;
import unnamed.AssetPaths;
import unnamed.Photo;

public class Project {


    /**
     * Null until an insert sets it through setId, and isNew depends on that.
     */
    public Long projectId;
    public String name;
    public Date creationDate;
    public Date modificationDate;
    public Long contactIdentifier;

    public String locationStreet1;
    public String locationStreet2;
    public String locationCP;
    public String locationCity;
    public String locationState;
    public String locationCountry;
    public Double locationLatitude;
    public Double locationLongitude;

    public String notes;
    public String voiceNoteFileName;

    public String projectUUID;

    /**
     * A null value means the list has not been loaded. The getters fill the field and the reset
     * methods clear it, all synchronized on this.
     */
    private List<ColorSample> colorSamples;
    private List<Photo> attachments;
    public boolean modified;

    /**
     * Loads the attachments for projectId on the first call and caches them until
     * resetAttachments. Throws DaoException when no session is attached.
     */
    public List<Photo> getAttachments() {
        if (attachments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers then read from that stored list.
            List<Photo> attachmentsNew = daoSession.getPhotoDao().findByProjectId(projectId);
            synchronized (this) {
                if (attachments == null) {
                    attachments = attachmentsNew;
                }
            }
        }
        // Every call builds a new array from the cached list and passes it to a13.a.
        return CollectionsKt.listOf((Photo[]) attachments.toArray(new Photo[0]));
    }

    /**
     * Same lazy, double-checked loading as getAttachments, but for color samples, using
     * resetColorSamples to force a reload.
     */
    public List<ColorSample> getColorSamples() {
        if (colorSamples == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ColorSample> colorSamplesNew = daoSession.getColorSampleDao().queryByProjectId(projectId);
            synchronized (this) {
                if (colorSamples == null) {
                    colorSamples = colorSamplesNew;
                }
            }
        }
        return CollectionsKt.listOf((ColorSample[]) colorSamples.toArray(new ColorSample[0]));
    }

    /**
     * Looks up the project by PROJECT_UUID using a query built from projectDao.queryBuilder(); daoSession
     * must be non-null.
     */
    public static Project findByProjectUUID(String projectUUID, DaoSession daoSession) {
        return (Project) daoSession.getProjectDao().queryBuilder()
                .where(ProjectDao.Properties.ProjectUUID.eq(projectUUID))
                .unique();
    }

    /**
     * Joins the ExchangeDocument prefix, the word "project" and the millisecond value; 1500 gives
     * prefix + "project1500".
     */
    public static String createUuid(long creationDateMillis) {
        return ExchangeDocument.getFilePrefix() + "project" + creationDateMillis;
    }

    /**
     * Both dates point to one Date object, and projectUUID is built from that object's
     * milliseconds, so it matches the creation time.
     */
    public Project() {
        this.creationDate = this.modificationDate = new Date();
        projectUUID = Project.createUuid(creationDate.getTime());
    }

    /**
     * Calls the no-argument constructor first, so the dates and UUID are set before the name.
     */
    public Project(String name) {
        this();
        this.name = name;
    }

    /**
     * Returns a file under the app's files directory at getVoiceNoteFilePath(), or null when the voice note file name
     * is empty.
     */
    public File getVoiceNoteFile() {
        if (!TextUtils.isEmpty(voiceNoteFileName)) {
            return new File(ColorcatchApplication.getAppContext().getFilesDir().getAbsolutePath(), getVoiceNoteFilePath());
        }
        return null;
    }

    /**
     * Relative path under AssetPaths.voiceNotesDir, under the same non-empty condition as
     * getVoiceNoteFile.
     */
    public String getVoiceNoteFilePath() {
        return (!TextUtils.isEmpty(voiceNoteFileName)) ? (AssetPaths.voiceNotesDir+voiceNoteFileName) : null;
    }

    /**
     * Builds a multi-line address, adding each part only when it is not empty. The postal code
     * and city share one line, and the country is shown by its display name with no trailing
     * newline. For example, "1 Main", "75001", "Paris" and "FR" under an English default locale
     * give "1 Main\n75001 Paris\nFrance".
     */
    public String getAddress() {
        String result = "";
        if (!TextUtils.isEmpty(this.locationStreet1)) {
            result += this.locationStreet1 + "\n";
        }
        if (!TextUtils.isEmpty(this.locationStreet2)) {
            result += this.locationStreet2 + "\n";
        }
        if (!TextUtils.isEmpty(this.locationState)) {
            result += this.locationState + "\n";
        }
        if (!TextUtils.isEmpty(this.locationCP)) {
            result += this.locationCP;
            if (TextUtils.isEmpty(this.locationCity)) {
                result += "\n";
            }
        }
        if (!TextUtils.isEmpty(this.locationCity)) {
            result += " " + this.locationCity + "\n";
        }
        if (!TextUtils.isEmpty(this.locationCountry)) {
            // locationCountry is used as a region code with the device's language.
            // Locale.Builder.setRegion throws IllformedLocaleException unless the code is two
            // letters or three digits.
            Locale loc = new Locale.Builder().setLanguage(Locale.getDefault().getLanguage()).setRegion(locationCountry).build();
            String countryName = loc.getDisplayCountry();
            result += countryName;
        }
        return result;
    }

    /**
     * True only while projectId is null, meaning before the first insert.
     */
    public boolean isNew() {
        return (projectId == null);
    }

    /**
     * Sets modificationDate to now and then passes the entity to projectDao.update. Throws when the
     * entity is detached.
     */
    public void touch() {
        if (projectDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        this.modificationDate = new Date();
        projectDao.update(this);
    }

    /**
     * Synchronized on the same monitor as the getters' store step, so a reset cannot interleave
     * with a cache assignment.
     */
    public synchronized void resetColorSamples() {
        colorSamples = null;
    }

    public synchronized void resetAttachments() {
        attachments = null;
    }

    /**
     * Removes each attachment, deletes each color sample with its colors, deletes the voice note
     * file, and finally passes the project to projectDao.delete. Throws when detached.
     */
    public void delete() {
        if (projectDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Resetting first makes the following getters query the database again, so children added
        // since the last load are included.
        resetAttachments();
        resetColorSamples();
        for(Photo image : getAttachments()) {
            image.remove();
        }
        for(ColorSample sample : getColorSamples()) {
            sample.deleteWithColors();
        }
        // Each getVoiceNoteFile call builds a new File; null means there is no voice note to
        // delete.
        if (this.getVoiceNoteFile() != null) {
            this.getVoiceNoteFile().delete();
        }
        // The project row is handed over only after all its children have been processed.
        projectDao.delete(this);
    }

    /**
     * Used for active entity operations.
     */
    public transient ProjectDao projectDao;
    /**
     * Like projectDao, this is transient, so Java serialization leaves it out and a deserialized
     * project must be attached again.
     */
    public transient DaoSession daoSession;

    /**
     * Assigns all sixteen persisted fields exactly as given, nulls included, with no defaults.
     * ProjectDao.readEntity builds entities this way.
     */
    public Project(Long projectId, String name, Date creationDate, Date modificationDate, Long contactIdentifier, String locationStreet1, String locationStreet2, String locationCP, String locationCity, String locationState, String locationCountry, Double locationLatitude, Double locationLongitude, String notes, String voiceNoteFileName, String projectUUID) {
        this.projectId = projectId;
        this.name = name;
        this.creationDate = creationDate;
        this.modificationDate = modificationDate;
        this.contactIdentifier = contactIdentifier;
        this.locationStreet1 = locationStreet1;
        this.locationStreet2 = locationStreet2;
        this.locationCP = locationCP;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationCountry = locationCountry;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        this.notes = notes;
        this.voiceNoteFileName = voiceNoteFileName;
        this.projectUUID = projectUUID;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void attach(DaoSession daoSession) {
        // Passing null detaches the entity: projectDao also becomes null, so the persistence
        // methods throw again.
        this.daoSession = daoSession;
        projectDao = daoSession != null ? daoSession.getProjectDao() : null;
    }

    /**
     * Passes the entity to projectDao.save without changing modificationDate, unlike touch. Throws
     * when detached.
     */
    public void update() {
        if (projectDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        projectDao.save(this);
    }

    public Long getId() {
        return projectId;
    }

    /**
     * ProjectDao uses this when reading rows and after inserts, which is how isNew changes.
     */
    public void setId(Long projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public Long getContactIdentifier() {
        return contactIdentifier;
    }

    public void setContactIdentifier(Long contactIdentifier) {
        this.contactIdentifier = contactIdentifier;
    }

    public String getLocationStreet1() {
        return locationStreet1;
    }

    public void setLocationStreet1(String locationStreet1) {
        this.locationStreet1 = locationStreet1;
    }

    public String getLocationStreet2() {
        return locationStreet2;
    }

    public void setLocationStreet2(String locationStreet2) {
        this.locationStreet2 = locationStreet2;
    }

    public String getLocationCP() {
        return locationCP;
    }

    public void setLocationCP(String locationCP) {
        this.locationCP = locationCP;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationState() {
        return locationState;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getVoiceNoteFileName() {
        return voiceNoteFileName;
    }

    public void setVoiceNoteFileName(String voiceNoteFileName) {
        this.voiceNoteFileName = voiceNoteFileName;
    }

    public String getProjectUUID() {
        return projectUUID;
    }

    public void setProjectUUID(String projectUUID) {
        this.projectUUID = projectUUID;
    }
}
