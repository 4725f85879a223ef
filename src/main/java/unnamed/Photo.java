/*
 * Entity mapped to table "PHOTO": a photo attached to a project, with the colour sample of its
 * mask. Its images live under the files directory in AssetPaths.PHOTO_DIR: the photo itself
 * (PHOTO_IMAGE_FILE_NAME), the painted mask "<name>_mask.png" and the painted preview
 * "<name>_preview.jpg". Paths handed out are relative to the files directory.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.Project;

import java.io.File;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PHOTO".
 */
public class Photo {

    private Long id;
    private String name;
    private Date creationDate;
    private Date modificationDate;
    private String photoImageFileName;
    private String photoSignature;
    private long projectId;
    private long originalPhotoId;
    private Long maskColorSampleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PhotoDao myDao;

    private Project project;
    private transient Long project__resolvedKey;

    private ColorSample maskColorSample;
    private transient Long maskColorSample__resolvedKey;

    private transient Context context;

    /** Width of the painted result, set by the painting screen before save. */
    public transient Integer width;

    /** Painted result, written as the preview image by save when set. */
    public transient Bitmap resultBitmap;

    public Photo() {
    }

    public Photo(Long id, String name, Date creationDate, Date modificationDate, String photoImageFileName,
            String photoSignature, long projectId, long originalPhotoId, Long maskColorSampleId) {
        this.id = id;
        this.name = name;
        this.creationDate = creationDate;
        this.modificationDate = modificationDate;
        this.photoImageFileName = photoImageFileName;
        this.photoSignature = photoSignature;
        this.projectId = projectId;
        this.originalPhotoId = originalPhotoId;
        this.maskColorSampleId = maskColorSampleId;
    }

    /**
     * A new photo of the project: the bitmap is written as a JPEG into the photo folder and the
     * sample becomes the photo's mask colour sample. The row is written by save.
     */
    public Photo(Project project, Bitmap bitmap, ColorSample sample, Context context) {
        this.context = context;
        this.creationDate = this.modificationDate = new Date();
        this.name = "photo" + creationDate.getTime();
        this.photoImageFileName = name + ".jpg";
        this.photoSignature = createUuid(creationDate.getTime());
        this.projectId = project != null && project.getId() != null ? project.getId() : 0;
        this.maskColorSampleId = sample != null ? sample.getId() : null;
        BitmapLoader.saveBitmap(new File(getFilesDir(), getOriginalImagePath()), bitmap, 90);
    }

    /**
     * A new photo of the project made from a pre-painted photo: its image is copied into the photo
     * folder and its mask colour sample is duplicated as the photo's sample. The row is written by
     * save.
     */
    public Photo(Project project, PrePaintPhoto prePaintPhoto, Context context) {
        this(project, BitmapLoader.loadBitmap(prePaintPhoto.getOriginalImagePath(), context),
                prePaintPhoto.getMaskColorSample() != null
                        ? prePaintPhoto.getMaskColorSample().duplicate(ColorSample.SampleType.Photo.getValue(), true, true)
                        : null,
                context);
    }

    /** Photo signature of a photo created at the given time. */
    public static String createUuid(long creationDateMillis) {
        return ExchangeDocument.getFilePrefix() + "photo" + creationDateMillis;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPhotoDao() : null;
    }

    /** Context used to read the image files; the application context when none is attached. */
    public Photo attachContext(Context context) {
        this.context = context;
        return this;
    }

    private File getFilesDir() {
        Context ctx = context != null ? context : ColorcatchApplication.getAppContext();
        return ctx.getFilesDir();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPhotoImageFileName() {
        return photoImageFileName;
    }

    public void setPhotoImageFileName(String photoImageFileName) {
        this.photoImageFileName = photoImageFileName;
    }

    public String getPhotoSignature() {
        return photoSignature;
    }

    public void setPhotoSignature(String photoSignature) {
        this.photoSignature = photoSignature;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getOriginalPhotoId() {
        return originalPhotoId;
    }

    public void setOriginalPhotoId(long originalPhotoId) {
        this.originalPhotoId = originalPhotoId;
    }

    public Long getMaskColorSampleId() {
        return maskColorSampleId;
    }

    public void setMaskColorSampleId(Long maskColorSampleId) {
        this.maskColorSampleId = maskColorSampleId;
    }

    /** To-one relationship, resolved on first access. */
    public Project getProject() {
        long __key = this.projectId;
        if (project__resolvedKey == null || !project__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Project projectNew = (Project) daoSession.getProjectDao().load(__key);
            synchronized (this) {
                project = projectNew;
                project__resolvedKey = __key;
            }
        }
        return project;
    }

    /** To-one relationship, resolved on first access. */
    public ColorSample getMaskColorSample() {
        Long __key = this.maskColorSampleId;
        if (maskColorSample__resolvedKey == null || !maskColorSample__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ColorSample maskColorSampleNew = __key == null ? null : (ColorSample) daoSession.getColorSampleDao().load(__key);
            synchronized (this) {
                maskColorSample = maskColorSampleNew;
                maskColorSample__resolvedKey = __key;
            }
        }
        return maskColorSample;
    }

    /** Drops the cached mask colour sample, so the next get call loads it again. */
    public synchronized void resetSample() {
        maskColorSample = null;
        maskColorSample__resolvedKey = null;
    }

    private String getBaseName() {
        String fileName = photoImageFileName != null ? photoImageFileName : "";
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public String getOriginalImagePath() {
        return AssetPaths.PHOTO_DIR + photoImageFileName;
    }

    public String getMaskImagePath() {
        return AssetPaths.PHOTO_DIR + getBaseName() + "_mask.png";
    }

    /** The painted preview once there is one, the photo itself before. */
    public String getPreviewImagePath() {
        String preview = AssetPaths.PHOTO_DIR + getBaseName() + "_preview.jpg";
        return new File(getFilesDir(), preview).exists() ? preview : getOriginalImagePath();
    }

    public Bitmap getBitmap() {
        return BitmapLoader.decodeFile(new File(getFilesDir(), getOriginalImagePath()));
    }

    /** The stored mask, or null before the photo was painted. */
    public Bitmap getMaskBitmap() {
        return BitmapLoader.decodeFile(new File(getFilesDir(), getMaskImagePath()));
    }

    /**
     * Writes the painted result as preview when there is one, stamps the modification date and
     * inserts or updates the row. Entity must attached to an entity context.
     */
    public void save() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        if (resultBitmap != null) {
            BitmapLoader.saveBitmap(new File(getFilesDir(), AssetPaths.PHOTO_DIR + getBaseName() + "_preview.jpg"), resultBitmap, 90);
        }
        modificationDate = new Date();
        myDao.save(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Deletes the image files, the mask colour sample with its colours, and the row. */
    public void remove() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        new File(getFilesDir(), getOriginalImagePath()).delete();
        new File(getFilesDir(), getMaskImagePath()).delete();
        new File(getFilesDir(), AssetPaths.PHOTO_DIR + getBaseName() + "_preview.jpg").delete();
        ColorSample sample = getMaskColorSample();
        if (sample != null) {
            sample.deleteWithColors();
        }
        myDao.delete(this);
    }

}
