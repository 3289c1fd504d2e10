/*
 * Base for per-table managers that create and drop one SQLite table and convert an entity type T
 * to and from rows. Subclasses supply the table DDL and the cursor-to-entity mapping, and override
 * populateData for the entity-to-ContentValues direction. The two protected helpers carry nested
 * objects through BLOB columns with Java serialization. Both fail soft by returning null rather
 * than throwing.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.provider.WeiboSQLiteHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public abstract class AbstractTableManager<T> implements ICompose<T> {

	protected WeiboSQLiteHelper helper;
	protected Log log = LogFactory.getInstance(2);

	protected AbstractTableManager(){
	}

	protected AbstractTableManager(WeiboSQLiteHelper helper) {
		this.helper = helper;
	}

	abstract public void createTable(SQLiteDatabase db);

	abstract public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion);

	@Override
	public ContentValues populateData(T data, String accountId) {
		// Default yields no values; each subclass that writes rows overrides it.
		return null;
	}

	abstract  public T dePopulateData(Cursor cursor);

	protected Object getObjectFromBytes(byte bytes[]) {
		// Null or empty input means no object was stored, which matches the empty values the
		// subclasses write for absent objects.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (StreamCorruptedException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		} finally {
			// Close failures are swallowed, including the case where ois is still null because the
			// ObjectInputStream constructor threw.
			try {
				ois.close();
				bais.close();
			} catch (Exception e) {
			}
		}
	}

	protected byte[] getBytesFromObject(Serializable s) {
		if (s == null) {
			return null;

		}
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(bas);
			oos.writeObject(s);
			return bas.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				oos.close();
				bas.close();
			} catch (Exception e) {
			}
		}
	}
}
