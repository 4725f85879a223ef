/*
 * Entity mapped to table "SWATCH_PAGE_COLOR": places one swatch colour on one swatch page at a
 * position. It is the join row of the many-to-many relation between SWATCH_PAGE and SWATCH_COLOR.
 */
package unnamed;

import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.swatches.data.models.SwatchPageColorDao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SWATCH_PAGE_COLOR".
 */
public class SwatchColorJoin {

    private Long id;
    private Long swatchPageId;
    private Long swatchColorId;
    /**
     * Place of the colour on its page; SwatchPageUiState sorts a page's links by it before
     * building its Swatch2 cells.
     */
    private int position;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SwatchPageColorDao myDao;

    private SwatchPage swatchPage;
    private transient Long swatchPage__resolvedKey;

    private SwatchColor swatchColor;
    private transient Long swatchColor__resolvedKey;

    public SwatchColorJoin() {
    }

    public SwatchColorJoin(Long id, Long swatchPageId, Long swatchColorId, int position) {
        this.id = id;
        this.swatchPageId = swatchPageId;
        this.swatchColorId = swatchColorId;
        this.position = position;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Attaching with a null session also clears myDao, so a later delete throws instead of
        // using a stale DAO.
        myDao = daoSession != null ? daoSession.getSwatchColorJoinDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSwatchPageId() {
        return swatchPageId;
    }

    public void setSwatchPageId(Long swatchPageId) {
        this.swatchPageId = swatchPageId;
    }

    public Long getSwatchColorId() {
        return swatchColorId;
    }

    public void setSwatchColorId(Long swatchColorId) {
        this.swatchColorId = swatchColorId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** To-one relationship, resolved on first access. */
    public SwatchPage getSwatchPage() {
        Long __key = this.swatchPageId;
        // The cached page is reused only while it was resolved for the current swatchPageId; after
        // setSwatchPageId(5) on a link resolved for 3, the next call loads page 5. A null key
        // never counts as resolved, so each call with a null id still needs an attached session.
        if (swatchPage__resolvedKey == null || !swatchPage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The database load runs outside the lock, and only the page and its key are published
            // together, so a reader never pairs a page with another id.
            SwatchPage swatchPageNew = __key == null ? null : (SwatchPage) daoSession.getSwatchPageDao().load(__key);
            synchronized (this) {
                swatchPage = swatchPageNew;
                swatchPage__resolvedKey = __key;
            }
        }
        return swatchPage;
    }

    public void setSwatchPage(SwatchPage swatchPage) {
        synchronized (this) {
            this.swatchPage = swatchPage;
            // Setting the object also sets the id and marks it resolved, so the next getSwatchPage
            // returns it without a load; null clears the id.
            swatchPageId = swatchPage == null ? null : swatchPage.getId();
            swatchPage__resolvedKey = swatchPageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SwatchColor getSwatchColor() {
        Long __key = this.swatchColorId;
        // Same rule as getSwatchPage: a changed swatchColorId, such as after setSwatchColorId,
        // triggers a fresh load from the colour DAO.
        if (swatchColor__resolvedKey == null || !swatchColor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SwatchColor swatchColorNew = __key == null ? null : (SwatchColor) daoSession.getSwatchColorDao().load(__key);
            synchronized (this) {
                swatchColor = swatchColorNew;
                swatchColor__resolvedKey = __key;
            }
        }
        return swatchColor;
    }

    public void setSwatchColor(SwatchColor swatchColor) {
        synchronized (this) {
            this.swatchColor = swatchColor;
            // Keeps swatchColorId in step with the object; a colour whose id is still null leaves
            // the link with a null foreign key.
            swatchColorId = swatchColor == null ? null : swatchColor.getId();
            swatchColor__resolvedKey = swatchColorId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only an entity attached with a non-null session can delete itself; a link built with
        // either constructor throws here until it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

}
