/*
 * Holds one color of a swatch: names, an sRGB triple, three device channel triples, CMYK, Lab,
 * reflectance and an optional image file. It is linked to its owning Swatch and to pages, page
 * joins and harmonies through a DaoSession. attach sets the session and DAO that save, update,
 * delete and every lazy relation getter require. Collections load once and stay cached until
 * reset. The Swatch link is instead re-resolved whenever swatchId no longer equals cachedSwatchId.
 * Lab values feed getHue and the ColorSearch lookups, while the channel triples feed
 * Swatch.hasValidCalibration.
 */
package com.renrito.colorcatch.swatches.data.models;

import android.graphics.Bitmap;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;
import com.renrito.cxcolors.RGBColor;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.BitmapLoader;
import unnamed.ColorMatch;
import unnamed.AssetPaths;
import unnamed.ColorSearch;
import unnamed.DaoSession;
import unnamed.LabColor;
import unnamed.SwatchPage;
import unnamed.ColorQuery;
import unnamed.Harmony;
import unnamed.HarmonyColor;
import unnamed.SwatchColorJoin;
import unnamed.NumberUtils;
import unnamed.ColorConverter;

/**
 * Session, DAO and cachedSwatchId are transient, so after deserialization getSwatch reloads and
 * all DAO work needs attach first.
 */
public class SwatchColor implements Serializable {

    private Long id;
    private String name;
    private String name2;
    private Integer sR;
    private Integer sG;
    private Integer sB;
    private Double nanoR;
    private Double nanoG;
    private Double nanoB;
    private Double nano2R;
    private Double nano2G;
    private Double nano2B;
    private Double nano3R;
    private Double nano3G;
    private Double nano3B;
    private Integer cmykC;
    private Integer cmykM;
    private Integer cmykY;
    private Integer cmykK;
    private Double labL;
    private Double labA;
    private Double labB;
    private Integer reflectance;
    private String nameForSearch;
    private String name2ForSearch;
    private String colorImageFileName;
    private Long swatchId;
    /**
     * Compared with 0 by isActiveAndEnabled; any nonzero value counts as active.
     */
    private Integer isActive;

    /** Used to resolve relations */
    public transient unnamed.DaoSession daoSession;

    /** Used for active entity operations. */
    public transient SwatchColorDao swatchColorDao;

    /**
     * Null means not loaded yet; each lazy getter fills its list once and the matching reset
     * method clears it.
     */
    private List<SwatchColorJoin> swatchPageColors;
    private List<SwatchPage> swatchPages;
    private List<Harmony> harmonies;
    private List<HarmonyColor> colorHarmonies;

    /** Swatch id for which {@link #swatch} was resolved. */
    public transient Long cachedSwatchId;
    /**
     * Valid only while cachedSwatchId equals swatchId.
     */
    private Swatch swatch;

    public SwatchColor() {
    }

    public static SwatchColor findById(Long colorId, DaoSession daoSession) {
        return (SwatchColor) daoSession.getSwatchColorDao().load(colorId);
    }

    /**
     * Copies nothing: it builds a ColorQuery from this color's Lab value, adds the target swatch
     * to the query's swatches list, and returns whatever findFirst finds, possibly null. The Lab
     * fields must be non-null because getLab unboxes them.
     */
    public static SwatchColor copyToSwatch(SwatchColor color, Swatch swatch) {
        ColorQuery query = new ColorQuery(color.getLab());
        query.swatches.add(swatch);
        return findFirst(query);
    }

    /**
     * Calls ColorSearch.search with 1 as its second argument and returns the color of the first
     * ColorMatch; an empty result gives null.
     */
    public static SwatchColor findFirst(ColorQuery colorQuery) {
        List<ColorMatch> colorsWeightsIds = ColorSearch.search(colorQuery, 1);
        if (colorsWeightsIds.size() > 0) {
            return colorsWeightsIds.get(0).getColor();
        } else {
            return null;
        }
    }

