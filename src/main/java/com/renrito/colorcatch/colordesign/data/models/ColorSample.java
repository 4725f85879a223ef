/*
 * Holds one COLOR_SAMPLE row together with its ordered list of Color2 colors. The colors are
 * loaded lazily through ColorDao.queryBySampleId and cached in colors. resetColors drops the cache
 * after every write, so the next getColors call queries again. The insert, append and remove
 * methods keep color positions contiguous from 0 by renumbering the colors after the affected
 * index. Relation and write methods need a DaoSession, which ColorSampleDao.attachEntity supplies
 * through attachDaoSession.
 */
package com.renrito.colorcatch.colordesign.data.models;

import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import com.google.common.base.MoreObjects;

import kotlin.collections.CollectionsKt;

import unnamed.Color2;
import unnamed.DaoSession;

/**
 * Entity mapped to table "COLOR_SAMPLE".
 */
public class ColorSample {

    public Long id;
    public Date creationDate;
    public String notes;
    public Integer sampleType;
    /**
     * Stored in the NOT NULL DISPLAY_MODE column, hence a primitive that defaults to 0.
     */
    public int displayMode;
    public String capturePhotoFileName;
    public Long projectId;

    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient ColorSampleDao myDao;

    /**
     * Cached result of the colors query; null means not loaded yet or reset since the last write.
     */
    private List colors;

    public enum SampleType {
        MyColors(0),
        Projects(1),
        Photo(2),
        Prepaint(3);

        private final int value;

        private SampleType(Integer v) {
            value = v;

        }

        public static SampleType[] getAll() {
            return new SampleType[] { MyColors, Projects, Photo, Prepaint };
        }

        /**
         * Return SampleType matching int value or default Projects
         */
        public static SampleType fromValue(int v) {
            // Scans the constants in order; any unmatched value, such as 7 or -1, falls back to
            // Projects instead of failing.
            SampleType t[] = SampleType.values();
            for (int i = 0; i < t.length; i++) {
                if (t[i].matches(v)) {
                    return t[i];
                }
            }
            return Projects;
        }

        public boolean matches(int v) {
            return value == v;
        }

        public int getValue() {
            return value;
        }
    }

    public ColorSample() {
        // New samples are stamped with the current time, whereas the full constructor takes the
        // stored date, which may be null.
        this.creationDate = new Date();
        this.displayMode = 0;
    }

    public ColorSample(Integer type) {
        this();
        this.sampleType = type;
    }

