/*
 * Maps Photo objects to rows of the PHOTO table and back, and lists photos by original
 * photo id or by project id. The nine columns keep one order everywhere they appear: id, name,
 * creation date, modification date, image file name, signature, project id, original photo id,
 * mask color sample id. Each finder builds its query once under the DAO's lock, keeps it in its
 * own field, and supplies the id afresh on every call. The untyped overrides only cast to
 * Photo and forward to the typed methods.
 */
package com.renrito.colorcatch.projects.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import unnamed.DaoSession;
import unnamed.Photo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/** 
 * DAO for table "PHOTO".
*/
public class PhotoDao extends AbstractDao<Photo, Long> {

	public static final String TABLENAME = "PHOTO";

	public static class Properties {
		public static final Property Id = new Property(0, Long.class,
				"id", true, "_id");
		public static final Property Name = new Property(1, String.class,
				"name", false, "NAME");
		public static final Property CreationDate = new Property(2, Date.class,
				"creationDate", false, "CREATION_DATE");
		public static final Property ModificationDate = new Property(3, Date.class,
				"modificationDate", false, "MODIFICATION_DATE");
		public static final Property PhotoImageFileName = new Property(4, String.class,
				"photoImageFileName", false, "PHOTO_IMAGE_FILE_NAME");
		public static final Property PhotoSignature = new Property(5, String.class,
				"photoSignature", false, "PHOTO_SIGNATURE");
		public static final Property ProjectId = new Property(6, long.class,
				"projectId", false, "PROJECT_ID");
		public static final Property OriginalPhotoId = new Property(7, long.class,
				"originalPhotoId", false, "ORIGINAL_PHOTO_ID");
		/**
		 * Unlike the same-named column of PRE_PAINT_PHOTO, this one is a nullable Long, so a photo
		 * may have no mask color sample id.
		 */
		public static final Property MaskColorSampleId = new Property(8, Long.class,
				"maskColorSampleId", false, "MASK_COLOR_SAMPLE_ID");
	}

	public DaoSession daoSession;

	/**
	 * Each field is null until its finder first runs. The two are built independently, so calling
	 * one finder never builds the other's query.
	 */
	public Query photosByOriginalPhotoIdQuery;
	public Query photosByProjectIdQuery;