    public String getName2() {
        return name2;
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (swatchColorDao == null) throw new DaoException("Entity is detached from DAO context");
        swatchColorDao.update(this);
    }

    public String getName2ForSearch() {
        return name2ForSearch;
    }

    public String getNameForSearch() {
        return nameForSearch;
    }

    public Double getNano2B() {
        return nano2B;
    }

    public Double getNano2G() {
        return nano2G;
    }

    public Double getNano2R() {
        return nano2R;
    }

    public Double getNano3B() {
        return nano3B;
    }

    public Double getNano3G() {
        return nano3G;
    }

    public Double getNano3R() {
        return nano3R;
    }

    public Double getNanoB() {
        return nanoB;
    }

    public Double getNanoG() {
        return nanoG;
    }

    public Double getNanoR() {
        return nanoR;
    }

    public Integer getReflectance() {
        return reflectance;
    }

    public Integer getSB() {
        return sB;
    }

    public Integer getSG() {
        return sG;
    }

    public Integer getSR() {
        return sR;
    }

    /** To-one relationship, resolved on first access and whenever the swatch id changes. */
    public Swatch getSwatch() {
        Long __key = this.swatchId;
        if (cachedSwatchId == null || !cachedSwatchId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Swatch aSwatch = (Swatch) daoSession.getSwatchDao().load(__key);
            synchronized (this) {
                swatch = aSwatch;
                cachedSwatchId = __key;
            }
        }
        return swatch;
    }

