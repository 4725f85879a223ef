/*
 * Holds one texture row with its name, image file, status, enabled flag, server id and owning page
 * id. Static finders query the session's TextureDao by name or by image file name. After
 * __setDaoSession attaches a session, getPage lazily loads the owning TexturePage, and update
 * writes changes back. getBitmap and getImagePath turn imageFileName into a path under
 * AssetPaths.texturesDir and load it through BitmapLoader using the application instance.
 */
package com.renrito.colorcatch.textures.data.models;

import android.graphics.Bitmap;

import com.renrito.colorcatch.applaunching.domain.ColorcatchApplication;

import org.greenrobot.greendao.DaoException;

import unnamed.AssetPaths;
import unnamed.BitmapLoader;
import unnamed.DaoSession;
import unnamed.NumberUtils;

public class Texture {

public Long id;

public Long serverId;
/** Texture name. */
public String name;
/** File name of the texture image. */

public String imageFileName;
public Integer status;
public Boolean enabled;
/**
 * This is the foreign key that getPage resolves. Changing it makes the next getPage call reload
 * the page.
 */
public Long pageId;

/** Used for active (already resolved) relations. */
public transient DaoSession daoSession;

/** Used to resolve relations */
public transient Long resolvedPageId;
/**
 * This is set only by __setDaoSession, and update depends on it.
 */
public transient TextureDao myDao;

private TexturePage page;

public Texture() {
}

public Texture(Long id, String name, String imageFileName, Integer status, Boolean enabled, Long pageId, Long serverId) {
    this.id = id;
    this.name = name;
    this.imageFileName = imageFileName;
    this.status = status;
    this.enabled = enabled;
    this.pageId = pageId;
    this.serverId = serverId;
}

/** Attaches this entity to a DAO session. */
public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    // A null session clears myDao as well, so after detaching, update throws.
    myDao = daoSession != null ? daoSession.getTextureDao() : null;
}

public static Texture findByName(String value, DaoSession session){
    // This returns the single match produced by the query's unique() for an exact name.
    return  (Texture) session.getTextureDao().queryBuilder().where(TextureDao.Properties.Name.eq(value)).unique();
}


public static Texture findByImageFileName(String value, DaoSession session){
    // This is the same lookup as findByName, but it matches on the TextureImageFileName property.
    return  (Texture) session.getTextureDao().queryBuilder().where(TextureDao.Properties.TextureImageFileName.eq(value)).unique();
}


public Long getId() {
    return id;
}

public void setId(Long id) {
    this.id = id;
}

public Boolean getEnabled() {
    return enabled;
}

public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
}

public String getName() {
    return name;
}

public void setName(String name) {
    this.name = name;
}

public Integer getStatus() {
    return status;
}

public void setStatus(Integer status) {
    this.status = status;
}

public Bitmap getBitmap(){
    // getImagePath can return null when there is no usable file name, and that null goes straight
    // to BitmapLoader. Imported textures are files; the catalogue's own are bundled assets.
    String inputFpFile = getImagePath();
    return BitmapLoader.getBitmapFromSandboxFileOrAsset(inputFpFile, ColorcatchApplication.getInstance());

}

public String getImageFileName() {
    return imageFileName;
}

public String getImagePath() {
    // For example, "a.png" becomes AssetPaths.texturesDir + "a.png". When NumberUtils.isNotEmpty
    // rejects the name, the result is null.
    if(NumberUtils.isNotEmpty(imageFileName)) {
        return AssetPaths.texturesDir + imageFileName;
    } else {
        return null;
    }
}

public void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
}

public TexturePage getPage() {
    Long __key = this.pageId;
    // The cached page is reused only while resolvedPageId equals the current pageId. For example,
    // changing pageId from 3 to 5 forces a new load. While resolvedPageId is still null, every
    // call goes to the DAO.
    if (resolvedPageId == null || !resolvedPageId.equals(__key)) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        TexturePage pageNew = (TexturePage) daoSession.getTexturePageDao().load(__key);
        // The load happens outside the lock. Only the assignment is synchronized, so page and
        // resolvedPageId always change together.
        synchronized (this) {
            page = pageNew;
        	resolvedPageId = __key;
        }
    }
    return page;
}

public Long getPageId() {
    return pageId;
}

public void setPageId(Long pageId) {
    this.pageId = pageId;
}

public Long getServerId() {
    return serverId;
}

public void setServerId(Long serverId) {
    this.serverId = serverId;
}

/**
 * Updates this entity through its DAO.
 * The entity must be attached to a DAO session.
 */
public void update() {
    // The entity must have been attached through __setDaoSession with a non-null session.
    if (myDao == null) {
        throw new DaoException("Entity is detached from DAO context");
    }
    myDao.update(this);
}

}
