/*
 * Entity mapped to table "COLOR": one colour slot of a ColorSample, ordered by position, pointing
 * at a swatch colour and an optional texture. Relations and write methods need the DaoSession
 * that ColorDao.attachEntity hands over through attachDaoSession.
 */
package unnamed;

import com.renrito.colorcatch.colordesign.data.models.ColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.textures.data.models.Texture;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COLOR".
 */
public class Color2 {

    private Long id;
    private double surfaceLighting;
    private String note;
    private double textureScale;
    private Integer position;
    private Long swatchColorId;
    private Long textureId;
    private Long colorSampleId;
    private String name;
    private double textureRotation;

    /**
     * True while the surface lighting is chosen automatically (new slots of the colour editor);
     * setting a lighting by hand clears it. Not stored in the table.
     */
    public transient boolean autoLighting;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ColorDao myDao;

    private SwatchColor swatchColor;
    private transient Long swatchColor__resolvedKey;

    private Texture texture;
    private transient Long texture__resolvedKey;

    public Color2() {
        // Column defaults of the schema: SURFACE_LIGHTING 30, TEXTURE_SCALE 1, TEXTURE_ROTATION 0.
        this.surfaceLighting = 30;
        this.textureScale = 1;
        this.textureRotation = 0;
    }

    public Color2(Long id, double surfaceLighting, String note, double textureScale, Integer position, Long swatchColorId,
            Long textureId, Long colorSampleId, String name, double textureRotation) {
        this.id = id;
        this.surfaceLighting = surfaceLighting;
        this.note = note;
        this.textureScale = textureScale;
        this.position = position;
        this.swatchColorId = swatchColorId;
        this.textureId = textureId;
        this.colorSampleId = colorSampleId;
        this.name = name;
        this.textureRotation = textureRotation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getColorDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getSurfaceLighting() {
        return surfaceLighting;
    }

    public void setSurfaceLighting(double surfaceLighting) {
        this.surfaceLighting = surfaceLighting;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getTextureScale() {
        return textureScale;
    }

    public void setTextureScale(double textureScale) {
        this.textureScale = textureScale;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getSwatchColorId() {
        return swatchColorId;
    }

    public void setSwatchColorId(Long swatchColorId) {
        this.swatchColorId = swatchColorId;
    }

    public Long getTextureId() {
        return textureId;
    }

    public void setTextureId(Long textureId) {
        this.textureId = textureId;
    }

    public Long getColorSampleId() {
        return colorSampleId;
    }

    public void setColorSampleId(Long colorSampleId) {
        this.colorSampleId = colorSampleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTextureRotation() {
        return textureRotation;
    }

    public void setTextureRotation(double textureRotation) {
        this.textureRotation = textureRotation;
    }

    /** To-one relationship, resolved on first access. */
    public SwatchColor getSwatchColor() {
        Long __key = this.swatchColorId;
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
            swatchColorId = swatchColor == null ? null : swatchColor.getId();
            swatchColor__resolvedKey = swatchColorId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Texture getTexture() {
        Long __key = this.textureId;
        if (texture__resolvedKey == null || !texture__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Texture textureNew = __key == null ? null : (Texture) daoSession.getTextureDao().load(__key);
            synchronized (this) {
                texture = textureNew;
                texture__resolvedKey = __key;
            }
        }
        return texture;
    }

    public void setTexture(Texture texture) {
        synchronized (this) {
            this.texture = texture;
            textureId = texture == null ? null : texture.getId();
            texture__resolvedKey = textureId;
        }
    }

    /** Drops the cached to-one relations, so the next get call loads them again. */
    public synchronized void resetLinks() {
        swatchColor = null;
        swatchColor__resolvedKey = null;
        texture = null;
        texture__resolvedKey = null;
    }

    /**
     * Copy holding the same swatch colour, texture and rendering values, without id, sample or
     * position; name and note are copied only when asked for.
     */
    public Color2 duplicate(Boolean duplicateName, Boolean duplicateNote) {
        return new Color2(null, surfaceLighting, Boolean.TRUE.equals(duplicateNote) ? note : null, textureScale, null,
                swatchColorId, textureId, null, Boolean.TRUE.equals(duplicateName) ? name : null, textureRotation);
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

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
