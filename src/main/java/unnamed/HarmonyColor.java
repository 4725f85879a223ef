/*
 * Entity mapped to table "HARMONY_COLOR": one swatch colour of a stored harmony, at a position.
 */
package unnamed;

import com.renrito.colorcatch.harmonies.data.models.HarmonyColorDao;

/**
 * Entity mapped to table "HARMONY_COLOR".
 */
public class HarmonyColor {

    private Long id;
    private Integer colorPosition;
    private long harmonyId;
    private long swatchColorId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HarmonyColorDao myDao;

    public HarmonyColor() {
    }

    public HarmonyColor(Long id, Integer colorPosition, long harmonyId, long swatchColorId) {
        this.id = id;
        this.colorPosition = colorPosition;
        this.harmonyId = harmonyId;
        this.swatchColorId = swatchColorId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHarmonyColorDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(Integer colorPosition) {
        this.colorPosition = colorPosition;
    }

    public long getHarmonyId() {
        return harmonyId;
    }

    public void setHarmonyId(long harmonyId) {
        this.harmonyId = harmonyId;
    }

    public long getSwatchColorId() {
        return swatchColorId;
    }

    public void setSwatchColorId(long swatchColorId) {
        this.swatchColorId = swatchColorId;
    }

}
