/*
 * Maps PrePaintPhoto objects to rows of PRE_PAINT_PHOTO and back, and lists the photos stored for
 * one album id. bindValues and both readEntity methods use the six-column order of createTable: id,
 * album id, mask color sample id, image file name, creation date, crc32. The album lookup builds
 * its query once, keeps it in photosByAlbumQuery, and reuses it for every album id. The
 * untyped overrides only cast to PrePaintPhoto and forward to the typed methods.
 */
package com.renrito.colorcatch.prepaint.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import unnamed.DaoSession;
import unnamed.PrePaintPhoto;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/** 
 * DAO for table "PRE_PAINT_PHOTO".
*/
public class PrePaintPhotoDao extends AbstractDao<PrePaintPhoto, Long> {

	public static final String TABLENAME = "PRE_PAINT_PHOTO";

	public static class Properties {
		public static final Property Id = new Property(0, Long.class,
				"id", true, "_id");
		public static final Property PrePaintAlbumId = new Property(1, long.class,
				"prePaintAlbumId", false, "PRE_PAINT_ALBUM_ID");
		public static final Property MaskColorSampleId = new Property(2, long.class,
				"maskColorSampleId", false, "MASK_COLOR_SAMPLE_ID");
		public static final Property PrepaintImageFileName = new Property(3, String.class,
				"prepaintImageFileName", false, "PREPAINT_IMAGE_FILE_NAME");
		public static final Property CreationDate = new Property(4, Date.class,
				"creationDate", false, "CREATION_DATE");
		public static final Property Crc32 = new Property(5, Long.class,
				"crc32", false, "CRC32");
	}

	public DaoSession daoSession;

	/**
	 * Null until the first findByPrePaintAlbumId call. It is built and assigned only inside that
	 * method's synchronized block.
	 */
	public Query photosByAlbumQuery;

	public PrePaintPhotoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	public static void createTable(Database db, boolean ifNotExists) {
		final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The album id and mask color sample id columns are NOT NULL and map to primitive longs,
		// so every row carries both. The other columns may hold NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"PRE_PAINT_PHOTO\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"PRE_PAINT_ALBUM_ID\" INTEGER NOT NULL ," + // 1: prePaintAlbumId
				"\"MASK_COLOR_SAMPLE_ID\" INTEGER NOT NULL ," + // 2: maskColorSampleId
				"\"PREPAINT_IMAGE_FILE_NAME\" TEXT," + // 3: prepaintImageFileName
				"\"CREATION_DATE\" INTEGER," + // 4: creationDate
				"\"CRC32\" INTEGER);"); // 5: crc32
	}

	public final void bindValues(DatabaseStatement stmt, PrePaintPhoto entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Primitive values need no null check, so parameters 2 and 3 are bound on every call, even
		// when a value is 0.
		stmt.bindLong(2, entity.getPrePaintAlbumId());
		stmt.bindLong(3, entity.getMaskColorSampleId());

		String prepaintImageFileName = entity.getPrepaintImageFileName();
		if (prepaintImageFileName != null) {
			stmt.bindString(4, prepaintImageFileName);
		}

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			stmt.bindLong(5, creationDate.getTime());
		}

		Long crc32 = entity.getCrc32();
		if (crc32 != null) {
			stmt.bindLong(6, crc32);
		}
	}

	public final void bindValues(SQLiteStatement stmt, PrePaintPhoto entity) {
		// clearBindings resets all six parameters to NULL first. A null id, file name, date or
		// crc32 then stays NULL instead of reusing a value bound earlier on the same statement.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getPrePaintAlbumId());
		stmt.bindLong(3, entity.getMaskColorSampleId());

		String prepaintImageFileName = entity.getPrepaintImageFileName();
		if (prepaintImageFileName != null) {
			stmt.bindString(4, prepaintImageFileName);
		}

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			stmt.bindLong(5, creationDate.getTime());
		}

		Long crc32 = entity.getCrc32();
		if (crc32 != null) {
			// A null crc32 is stored as NULL rather than 0, and readEntity reads NULL back as null.
			stmt.bindLong(6, crc32);
		}
	}

	public final void attachEntity(PrePaintPhoto entity) {
		super.attachEntity(entity);
		entity.setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	/**
	 * Columns are read relative to offset. With offset 0, id is column 0 and crc32 is column 5.
	 * The two ids are read without a NULL check, which matches their NOT NULL columns.
	 */
	@Override
	public PrePaintPhoto readEntity(Cursor cursor, int offset) {
		PrePaintPhoto entity = new PrePaintPhoto(
				cursor.isNull(offset) ? null : cursor.getLong(offset), // id
				cursor.getLong(offset + 1), // prePaintAlbumId
				cursor.getLong(offset + 2), // maskColorSampleId
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // prepaintImageFileName
				cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // creationDate
				cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // crc32
		);
		return entity;
	}

	/**
	 * Refills an existing entity from the same six columns readEntity(Cursor, int) reads, overwriting every field
	 * including the id.
	 */
	public void readEntity(Cursor cursor, PrePaintPhoto entity, int offset) {
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setPrePaintAlbumId(cursor.getLong(offset + 1));
		entity.setMaskColorSampleId(cursor.getLong(offset + 2));
		entity.setPrepaintImageFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setCreationDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
		entity.setCrc32(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
	}

	public final Long updateKeyWith(PrePaintPhoto entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long updateKeyAfterInsert(PrePaintPhoto entity, long rowId) {
		return updateKeyWith(entity, rowId);
	}

	public Long getKey(PrePaintPhoto entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	public boolean hasKey(PrePaintPhoto entity) {
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

	/** Returns the photos of the given album, ordered by creation date. */
	public List findByPrePaintAlbumId(long prePaintAlbumId) {
		// The lock makes the null check and the assignment one step, so simultaneous first calls
		// build the query only once. Later calls find the field set and skip the builder.
		synchronized (this) {
			if (photosByAlbumQuery == null) {
				QueryBuilder queryBuilder = queryBuilder();
				queryBuilder.where(Properties.PrePaintAlbumId.eq(null));
				// Orders by CREATION_DATE of alias T, ascending. Dates are stored as epoch
				// milliseconds, so earlier photos come first, and SQLite places NULL dates before
				// all others.
				queryBuilder.orderRaw("T." + "'CREATION_DATE'" + " ASC");
				photosByAlbumQuery = queryBuilder.build();
			}
		}
		// The condition was built with null as its value. The actual album id is passed here at
		// index 0 to the object f returns, so one cached query serves every album.
		Query query = photosByAlbumQuery.forCurrentThread();
		query.setParameter(0, prePaintAlbumId);
		return query.list();
	}

}