	public PhotoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	public static void createTable(Database db, boolean ifNotExists) {
		final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// PROJECT_ID and ORIGINAL_PHOTO_ID are NOT NULL and map to primitive longs. Every other
		// column, including MASK_COLOR_SAMPLE_ID, may hold NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"PHOTO\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"NAME\" TEXT," + // 1: name
				"\"CREATION_DATE\" INTEGER," + // 2: creationDate
				"\"MODIFICATION_DATE\" INTEGER," + // 3: modificationDate
				"\"PHOTO_IMAGE_FILE_NAME\" TEXT," + // 4: photoImageFileName
				"\"PHOTO_SIGNATURE\" TEXT," + // 5: photoSignature
				"\"PROJECT_ID\" INTEGER NOT NULL ," + // 6: projectId
				"\"ORIGINAL_PHOTO_ID\" INTEGER NOT NULL ," + // 7: originalPhotoId
				"\"MASK_COLOR_SAMPLE_ID\" INTEGER);"); // 8: maskColorSampleId
	}

	public final void bindValues(DatabaseStatement stmt, Photo entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			stmt.bindLong(3, creationDate.getTime());
		}

		Date modificationDate = entity.getModificationDate();
		if (modificationDate != null) {
			stmt.bindLong(4, modificationDate.getTime());
		}

		String photoImageFileName = entity.getPhotoImageFileName();
		if (photoImageFileName != null) {
			stmt.bindString(5, photoImageFileName);
		}

		String photoSignature = entity.getPhotoSignature();
		if (photoSignature != null) {
			stmt.bindString(6, photoSignature);
		}
		// Project id and original photo id are primitives and are always bound, so an unset one is
		// written as 0, not NULL.
		stmt.bindLong(7, entity.getProjectId());
		stmt.bindLong(8, entity.getOriginalPhotoId());

		Long maskColorSampleId = entity.getMaskColorSampleId();
		if (maskColorSampleId != null) {
			stmt.bindLong(9, maskColorSampleId);
		}
	}

	public final void bindValues(SQLiteStatement stmt, Photo entity) {
		// Clearing resets all nine parameters to NULL. Each nullable field skipped below is then
		// stored as NULL rather than keeping a value from an earlier entity on the same statement.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id leaves _id NULL, so SQLite assigns the row id on insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			stmt.bindLong(3, creationDate.getTime());
		}

		Date modificationDate = entity.getModificationDate();
		// Both dates are stored as epoch milliseconds, e.g. a modification Date 2000 ms after the
		// epoch is stored as 2000.
		if (modificationDate != null) {
			stmt.bindLong(4, modificationDate.getTime());
		}

		String photoImageFileName = entity.getPhotoImageFileName();
		if (photoImageFileName != null) {
			stmt.bindString(5, photoImageFileName);
		}

		String photoSignature = entity.getPhotoSignature();
		if (photoSignature != null) {
			stmt.bindString(6, photoSignature);
		}
		stmt.bindLong(7, entity.getProjectId());
		stmt.bindLong(8, entity.getOriginalPhotoId());

		Long maskColorSampleId = entity.getMaskColorSampleId();
		if (maskColorSampleId != null) {
			stmt.bindLong(9, maskColorSampleId);
		}
	}

	public final void attachEntity(Photo entity) {
		super.attachEntity(entity);
		entity.setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	/**
	 * Reads nine columns starting at offset. With offset 1, id comes from column 1 and the mask
	 * color sample id from column 9. Only the project id and original photo id skip the NULL
	 * check.
	 */
	@Override
	public Photo readEntity(Cursor cursor, int offset) {
		Photo entity = new Photo(
				cursor.isNull(offset) ? null : cursor.getLong(offset), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // creationDate
				cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // modificationDate
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoImageFileName
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoSignature
				cursor.getLong(offset + 6), // projectId
				cursor.getLong(offset + 7), // originalPhotoId
				cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // maskColorSampleId
		);
		return entity;
	}

	/**
	 * Refills an existing entity from the same nine columns readEntity(Cursor, int) reads. Every field is overwritten,
	 * and NULL columns become null fields.
	 */
	public void readEntity(Cursor cursor, Photo entity, int offset) {
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setCreationDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
		entity.setModificationDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
		entity.setPhotoImageFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setPhotoSignature(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setProjectId(cursor.getLong(offset + 6));
		entity.setOriginalPhotoId(cursor.getLong(offset + 7));
		entity.setMaskColorSampleId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
	}

	/**
	 * Overwrites any id the entity held with rowId and returns the same value boxed.
	 */
	public final Long updateKeyWith(Photo entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long updateKeyAfterInsert(Photo entity, long rowId) {
		return updateKeyWith(entity, rowId);
	}

	public Long getKey(Photo entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/**
	 * True only once the entity has an id, set by the constructor, readEntity or updateKeyWith. It
	 * dereferences the entity, so null must not be passed.
	 */
	public boolean hasKey(Photo entity) {
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	/** Returns the photos with the given original photo id, ordered by creation date. */
	public List findByOriginalPhotoId(long originalPhotoId) {
		// Only the first caller inside the lock finds the field null and builds the query. Any
		// thread waiting on the lock then sees it set and skips the builder.
		synchronized (this) {
			if (photosByOriginalPhotoIdQuery == null) {
				QueryBuilder queryBuilder = queryBuilder();
				queryBuilder.where(Properties.OriginalPhotoId.eq(null));
				// Ascending CREATION_DATE of alias T puts the oldest photo first. In SQLite, NULL
				// dates sort before every stored value.
				queryBuilder.orderRaw("T" + "." + "'CREATION_DATE'" + " ASC");
				photosByOriginalPhotoIdQuery = queryBuilder.build();
			}
		}
		// The cached query is read outside the lock. The condition was built with null, and the
		// original photo id is supplied here at index 0 on each call.
		Query query = photosByOriginalPhotoIdQuery.forCurrentThread();
		query.setParameter(0, originalPhotoId);
		return query.list();
	}

	/** Returns the photos of the given project, ordered by creation date. */
	public List findByProjectId(long projectId) {
		// Shares this DAO's monitor with findByOriginalPhotoId, so the two first-time builds never
		// run at the same moment.
		synchronized (this) {
			if (photosByProjectIdQuery == null) {
				QueryBuilder queryBuilder = queryBuilder();
				queryBuilder.where(Properties.ProjectId.eq(null));
				queryBuilder.orderRaw("T" + "." + "'CREATION_DATE'" + " ASC");
				photosByProjectIdQuery = queryBuilder.build();
			}
		}
		// As in findByOriginalPhotoId, one cached query serves every project id. The id is passed
		// at index 0 to the object f returns.
		Query query = photosByProjectIdQuery.forCurrentThread();
		query.setParameter(0, projectId);
		return query.list();
	}

}