    public ColorSample(Long id, Date creationDate, String notes, Integer sampleType, int displayMode, String capturePhotoFileName,
            Long projectId) {
        this.id = id;
        this.creationDate = creationDate;
        this.notes = notes;
        this.sampleType = sampleType;
        this.displayMode = displayMode;
        this.capturePhotoFileName = capturePhotoFileName;
        this.projectId = projectId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also clears myDao, so later delete calls report the entity as
        // detached.
        myDao = daoSession != null ? daoSession.getColorSampleDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getSampleType() {
        return sampleType;
    }

    public void setSampleType(Integer sampleType) {
        this.sampleType = sampleType;
    }

    public int getDisplayMode() {
        return MoreObjects.firstNonNull(displayMode, 0);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public String getCapturePhotoFileName() {
        return capturePhotoFileName;
    }

    public void setCapturePhotoFileName(String capturePhotoFileName) {
        this.capturePhotoFileName = capturePhotoFileName;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        if (projectId != null) {
            // No result is kept here, so each call goes to the project DAO again. A non-null
            // projectId requires an attached session.
            return (Project) daoSession.getProjectDao().load(projectId);
        } else {
            return null;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getColors() {
        if (colors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads both load, the lock lets only the
            // first result stick and the other is dropped.
            List colorsNew = daoSession.getColorDao().queryBySampleId(id);
            synchronized (this) {
                if (colors == null) {
                    colors = colorsNew;
                }
            }
        }
        // Callers get a list built from an array of the cached colors, not the cached field
        // itself.
        return CollectionsKt.listOf((Color2[]) colors.toArray(new Color2[] {}));
    }

    /**
     * Add color to end of color list, and save it.
     */
    public void saveWithColors(Color2 c) {
        // Only the id is checked here, but the session is also needed, both by getColors and by
        // the save.
        if (id == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        c.setColorSampleId(getId());
        // The new color takes the current count as its position; with 3 colors at positions 0 to
        // 2, it becomes position 3.
        c.setPosition(getColors().size());
        daoSession.getColorDao().insert(c);
        // Reset because the cached list no longer matches the table after the save.
        resetColors();
    }

    public void insertColor(Color2 color, int colorPosition) {

        // An insert at or beyond the end is an append, which saveWithColors handles.
        if (colorPosition >= getColors().size()) {
            saveWithColors(color);
            return;
        }

        // update color list
        List updateColors = new ArrayList<>();
        // Each color from colorPosition onward moves up by one. With positions 0 to 2 and an
        // insert at 1, the colors at 1 and 2 become 2 and 3, which frees position 1. The cache is
        // not reset inside the loop, so getColors returns the same list throughout.
        for (int i = colorPosition; i < getColors().size(); i++) {
            Color2 colorAtPosition = getColorAt(i);
            colorAtPosition.setPosition(i + 1);
            updateColors.add(colorAtPosition);
        }

        if (!updateColors.isEmpty()) {
            daoSession.getColorDao().updateInTx(updateColors);
        }

        // add and save color to list
        color.setColorSampleId(getId());
        color.setPosition(colorPosition);
        daoSession.getColorDao().insert(color);
        resetColors();

    }

    public Color2 getColorAt(int colorPosition) {
        // Returns null rather than throwing when colorPosition is at or past the end.
        if (getColors().size() > colorPosition) {
            return (Color2) getColors().get(colorPosition);
        } else {
            return null;
        }
    }

    /**
     * Removes color from sample and renumbers the following colors.
     */
    public void removeColorAt(int position) {
        if (position >= getColors().size()) {
            throw new IndexOutOfBoundsException("Color position is out of bounds (" + position + " >= " + getColors().size() + ")");
        }
        Color2 color = getColorAt(position);
        color.delete();

        // Reset before renumbering, so the loop below works on a freshly queried list.
        resetColors();

        List updateColors = new ArrayList<>();
        // The colors from the removed index onward are renumbered to their list index. Removing
        // position 1 from positions 0 to 3 leaves the former 2 and 3 at indexes 1 and 2, so they
        // become positions 1 and 2.
        for (int i = position; i < getColors().size(); i++) {
            Color2 colorAtPosition = getColorAt(i);
            colorAtPosition.setPosition(i);
            updateColors.add(colorAtPosition);
        }

        if (!updateColors.isEmpty()) {
            daoSession.getColorDao().updateInTx(updateColors);
        }

    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetColors() {
        colors = null;
    }

    /**
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void updateWithColors() {
        update();
        for (Color2 color : (List<Color2>) getColors()) {
            color.update();
        }
        resetColors();
    }

    public void deleteWithColors() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Each color is deleted one by one before the sample itself is deleted.
        for (Color2 color : (List<Color2>) getColors()) {
            color.delete();
        }
        myDao.delete(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ID: " + id + " [ColorSample:[harmonyType" + getDisplayMode() + ", nb of colors " + getColors().size() + "]\n");
        if (getColors() != null) {
            Iterator<Color2> it = getColors().iterator();
            while (it.hasNext()) {
                Color2 color = (Color2) it.next();
                SwatchColor swatchColor = color.getSwatchColor();
                sb.append("position: " + color.getPosition());
                if (swatchColor != null) {
                    sb.append(" name: " + swatchColor.getName());
                } else {
                    sb.append("swatchColor null");
                }
                sb.append("\n");
            }
        } else {
            sb.append("--- colors is null]");
        }

        return sb.toString();
    }

    public ColorSample duplicate(Integer sampleType, Boolean duplicateColorName, Boolean duplicateColorNote) {
        // The copy gets a fresh creation date and display mode 0 from the constructors, not this
        // sample's values.
        ColorSample duplicateSample = new ColorSample(sampleType);
        daoSession.getColorSampleDao().insert(duplicateSample);

        for (Color2 color : (List<Color2>) getColors()) {
            Color2 duplicateColor = color.duplicate(duplicateColorName, duplicateColorNote);
            // saveWithColors on the copy needs it to have an id by this point. It appends each
            // duplicated color in this sample's order, so positions run from 0 again.
            duplicateSample.saveWithColors(duplicateColor);
        }
        return duplicateSample;
    }

}
