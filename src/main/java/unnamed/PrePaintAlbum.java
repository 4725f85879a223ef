/*
 * Entity mapped to table "PRE_PAINT_ALBUM": a folder of pre-painted photos with its cover image,
 * name and sort position.
 */
package unnamed;

import com.renrito.colorcatch.prepaint.data.models.PrePaintAlbumDao;

import java.util.Date;

/**
 * Entity mapped to table "PRE_PAINT_ALBUM".
 */
public class PrePaintAlbum {

    private Long id;
    private String folderImageFileName;
    private String folderName;
    private int position;
    private Date creationDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PrePaintAlbumDao myDao;

    public PrePaintAlbum() {
    }

    public PrePaintAlbum(Long id, String folderImageFileName, String folderName, int position, Date creationDate) {
        this.id = id;
        this.folderImageFileName = folderImageFileName;
        this.folderName = folderName;
        this.position = position;
        this.creationDate = creationDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPrePaintAlbumDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFolderImageFileName() {
        return folderImageFileName;
    }

    public void setFolderImageFileName(String folderImageFileName) {
        this.folderImageFileName = folderImageFileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

}
