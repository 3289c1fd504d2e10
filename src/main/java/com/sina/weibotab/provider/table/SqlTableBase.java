/*
 * Base for the table helpers that map entity objects to SQLite rows and back. Each subclass
 * creates and drops its own table, turns an entity into ContentValues through toContentValues and
 * rebuilds one from a cursor row through fromCursor. Nested objects are stored as Java-serialized
 * blobs using the shared serialize and deserialize helpers.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public abstract class SqlTableBase implements ValuesWriter {
	/**
	 * Set only through the one-argument constructor; the no-argument constructor leaves it null.
	 */
	protected WeiboDatabaseHelper provider;
	
	protected Logger log = LogManager.getLogger(2);
	
	protected SqlTableBase() {
		
	}
	
	protected SqlTableBase(WeiboDatabaseHelper provider) {
		this.provider = provider;
	}
	
	
	public abstract Object fromCursor(Cursor cursor);
	public abstract void createTable(SQLiteDatabase sqLiteDatabase);
	public abstract void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion);
	/**
	 * Returns null by default; each concrete table overrides it and casts the value to its own
	 * entity type.
	 */
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return null;
	}
	/**
	 * Returns null for a null or empty array and also for any stream or class-loading failure, so
	 * a caller can't tell a damaged blob from a missing one.
	 */
	protected Object deserialize(byte[] bytes) {
		Object result = null;
		if(bytes != null && bytes.length != 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(bis);
				result = ois.readObject();
			} catch(StreamCorruptedException e) {
			} catch (IOException e) {
			} catch (ClassNotFoundException e) {
			} finally {
				try {
					ois.close();
					bis.close();
				} catch (Exception e) {}
			}
		}
		return result;
	}
	
	/**
	 * Returns null for a null object or when writing fails; otherwise returns the Java-serialized
	 * form of the whole reachable object graph.
	 */
	protected byte[] serialize(Serializable object) {
		byte[] result = null;
		if(object != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(bos);
				oos.writeObject(object);
				result = bos.toByteArray();
			} catch (IOException e) {
			} finally {
				try {
					oos.close();
					bos.close();
				} catch (Exception e) {}
			}
		}
		return result;
	}
}