    /**
     * Unboxes into a primitive, so it throws NullPointerException when no owner id is set;
     * getSwatch reads the field directly instead.
     */
    public long getSwatchId() {
        return swatchId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getSwatchPageColors() {
        if (swatchPageColors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List pageColors = this.daoSession.getSwatchColorJoinDao().findBySwatchColorId(this.id);
            // The lock only decides which of two racing loads is kept; the first one stored wins.
            synchronized (this) {
                if (this.swatchPageColors == null) {
                    this.swatchPageColors = pageColors;
                }
            }
        }
        return this.swatchPageColors;
    }

    /**
     * Same lazy pattern as getSwatchPageColors, loading through loadPagesForColor;
     * resetSwatchPages makes the next call query again.
     */
    public List getSwatchPages() {
        if (swatchPages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List pages = this.daoSession.getSwatchPageDao().findBySwatchColorId(this.id);
            synchronized (this) {
                if (this.swatchPages == null) {
                    this.swatchPages = pages;
                }
            }
        }
        return swatchPages;
    }

    /** Stores this entity through its DAO. Entity must be attached to an entity context. */
    public void save() {
        if (swatchColorDao == null) throw new DaoException("Entity is detached from DAO context");
        swatchColorDao.save(this);
    }

    public synchronized void resetSwatchPageColors() {
        swatchPageColors = null;
    }

    public synchronized void resetSwatchPages() {
        swatchPages = null;
    }

    public void setCmykC(Integer cmykC) {
        this.cmykC = cmykC;
    }

    public void setCmykK(Integer cmykK) {
        this.cmykK = cmykK;
    }

    public void setCmykM(Integer cmykM) {
        this.cmykM = cmykM;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        swatchColorDao = daoSession != null ? daoSession.getSwatchColorDao() : null;
    }

    public void setCmykY(Integer cmykY) {
        this.cmykY = cmykY;
    }

    /**
     * Short-circuits: when isActive is 0 the owning swatch is never resolved, so no DAO access or
     * DaoException happens. Otherwise it takes the swatch's isEnabledStatus. isActive must be
     * non-null since it is unboxed.
     */
    public Boolean isActiveAndEnabled() {
        return (this.isActive != 0) && this.getSwatch().isEnabledStatus();
    }

    public void setColorImageFileName(String imageFileName) { colorImageFileName = imageFileName; }

    /** Deletes the color image file and the page links of this color, then the color itself. */
    public void delete() {
        // Checked before any file is touched, so a detached color keeps its image file.
        if (swatchColorDao == null) throw new DaoException("Entity is detached from DAO context");

        // getColorImagePath gives null when there is no image name, which skips this step. The
        // path is resolved under getFilesDir() of ColorcatchApplication.getAppContext(), and a failed delete
        // is ignored.
        if (getColorImagePath() != null)
        {
            File swatchLogo = new File(ColorcatchApplication.getAppContext().getFilesDir().getAbsolutePath(), getColorImagePath());
            swatchLogo.delete();
        }

        // Join rows are removed before the color row; the loop loads them lazily, so daoSession
        // must be attached as well.
        for (SwatchColorJoin join : (List<SwatchColorJoin>) this.getSwatchPageColors()) {
            join.delete();
        }
        swatchColorDao.delete(this);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public void setLabA(Double labA) {
        this.labA = labA;
    }

    public void setLabB(Double labB) {
        this.labB = labB;
    }

    /** Rounded hue of the Lab color, or -10 for colors shown as an image. */
    public int getHue()
    {
        // An empty file name counts as no image, so such colors still get a computed hue.
        if (this.getColorImageFileName() != null && !this.getColorImageFileName().isEmpty()) {
            return -10;
        }

        // Math.round yields a whole number, boxed as Long and narrowed to int; for example, a hue
        // of 123.6 becomes 124 and 123.4 becomes 123.
        return (Long.valueOf(Math.round(ColorConverter.hue(getLab()))).intValue());

    }

    public void setLabL(Double labL) {
        this.labL = labL;
    }

    public Integer getCmykC() {
        return cmykC;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCmykK() {
        return cmykK;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Integer getCmykM() {
        return cmykM;
    }

    public void setName2ForSearch(String name2ForSearch) {
        this.name2ForSearch = name2ForSearch;
    }

    public Integer getCmykY() {
        return cmykY;
    }

    public void setNameForSearch(String nameForSearch) {
        this.nameForSearch = nameForSearch;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List getColorHarmonies() {
        if (colorHarmonies == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List harmoniesOfColor = this.daoSession.getHarmonyColorDao().queryHarmonyColors(this.id);
            synchronized (this) {
                if (this.colorHarmonies == null) {
                    this.colorHarmonies = harmoniesOfColor;
                }
            }
        }
        return this.colorHarmonies;
    }

    public void setNano2B(Double nano2B) {
        this.nano2B = nano2B;
    }

    /**
     * Passes getColorImagePath straight to BitmapLoader.load, including its null when the color
     * has no image file name.
     */
    public Bitmap getColorImage() {
        return BitmapLoader.loadBitmap(this.getColorImagePath(), ColorcatchApplication.getAppContext());
    }

    public void setNano2G(Double nano2G) {
        this.nano2G = nano2G;
    }

    public String getColorImageFileName() { return colorImageFileName; }

    public void setNano2R(Double nano2R) {
        this.nano2R = nano2R;
    }

    /**
     * Builds the relative path that delete resolves under getFilesDir(). It returns null rather
     * than the bare directory when NumberUtils.isNotEmpty rejects the name, and delete and
     * getColorImage receive that null.
     */
    public String getColorImagePath() {
        if (NumberUtils.isNotEmpty(colorImageFileName))
        {
            return AssetPaths.colorImageDir + colorImageFileName;
        } else {
            return null;
        }
    }

    public void setNano3B(Double nano3B) {
        this.nano3B = nano3B;
    }

    public Long getId() {
        return id;
    }

    public void setNano3G(Double nano3G) {
        this.nano3G = nano3G;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setNano3R(Double nano3R) {
        this.nano3R = nano3R;
    }

    /**
     * Builds a new LabColor on each call; a null component throws NullPointerException on
     * unboxing.
     */
    public LabColor getLab() {

        return new LabColor(labL.doubleValue(), labA.doubleValue(), labB.doubleValue());
    }

    public void setNanoB(Double nanoB) {
        this.nanoB = nanoB;
    }

    public Double getLabA() {

        return labA;
    }

    public void setNanoG(Double nanoG) {
        this.nanoG = nanoG;
    }

    public Double getLabB() {

        return labB;
    }

    public void setNanoR(Double nanoR) {
        this.nanoR = nanoR;
    }

    @Override
    public String toString() {
        // Prints only ids, names, reflectance, image name and isActive, leaving out channel, CMYK
        // and Lab values and all relations, so it never triggers a lazy load.
        return "SwatchColor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", name2='" + name2 + '\'' +
                ", reflectance=" + reflectance +
                ", nameForSearch='" + nameForSearch + '\'' +
                ", name2ForSearch='" + name2ForSearch + '\'' +
                ", colorImageFileName='" + colorImageFileName + '\'' +
                ", swatchId=" + swatchId +
                ", isActive=" + isActive +
                ", daoSession=" + daoSession +
                '}';
    }

    public Double getLabL() {

        return labL;
    }

    public void setReflectance(Integer reflectance) {
        this.reflectance = reflectance;
    }

    /**
     * getNanoRGB, getNano2RGB and getNano3RGB each wrap one stored channel triple in a new
     * RGBColor and need all three values non-null.
     */
    public RGBColor getNano2RGB() {

        return new RGBColor((this.nano2R).doubleValue(), (this.nano2G).doubleValue(), (this.nano2B).doubleValue());
    }

    public void setSB(Integer sB) {
        this.sB = sB;
    }

    public RGBColor getNano3RGB() {

        return new RGBColor((this.nano3R).doubleValue(), (this.nano3G).doubleValue(), this.nano3B.doubleValue());
    }

    public void setSG(Integer sG) {
        this.sG = sG;
    }

    public void setSR(Integer sR) {
        this.sR = sR;
    }

    public RGBColor getNanoRGB() {

        return new RGBColor(this.nanoR.doubleValue(), this.nanoG.doubleValue(), this.nanoB.doubleValue());
    }

    /**
     * Sets the object, swatchId and cachedSwatchId in one locked step, so getSwatch returns this
     * object without a query. swatchId copies swatch.getId() at this moment, so a swatch without
     * an id yet, or a null swatch, leaves it null.
     */
    public void setSwatch(Swatch swatch) {
        synchronized (this) {
            this.swatch = swatch;
            swatchId = swatch == null ? null : swatch.getId();
            cachedSwatchId = swatchId;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only the id; getSwatch then sees the mismatch with cachedSwatchId and reloads on its
     * next call.
     */
    public void setSwatchId(Long swatchId) {
        this.swatchId = swatchId;
    }

    /**
     * Fills every column but no session or relation, so attach is required before relations load
     * or DAO writes.
     */
    public SwatchColor(Long id, String name, String name2, Integer sR, Integer sG, Integer sB, Double nanoR, Double nanoG, Double nanoB, Double nano2R, Double nano2G, Double nano2B, Double nano3R, Double nano3G, Double nano3B, Integer cmykC, Integer cmykM, Integer cmykY, Integer cmykK, Double labL, Double labA, Double labB, Integer reflectance, String nameForSearch, String name2ForSearch, String colorImageFileName, Long swatchId, Integer isActive) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.sR = sR;
        this.sG = sG;
        this.sB = sB;
        this.nanoR = nanoR;
        this.nanoG = nanoG;
        this.nanoB = nanoB;
        this.nano2R = nano2R;
        this.nano2G = nano2G;
        this.nano2B = nano2B;
        this.nano3R = nano3R;
        this.nano3G = nano3G;
        this.nano3B = nano3B;
        this.cmykC = cmykC;
        this.cmykM = cmykM;
        this.cmykY = cmykY;
        this.cmykK = cmykK;
        this.labL = labL;
        this.labA = labA;
        this.labB = labB;
        this.reflectance = reflectance;
        this.nameForSearch = nameForSearch;
        this.name2ForSearch = name2ForSearch;
        this.colorImageFileName = colorImageFileName;
        this.swatchId = swatchId;
        this.isActive = isActive;
    }


}
