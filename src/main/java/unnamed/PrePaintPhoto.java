/*
 * Entity mapped to table "PRE_PAINT_PHOTO": a pre-painted photo of an album together with the
 * colour sample of its mask. The image lives under the files directory in the album's folder,
 * {@code <PREPAINT_DIR><album folder name>/<image file name>}.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.prepaint.data.models.PrePaintPhotoDao;

import java.io.File;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PRE_PAINT_PHOTO".
 */
public class PrePaintPhoto {

    private Long id;
    private long prePaintAlbumId;
    /**
     * This id is a primitive long, unlike Photo's nullable Long, so getMaskColorSample always
     * loads by an id and never short-cuts to a null key.
     */
    private long maskColorSampleId;
    private String prepaintImageFileName;
    private Date creationDate;
    /**
     * This value may be null. PrePaintAlbumUiState then groups the photo under -(id), so a photo
     * without a checksum forms a group of its own.
     */
    private Long crc32;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PrePaintPhotoDao myDao;

    private PrePaintAlbum prePaintAlbum;
    /**
     * This field records the key the cached album was loaded for. When prePaintAlbumId changes,
     * the next getPrePaintAlbum call loads again.
     */
    private transient Long prePaintAlbum__resolvedKey;

    private ColorSample maskColorSample;
    private transient Long maskColorSample__resolvedKey;

    public PrePaintPhoto() {
    }

    /**
     * This constructor sets no DAO session, so the relation getters throw DaoException until
     * setDaoSession has been called.
     */
    public PrePaintPhoto(Long id, long prePaintAlbumId, long maskColorSampleId, String prepaintImageFileName, Date creationDate,
            Long crc32) {
        this.id = id;
        this.prePaintAlbumId = prePaintAlbumId;
        this.maskColorSampleId = maskColorSampleId;
        this.prepaintImageFileName = prepaintImageFileName;
        this.creationDate = creationDate;
        this.crc32 = crc32;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPrePaintPhotoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPrePaintAlbumId() {
        return prePaintAlbumId;
    }

    public void setPrePaintAlbumId(long prePaintAlbumId) {
        this.prePaintAlbumId = prePaintAlbumId;
    }

    public long getMaskColorSampleId() {
        return maskColorSampleId;
    }

    public void setMaskColorSampleId(long maskColorSampleId) {
        this.maskColorSampleId = maskColorSampleId;
    }

    public String getPrepaintImageFileName() {
        return prepaintImageFileName;
    }

    public void setPrepaintImageFileName(String prepaintImageFileName) {
        this.prepaintImageFileName = prepaintImageFileName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Long getCrc32() {
        return crc32;
    }

    public void setCrc32(Long crc32) {
        this.crc32 = crc32;
    }

    /** To-one relationship, resolved on first access. */
    public PrePaintAlbum getPrePaintAlbum() {
        long __key = this.prePaintAlbumId;
        // The condition holds when nothing is cached yet or the key has changed. For example, with
        // album 5 cached, setPrePaintAlbumId(7) compares 5 with 7 and triggers a reload.
        if (prePaintAlbum__resolvedKey == null || !prePaintAlbum__resolvedKey.equals(__key)) {
            // The exception comes only when a load is needed, so a detached entity still returns
            // an album that was cached before.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, which only keeps the two fields consistent, so two
            // threads may each load. If no row exists, null is cached for this key and no retry
            // follows until the key changes.
            PrePaintAlbum prePaintAlbumNew = (PrePaintAlbum) daoSession.getPrePaintAlbumDao().load(__key);
            synchronized (this) {
                prePaintAlbum = prePaintAlbumNew;
                prePaintAlbum__resolvedKey = __key;
            }
        }
        return prePaintAlbum;
    }

    /** To-one relationship, resolved on first access. */
    public ColorSample getMaskColorSample() {
        long __key = this.maskColorSampleId;
        if (maskColorSample__resolvedKey == null || !maskColorSample__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // If no colour sample row has this id, null is cached, and later calls return null
            // without another query.
            ColorSample maskColorSampleNew = (ColorSample) daoSession.getColorSampleDao().load(__key);
            synchronized (this) {
                maskColorSample = maskColorSampleNew;
                maskColorSample__resolvedKey = __key;
            }
        }
        return maskColorSample;
    }

    /** The album's folder under the files directory. */
    public File getDirectory() {
        // An entity whose album has not been cached needs a DAO session here, or DaoException is
        // thrown.
        PrePaintAlbum album = getPrePaintAlbum();
        // Without an album or a folder name, the folder is empty and the directory is PREPAINT_DIR
        // itself.
        String folder = album != null && album.getFolderName() != null ? album.getFolderName() : "";
        // This path always uses the application context's files directory, whereas Photo can use a
        // context attached to it.
        return new File(ColorcatchApplication.getAppContext().getFilesDir(), AssetPaths.PREPAINT_DIR + folder);
    }

    /** Path of the image relative to the files directory. */
    public String getOriginalImagePath() {
        PrePaintAlbum album = getPrePaintAlbum();
        // The slash is added only when there is a folder. With folder "Living" and file "a.jpg"
        // the path is PREPAINT_DIR + "Living/a.jpg"; with no album it is PREPAINT_DIR + "a.jpg".
        String folder = album != null && album.getFolderName() != null ? album.getFolderName() + "/" : "";
        return AssetPaths.PREPAINT_DIR + folder + prepaintImageFileName;
    }

    /** A pre-painted photo is its own preview. */
    public String getPreviewImagePath() {
        // The result is the same relative path as getOriginalImagePath, so it needs the same album
        // lookup and can throw the same DaoException.
        return getOriginalImagePath();
    }

}
