/*
 * Holds one swatch record: a name, server and in-app ids, ICC profile fields, a logo file and a
 * status code. It also reaches its pages and colors through a DaoSession. Static finders query the
 * swatch DAO and return the first match or null. Instance methods that load or write need attach
 * to have set daoSession and swatchDao first. Pages and colors load on first access and stay
 * cached until a reset method clears them. getFirstColor, hasValidCalibration, findColorByName and
 * the cascading delete all read those cached lists.
 */
package com.renrito.colorcatch.swatches.data.models;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.cxcolorcatch.CCDevice;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.xmlpull.v1.XmlSerializer;

import unnamed.AssetPaths;
import unnamed.DaoSession;
import unnamed.SwatchPage;

/**
 * daoSession and swatchDao are transient, so a deserialized copy is detached until attach is
 * called again.
 */
public class Swatch implements Serializable {

    private Long id;
    private String name;
    private Long swatchServerID;
    private String cmykProfileICC;
    private String sRGBProfileICC;
    private String preColorName;
    private String postColorName;
    private String logo;
    private String swatchDescription;
    private Integer colorsPerPage;
    /**
     * Integer code compared against Status.getValue() in isEnabledStatus.
     */
    private Integer status;
    private java.util.Date updateDate;
    private String swatchInappID;
    private java.lang.Boolean isSelectedForSearch;

    /** Used to resolve relations */
    public transient unnamed.DaoSession daoSession;

    /** Used for active entity operations. */
    public transient SwatchDao swatchDao;

    /**
     * Null means not loaded yet; getSwatchColors fills it and resetSwatchColors returns it to null
     * so the next call reloads.
     */
    private List<SwatchColor> swatchColors;
    private List<SwatchPage> swatchPages;

    public Swatch() {
    }

    /**
     * Returns null without touching the DAO when inappId is null or only whitespace; otherwise the
     * first swatch of the result, ignoring any later ones with the same id.
     */
    public static Swatch findByInappId(String inappId, DaoSession dSession){
        if (inappId == null || inappId.trim().isEmpty()) {
            return null;
        }
        List<Swatch> swatches = dSession.getSwatchDao().queryBuilder().where(SwatchDao.Properties.SwatchInappID.eq(inappId)).list();
        if (swatches.size() == 0) {
            return null;
        } else {
            return swatches.get(0);
        }
    }

    /**
     * Unlike findByInappId, the found swatch has both relation caches cleared, so its next
     * getSwatchPages or getSwatchColors call reads from the DAO instead of reusing lists resolved
     * earlier on that object.
     */
    public static Swatch findByServerId(int swatchServerId, DaoSession dSession){
        List<Swatch> swatches = dSession.getSwatchDao().queryBuilder().where(SwatchDao.Properties.SwatchServerID.eq(swatchServerId)).list();
        if (swatches.size() == 0) {
            return null;
        } else {
            Swatch swatch = swatches.get(0);
            swatch.resetSwatchPages();
            swatch.resetSwatchColors();
            return swatch;
        }
    }

    /**
     * Returns null rather than an empty list when nothing matches, so callers must check for null
     * before iterating.
     */
    public static List findListByServerId(int swatchServerId, DaoSession dSession) {
        List<Swatch> swatches = dSession.getSwatchDao().queryBuilder().where(SwatchDao.Properties.SwatchServerID.eq(swatchServerId)).list();
        if (swatches.size() == 0) {
            return null;
        } else {
            return swatches;
        }
    }

    /**
     * Collects getSwatchInappId of each result swatch in result order; duplicates are kept, and
     * the list is empty but never null when nothing matches.
     */
    public static List<String> listInappIds(DaoSession dSession){
        List<Swatch> swatches = dSession.getSwatchDao().queryBuilder().where(SwatchDao.Properties.SwatchInappID.isNotNull()).list();
        List<String> ids = new ArrayList<String>();
        for (Swatch swatch : swatches){
            ids.add(swatch.getSwatchInappId());
        }
        return ids;
    }

