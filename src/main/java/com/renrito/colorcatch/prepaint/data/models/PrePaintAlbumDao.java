/*
 * Maps PrePaintAlbum objects to rows of the PRE_PAINT_ALBUM table and back. Writes go through
 * bindValues and reads go through the two readEntity methods. All of them share one column order with
 * createTable and Properties: id, folder image file name, folder name, position, creation date. A
 * column added or moved must therefore change in every one of these places. Each untyped
 * override only casts its Object argument to PrePaintAlbum and forwards it to the typed method.
 */
package com.renrito.colorcatch.prepaint.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import unnamed.DaoSession;
import unnamed.PrePaintAlbum;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

public class PrePaintAlbumDao extends AbstractDao<PrePaintAlbum, Long> {

	public static final String TABLENAME = "PRE_PAINT_ALBUM";

	/**
	 * The first number of each entry equals the column's position in createTable and its distance
	 * from offset in both readEntity methods. Id is the only entry given true, matching _id as the
	 * primary key.
	 */
	public static class Properties {
		public static final Property Id = new Property(0, Long.class,
				"id", true, "_id");
		public static final Property FolderImageFileName = new Property(1, String.class,
				"folderImageFileName", false, "FOLDER_IMAGE_FILE_NAME");
		public static final Property FolderName = new Property(2, String.class,
				"folderName", false, "FOLDER_NAME");
		public static final Property Position = new Property(3, int.class,
				"position", false, "POSITION");
		public static final Property CreationDate = new Property(4, Date.class,
				"creationDate", false, "CREATION_DATE");
	}

	public DaoSession daoSession;

	public PrePaintAlbumDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/**
	 * With ifNotExists false, running this on a database that already has the table makes the SQL
	 * fail. In SQLite, _id declared INTEGER PRIMARY KEY aliases the rowid, so an insert that
	 * leaves it NULL gets a new row id.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"PRE_PAINT_ALBUM\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"FOLDER_IMAGE_FILE_NAME\" TEXT," + // 1: folderImageFileName
				"\"FOLDER_NAME\" TEXT," + // 2: folderName
				"\"POSITION\" INTEGER NOT NULL ," + // 3: position
				"\"CREATION_DATE\" INTEGER);"); // 4: creationDate
	}

	public final void bindValues(DatabaseStatement stmt, PrePaintAlbum entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String folderImageFileName = entity.getFolderImageFileName();
		if (folderImageFileName != null) {
			stmt.bindString(2, folderImageFileName);
		}

		String folderName = entity.getFolderName();
		if (folderName != null) {
			stmt.bindString(3, folderName);
		}
		stmt.bindLong(4, entity.getPosition());

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			stmt.bindLong(5, creationDate.getTime());
		}
	}

	public final void bindValues(SQLiteStatement stmt, PrePaintAlbum entity) {
		// Clearing first resets every parameter to NULL. A null field skipped below is then stored
		// as NULL rather than keeping the value bound for an earlier entity on a reused statement.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id stays unbound, so _id receives NULL and SQLite assigns the row id.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String folderImageFileName = entity.getFolderImageFileName();
		if (folderImageFileName != null) {
			stmt.bindString(2, folderImageFileName);
		}

		String folderName = entity.getFolderName();
		if (folderName != null) {
			stmt.bindString(3, folderName);
		}
		// position is a primitive int in a NOT NULL column, so it is bound on every call.
		stmt.bindLong(4, entity.getPosition());

		Date creationDate = entity.getCreationDate();
		if (creationDate != null) {
			// Dates are stored as epoch milliseconds. A Date 1500 ms after the epoch is stored as
			// 1500, and readEntity reads it back as new Date(1500).
			stmt.bindLong(5, creationDate.getTime());
		}
	}

	public final void attachEntity(PrePaintAlbum entity) {
		super.attachEntity(entity);
		entity.setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	/**
	 * Reads five columns starting at offset. With offset 2, id comes from column 2 and the
	 * creation date from column 6. Every column except position is checked for NULL before
	 * reading.
	 */
	@Override
	public PrePaintAlbum readEntity(Cursor cursor, int offset) {
		PrePaintAlbum entity = new PrePaintAlbum(
				cursor.isNull(offset) ? null : cursor.getLong(offset), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // folderImageFileName
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folderName
				cursor.getInt(offset + 3), // position
				cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // creationDate
		);
		return entity;
	}

	public void readEntity(Cursor cursor, PrePaintAlbum entity, int offset) {
		entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
		entity.setFolderImageFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPosition(cursor.getInt(offset + 3));
		entity.setCreationDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
	}

	public final Long updateKeyWith(PrePaintAlbum entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long updateKeyAfterInsert(PrePaintAlbum entity, long rowId) {
		return updateKeyWith(entity, rowId);
	}

	/**
	 * Returns null for a null entity, whereas hasKey dereferences the entity and needs it
	 * non-null.
	 */
	public Long getKey(PrePaintAlbum entity) {
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	public boolean hasKey(PrePaintAlbum entity) {
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}

}
