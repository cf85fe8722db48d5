package com.draroro.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draroro.lib.db.exception.DbException;
import com.draroro.lib.db.sqlite.Selector;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Reads entities from an app database file. Each column of a result row is copied, as text, into
 * the entity's public field of the same name.
 */
public class DbUtils {
	private final File dbFile;

	private DbUtils(File dbFile) {
		this.dbFile = dbFile;
	}

	/**
	 * The database named dbName in the app's databases directory. It is opened per query and never
	 * created here, so a database copied in later is still found.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.getDatabasePath(dbName));
	}

	/**
	 * The first row the selector matches as an entity, or null when no row matches.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			cursor = database.rawQuery(selector.limit(1).toString(), selector.getWhereArgs());
			if (!cursor.moveToFirst()) {
				return null;
			}
			T entity = (T) selector.getEntityType().newInstance();
			for (Field field : selector.getEntityType().getFields()) {
				int index = cursor.getColumnIndex(field.getName());
				if (index != -1) {
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
	}
}