    /**
     * Writes only two attributes, so the caller must already have opened an element with startTag.
     * IOExceptions and the NullPointerException from unboxing a null server id are both rethrown
     * wrapped in RuntimeException.
     */
    public void writeXml(XmlSerializer serializer) {
        try {
            serializer.attribute("", "swatchName", this.getName());
            serializer.attribute("", "swatchServerID", Long.toString(this.getSwatchServerId()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isEnabledStatus() {
        return status != null && ((status == Status.Enabled.getValue()) || (status == Status.ActivateFromWeb.getValue()));
    }

    /**
     * Picks the channel triple for the model from the first color of the first page: nano for
     * CC4V1, nano2 for CC4V2, nano3 for CC4POLBLE. It is true only when none of the three equals
     * -10, and CC3 or any other model always gives false. Example: CC4V2 with nano2 values 0.41,
     * -10, 0.37 yields false. Needs a first page with a first color whose channels are non-null.
     */
    public boolean hasValidCalibration(CCDevice.ColorcatchModel deviceModel) {
        if (deviceModel == CCDevice.ColorcatchModel.CC3) {
            return false;
        }

        if (deviceModel == CCDevice.ColorcatchModel.CC4V1) {
            double sampleNanoR = getFirstColor().getNanoR().doubleValue();
            double sampleNanoG = getFirstColor().getNanoG().doubleValue();
            double sampleNanoB = getFirstColor().getNanoB().doubleValue();
            if (sampleNanoR != -10.0d && sampleNanoG != -10.0d && sampleNanoB != -10.0d) {
                return true;
            }
        } else if (deviceModel == CCDevice.ColorcatchModel.CC4V2) {
            double sampleNanoR = getFirstColor().getNano2R();
            double sampleNanoG = getFirstColor().getNano2G();
            double sampleNanoB = getFirstColor().getNano2B();
            if (sampleNanoR != -10.0d && sampleNanoG != -10.0d && sampleNanoB != -10.0d) {
                return true;
            }
        } else if (deviceModel == CCDevice.ColorcatchModel.CC4POLBLE) {
            double sampleNanoR = getFirstColor().getNano3R();
            double sampleNanoG = getFirstColor().getNano3G();
            double sampleNanoB = getFirstColor().getNano3B();
            if (sampleNanoR != -10.0d && sampleNanoG != -10.0d && sampleNanoB != -10.0d) {
                return true;
            }
        }

        return false;
    }

    /** Stores this entity through its DAO. Entity must be attached to an entity context. */
    public void save() {
        if (swatchDao == null) throw new DaoException("Entity is detached from DAO context");
        swatchDao.save(this);
    }

    /**
     * Clears the cache under the same lock the lazy getter uses when storing, so a reset cannot be
     * overwritten by a load that started earlier and finished later.
     */
    public synchronized void resetSwatchColors() {
        swatchColors = null;
    }

    public synchronized void resetSwatchPages() {
        swatchPages = null;
    }

    public void setCmykProfileICC(String cmykProfileICC) {
        this.cmykProfileICC = cmykProfileICC;
    }

    public void setColorsPerPage(Integer colorsPerPage) {
        this.colorsPerPage = colorsPerPage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSelectedForSearch(Boolean isSelectedForSearch) {
        this.isSelectedForSearch = isSelectedForSearch;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostColorName(String postColorName) {
        this.postColorName = postColorName;
    }

    public void setPreColorName(String preColorName) {
        this.preColorName = preColorName;
    }

    public void setSRGBProfileICC(String SRGBProfileICC) {
        this.sRGBProfileICC = SRGBProfileICC;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSwatchDescription(String swatchDescription) {
        this.swatchDescription = swatchDescription;
    }

    public void setSwatchInappId(String swatchInappId) {
        this.swatchInappID = swatchInappId;
    }

    public void setSwatchServerId(Long swatchServerId) {
        this.swatchServerID = swatchServerId;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (swatchDao == null) throw new DaoException("Entity is detached from DAO context");
        swatchDao.update(this);
    }

    /**
     * Sets both the session used for relation loading and the DAO used by save, update and
     * delete; passing null detaches, after which those methods throw DaoException.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        swatchDao = daoSession != null ? daoSession.getSwatchDao() : null;
    }

    /** Deletes the logo file, the pages and colors of this swatch, then the swatch itself. */
    public void delete() {
        if (swatchDao == null) throw new DaoException("Entity is detached from DAO context");

        // The logo path is resolved under getFilesDir() of ColorcatchApplication.getAppContext();
        // File.delete's result is ignored, so a missing file does not stop the cascade.
        if (getLogoPath() != null) {
            File swatchLogo = new File(ColorcatchApplication.getAppContext().getFilesDir().getAbsolutePath(), getLogoPath());
            swatchLogo.delete();
        }

        // Pages go before colors and the swatch row goes last; both loops load relations lazily,
        // so daoSession must be set as well as swatchDao.
        for (SwatchPage page : (List<SwatchPage>) this.getSwatchPages()) {
            page.delete();
        }

        for (SwatchColor color : (List<SwatchColor>) this.getSwatchColors()) {
            color.delete();
        }

        swatchDao.delete(this);
    }

    public String getCmykProfileICC() {
        return cmykProfileICC;
    }

    public Integer getColorsPerPage() {
        return colorsPerPage;
    }

    /**
     * Takes the first page, then the first element of its getExtraLinks list cast to SwatchColor;
     * an empty page or link list throws IndexOutOfBoundsException.
     */
    public SwatchColor getFirstColor() {
        return (SwatchColor) ((SwatchPage) getSwatchPages().get(0)).getExtraLinks().get(0);
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsSelectedForSearch() {
        return isSelectedForSearch;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Prefixes logo with AssetPaths.logoDir, giving the relative path that delete resolves under
     * the files directory.
     */
    public String getLogoPath() {
        return AssetPaths.logoDir + this.logo;
    }

    public String getName() {
        return name;
    }

    public String getPostColorName() {
        return postColorName;
    }

    public String getPreColorName() {
        return preColorName;
    }

    public String getSRGBProfileICC() {
        return sRGBProfileICC;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Linear scan over the lazily loaded colors using case-sensitive equals; returns the first
     * match, so later colors with the same name are never returned, and null when none match.
     */
    public SwatchColor findColorByName(String name) {
        List<SwatchColor> colors = this.getSwatchColors();
        for (SwatchColor color : colors) {
            if (color.getName().equals(name)) {
                return color;
            }
        }
        return null;
    }

    /**
     * Each constant carries the integer that isEnabledStatus compares with the status field, so
     * the stored code is the number given here, not the ordinal.
     */
    public enum Status {
        Disabled(0), Enabled(1), Temporary(2), Shop(3), Invisible(4), Imported(5), ActivateFromWeb(6);
        final private int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Builds a new array on every call in declaration order, so a caller may modify it without
         * affecting others.
         */
        public static Status[] allStatuses(){
            return new Status[] {
                    Disabled,
                    Enabled,
                    Temporary,
                    Shop,
                    Invisible,
                    Imported,
                    ActivateFromWeb
            };
        }

        public int getValue() {
            return value;
        }
    };

    @Override
    public String toString() {
        // Leaves out the page and color lists, so printing never triggers a lazy load or a
        // DaoException on a detached swatch.
        return "Swatch{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", swatchServerID=" + swatchServerID +
                ", cmykProfileICC='" + cmykProfileICC + '\'' +
                ", sRGBProfileICC='" + sRGBProfileICC + '\'' +
                ", preColorName='" + preColorName + '\'' +
                ", postColorName='" + postColorName + '\'' +
                ", logo='" + logo + '\'' +
                ", swatchDescription='" + swatchDescription + '\'' +
                ", colorsPerPage=" + colorsPerPage +
                ", status=" + status +
                ", updateDate=" + updateDate +
                ", swatchInappID='" + swatchInappID + '\'' +
                ", isSelectedForSearch=" + isSelectedForSearch +
                ", daoSession=" + daoSession +
                '}';
    }

    public String getSwatchDescription() {
        return swatchDescription;
    }

    public String getSwatchInappId() {
        return swatchInappID;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getSwatchPages() {
        if (swatchPages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List pages = this.daoSession.getSwatchPageDao().findBySwatchId(this.id);
            synchronized (this) {
                if (this.swatchPages == null) {
                    this.swatchPages = pages;
                }
            }
        }
        return this.swatchPages;
    }

    public Long getSwatchServerId() {
        return swatchServerID;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getSwatchColors() {
        if (swatchColors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List colors = this.daoSession.getSwatchColorDao().loadColorsForSwatch(this.id);
            synchronized (this) {
                if (this.swatchColors == null) {
                    this.swatchColors = colors;
                }
            }
        }
        return this.swatchColors;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * Sets every column but neither the session nor the relation caches, so attach must come
     * before any loading or DAO write.
     */
    public Swatch(Long id, String name, Long swatchServerID, String cmykProfileICC, String sRGBProfileICC, String preColorName, String postColorName, String logo, String swatchDescription, Integer colorsPerPage, Integer status, Date updateDate, String swatchInappID, Boolean isSelectedForSearch) {
        this.id = id;
        this.name = name;
        this.swatchServerID = swatchServerID;
        this.cmykProfileICC = cmykProfileICC;
        this.sRGBProfileICC = sRGBProfileICC;
        this.preColorName = preColorName;
        this.postColorName = postColorName;
        this.logo = logo;
        this.swatchDescription = swatchDescription;
        this.colorsPerPage = colorsPerPage;
        this.status = status;
        this.updateDate = updateDate;
        this.swatchInappID = swatchInappID;
        this.isSelectedForSearch = isSelectedForSearch;
    }
}
