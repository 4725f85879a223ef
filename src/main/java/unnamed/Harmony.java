/*
 * Entity mapped to table "HARMONY": a stored colour harmony (type, customer, company) built around
 * a reference swatch colour.
 */
package unnamed;

import com.renrito.colorcatch.harmonies.data.models.HarmonyDao;

/**
 * Entity mapped to table "HARMONY".
 */
public class Harmony {

    private Long id;
    private Integer harmonyType;
    private Long harmonyCustomerId;
    private Integer companyId;
    private Long referenceSwatchColorId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HarmonyDao myDao;

    public Harmony() {
    }

    public Harmony(Long id, Integer harmonyType, Long harmonyCustomerId, Integer companyId, Long referenceSwatchColorId) {
        this.id = id;
        this.harmonyType = harmonyType;
        this.harmonyCustomerId = harmonyCustomerId;
        this.companyId = companyId;
        this.referenceSwatchColorId = referenceSwatchColorId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHarmonyDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getHarmonyType() {
        return harmonyType;
    }

    public void setHarmonyType(Integer harmonyType) {
        this.harmonyType = harmonyType;
    }

    public Long getHarmonyCustomerId() {
        return harmonyCustomerId;
    }

    public void setHarmonyCustomerId(Long harmonyCustomerId) {
        this.harmonyCustomerId = harmonyCustomerId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Long getReferenceSwatchColorId() {
        return referenceSwatchColorId;
    }

    public void setReferenceSwatchColorId(Long referenceSwatchColorId) {
        this.referenceSwatchColorId = referenceSwatchColorId;
    }

}
