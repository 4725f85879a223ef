/*
 * A greenDAO-style entity for one page of a swatch, holding its number, optional name, background
 * image name and owning swatch id. attach gives it a DaoSession, which the lazy relation getters
 * and delete need; without one they throw DaoException. The color links and extra links are
 * queried on first access and cached until the reset methods clear them. delete removes the cached
 * background file, every color link, and the cached page lists of the linked colors, and then
 * deletes the row itself.
 */
package unnamed;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.swatches.data.models.SwatchPageDao;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SwatchPage {

    public Long id;

    public Integer numberOfColors;

    public Integer pageNumber;

    public String pageBackground;

    public String pageName;

    /** Used to resolve relations */
    public transient DaoSession daoSession;

    /** Used for active entity operations. */
    public transient SwatchPageDao dao;

    public Swatch swatch;

    public Long swatchId;

    /** Swatch id cached when the swatch was last set. */
    public transient Long cachedSwatchId;

    /**
     * Loaded from getPageItemDao; null means not yet queried.
     */
    private List extraLinks;
    private List<SwatchColorJoin> colorLinks;

    public SwatchPage(Long id, Integer numberOfColors, Integer pageNumber, Long swatchId, String pageName, String pageBackground) {
        this.id = id;
        this.numberOfColors = numberOfColors;
        this.pageNumber = pageNumber;
        this.swatchId = swatchId;
        this.pageName = pageName;
        this.pageBackground = pageBackground;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and dao becomes null too, so delete then throws.
        this.dao = daoSession != null ? daoSession.getSwatchPageDao() : null;
    }

    /** Deletes this page, its background file and its color links. Entity must be attached to an entity context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The file is looked up under the app's files directory by the same prefixed name, and a
        // failed delete is ignored.
        if(getPageBackgroundPath() != null) {
            // delete cached background image from phone
            File cachedImage = new File(ColorcatchApplication.getInstance().getFilesDir().getAbsolutePath(), getPageBackgroundPath());
            cachedImage.delete();
        }
        // first remove the links to the SwatchColors tied to this page
        for(SwatchColorJoin colorLink : this.getColorLinks()){
            // The color is read before its join is deleted, and its cached page relations are then
            // reset so that its next access queries again.
            SwatchColor color = colorLink.getSwatchColor();
            colorLink.delete();
            color.resetSwatchPageColors();
            color.resetSwatchPages();
        }
        // The page row goes last, once every join in the cached colorLinks list has been deleted.
        dao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public Integer getNumberOfColors() {
        return numberOfColors;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getPageBackground() {
        return this.pageBackground;
    }

    public String getPageBackgroundPath() {
        // Returns null when the stored name is empty; otherwise the name is returned with
        // AssetPaths.BASE_PATH in front.
        if(!TextUtils.isEmpty(this.pageBackground)) return AssetPaths.BASE_PATH + this.pageBackground;
        return null;
    }

    public String getDisplayName() {
        // A non-null name wins even when it is empty. Otherwise page 0 shows as an empty string
        // and page 3, for example, as "3". pageNumber is unboxed here, so it must not be null when
        // pageName is null.
        if(getPageNameValue() != null) {
            return getPageNameValue();
        }else if(getPageNumber() == 0) {
            return "";
        } else {
            return String.valueOf(getPageNumber());
        }
    }

    public String getPageNameValue() {
        return pageName;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List getExtraLinks() {
        // This is a double-checked lazy load. The query runs outside the lock and only the first
        // result stored under it is kept, so two racing callers may both query but then share one
        // list.
        if (extraLinks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List items = daoSession.getSwatchColorDao().loadColorsForPage(id);
            synchronized (this) {
                if(extraLinks == null) {
                    extraLinks = items;
                }
            }
        }
        return extraLinks;
    }

    public Long getSwatchId() {
        return swatchId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.  */
    public List<SwatchColorJoin> getColorLinks() {
        if (colorLinks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same lazy pattern as getExtraLinks; the local variable shadows the field, hence the
            // explicit this.
            List<SwatchColorJoin> colorLinks = daoSession.getSwatchColorJoinDao().findBySwatchPageId(id);
            synchronized (this) {
                if(this.colorLinks == null) {
                    this.colorLinks = colorLinks;
                }
            }
        }
        return this.colorLinks;
    }

    public Boolean hasContent() {
        // An empty name counts as no content even if a page number is set. With no name, any
        // number other than 0 counts, and a null number throws on unboxing.
        if(getPageNameValue() != null) {
            if(getPageNameValue().isEmpty()){
                return false;
            }else {
                return true;
            }
        }else{
            return getPageNumber() != 0;
        }
    }

    public void refresh() {
        // Deletes every stored join for this page, then drops both cached lists so the next
        // getters query the database again.
        for(SwatchColorJoin join : getColorLinks()) {
            join.delete();
        }
        resetExtraLinks();
        resetColorLinks();
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExtraLinks() {
        extraLinks = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetColorLinks() {
        colorLinks = null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNumberOfColors(Integer numberOfColors) {
        this.numberOfColors = numberOfColors;
    }

    public void setPageBackground(String pageBackground) {
        this.pageBackground = pageBackground;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    /** To-one relationship; also updates the swatch id. */
    public void setSwatch(Swatch swatch) {
        synchronized (this) {
            // All three fields change under one lock so that swatch, swatchId and cachedSwatchId
            // agree; a null swatch clears both ids.
            this.swatch = swatch;
            swatchId = swatch == null ? null : swatch.getId();
            cachedSwatchId = swatchId;
        }
    }

    public void setSwatchId(Long swatchId) {
        // Changes only the id, leaving swatch and cachedSwatchId as they were.
        this.swatchId = swatchId;
    }

    @Override
    public String toString() {
        return "SwatchPage{" +
                "id=" + id +
                ", numberOfColors=" + numberOfColors +
                ", pageNumber=" + pageNumber +
                ", swatchId=" + swatchId +
                ", pageName='" + pageName + '\'' +
                ", pageBackground='" + pageBackground + '\'' +
                ", daoSession=" + daoSession +
                '}';
    }
}
