/*
 * Holds one texture page with its name, sort order and the id of its TextureSwatch. Once
 * __setDaoSession attaches a session, getTextures loads the page's textures through the TextureDao
 * by this page's id and caches them. setSwatch keeps the swatch object, swatchId and
 * resolvedSwatchId consistent under the object's lock.
 */
package com.renrito.colorcatch.textures.data.models;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession;
import kotlin.collections.CollectionsKt;

public class TexturePage {

public Long id;
public String name;

public Integer sortOrder;
public Long swatchId;

public TextureSwatch swatch;

/** Used for active (already resolved) relations. */
public transient DaoSession daoSession;

/**
 * This is written only by setSwatch, where it always equals the new swatchId.
 */
public transient Long resolvedSwatchId;
public transient TexturePageDao myDao;

/**
 * This is filled on the first getTextures call. It is never reloaded afterwards, so textures added
 * later are not seen until it is set back to null.
 */
private List textures;

public TexturePage() {
}

public TexturePage(Long id, String name, Integer sortOrder, Long swatchId) {
    this.id = id;
    this.name = name;
    this.sortOrder = sortOrder;
    this.swatchId = swatchId;
}

/** Attaches this entity to a DAO session. */
public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // A null session clears myDao as well.
    myDao = daoSession != null ? daoSession.getTexturePageDao() : null;
}

public Long getId() {
    return id;
}

public void setId(Long id) {
    this.id = id;
}

public String getName() {
    return name;
}

public void setName(String name) {
    this.name = name;
}

public Integer getSortOrder() {
    return sortOrder;
}

public void setSortOrder(Integer sortOrder) {
    this.sortOrder = sortOrder;
}

public Long getSwatchId() {
    return swatchId;
}

public void setSwatchId(Long swatchId) {
    this.swatchId = swatchId;
}

/** Sets the swatch together with its id. */
public void setSwatch(TextureSwatch textureSwatch) {
    // All three fields are set under one lock. A null swatch sets both ids to null.
    synchronized (this) {
        this.swatch = textureSwatch;
        swatchId = textureSwatch == null ? null : textureSwatch.getEntityId();
        resolvedSwatchId = swatchId;
    }
}

/** To-many relationship, resolved on first access; returns a copy of the list. */
public List getTextures() {
    if (textures == null) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // This is keyed by this page's id, so the page needs an id before its textures can be
        // loaded.
        List texturesNew = daoSession.getTextureDao().getTexturesByPageId(id);
        synchronized (this) {
            // This is checked again inside the lock, so if two threads race, the first list stored
            // wins and is not replaced.
            if(textures == null) {
                textures = texturesNew;
            }
        }

    }
    // The caller gets a list built from a fresh array, not the cached list itself.
    Texture[] strings = (Texture[])textures.toArray(new Texture[0]);
    return CollectionsKt.listOf(strings);
}

}
