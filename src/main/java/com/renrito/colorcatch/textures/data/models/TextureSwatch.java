/*
 * Entity for a texture swatch that lazily loads its textures and texture pages through the DAO
 * session it is attached to, and caches them until they are reset. Static helpers look a swatch up
 * by server id. Server id 0 is used for a swatch named Imported Textures, which is created on
 * demand.
 */
package com.renrito.colorcatch.textures.data.models;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession;

public class TextureSwatch {
    /**
     * Transient, like myDao, so the session link is left out of Java serialization;
     * attachDaoSession sets both together.
     */
    public transient DaoSession daoSession;
    public Long entityId;
    public String name;
    public Long serverId;
    public Integer status;
    private List textures;
    private List texturePages;
    public transient TextureSwatchDao myDao;

    public enum Status {
        Disabled(0),
        Enabled(1);
        
        private final int value;

        Status(int i) {
            this.value = i;
        }

        public static Status[] allStatuses() {
            return new Status[]{Disabled, Enabled};
        }

        public int getValue() {
            return this.value;
        }
    }

    public TextureSwatch() {
    }

    /**
     * Returns the first match, or null when none exists. The cached page and texture lists are
     * cleared so that the next access queries again.
     */
    public static TextureSwatch findByServerId(int i, DaoSession daoSession) {
        List results = daoSession.getTextureSwatchDao().queryBuilder().where(TextureSwatchDao.Properties.ServerID.eq(i)).list();
        if (results.size() == 0) {
            return null;
        }
        TextureSwatch textureSwatch = (TextureSwatch) results.get(0);
        textureSwatch.resetTexturePages();
        textureSwatch.resetTextures();
        return textureSwatch;
    }

    /**
     * Inserts a disabled swatch with server id 0 the first time it is called; later calls return
     * the stored one.
     */
    public static TextureSwatch getOrCreateImported(DaoSession daoSession) {
        TextureSwatch findByServerId = findByServerId(0, daoSession);
        if (findByServerId == null) {
            TextureSwatch textureSwatch = new TextureSwatch();
            textureSwatch.setServerId(0L);
            textureSwatch.setName("Imported Textures");
            textureSwatch.setStatus(Status.Disabled.getValue());
            daoSession.getTextureSwatchDao().insert(textureSwatch);
            return textureSwatch;
        }
        return findByServerId;
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches both the session and the DAO, after which the lazy getters throw.
        this.myDao = daoSession != null ? daoSession.getTextureSwatchDao() : null;
    }

    public Long getEntityId() {
        return this.entityId;
    }

    public String getName() {
        return this.name;
    }

    public Long getServerId() {
        return this.serverId;
    }

    public Integer getStatus() {
        return this.status;
    }

    /**
     * Runs the query outside the lock and stores the result only if the field is still null, so
     * two racing callers may both query but the first stored list is kept and returned to both.
     * The swatch's entityId is the value matched against TEXTURE_SWATCH_ID, and a detached entity
     * throws DaoException.
     */
    public List getTextures() {
        if (this.textures == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession != null) {
                List texturesBySwatchId = daoSession.getTextureDao().getTexturesBySwatchId(this.entityId);
                synchronized (this) {
                    if (this.textures == null) {
                        this.textures = texturesBySwatchId;
                    }
                }
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.textures;
    }

    /**
     * Loads pages the same way, sorted by position through getPagesBySwatchId.
     */
    public List getTexturePages() {
        if (this.texturePages == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession != null) {
                List pagesBySwatchId = daoSession.getTexturePageDao().getPagesBySwatchId(this.entityId);
                synchronized (this) {
                    if (this.texturePages == null) {
                        this.texturePages = pagesBySwatchId;
                    }
                }
            } else {
                throw new DaoException("Entity is detached from DAO context");
            }
        }
        return this.texturePages;
    }

    /**
     * Clearing the cache makes the next getTextures call reload from the database.
     */
    public synchronized void resetTextures() {
        this.textures = null;
    }

    public synchronized void resetTexturePages() {
        this.texturePages = null;
    }

    public void setEntityId(Long l) {
        this.entityId = l;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setServerId(Long l) {
        this.serverId = l;
    }

    public void setStatus(Integer num) {
        this.status = num;
    }

    public TextureSwatch(Long l, String str, Long l2, Integer num) {
        this.entityId = l;
        this.name = str;
        this.serverId = l2;
        this.status = num;
    }
}
