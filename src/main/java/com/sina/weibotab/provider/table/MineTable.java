/*
 * Keeps saved login accounts in the account table, one row per username, where a new insert for
 * the same username replaces the old row. The password and the user's session id are encrypted
 * with DesCipher on the way in and decrypted on the way out. The rest of the User is stored as a
 * serialized blob.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.User;
import com.sina.weibotab.DesCipher;
import com.sina.weibotab.provider.Account;

public class MineTable extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((Account)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toAccount(cursor);
	}
	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create account table!");
		sqLiteDatabase.execSQL("CREATE TABLE account " +
                "(username TEXT primary key ON CONFLICT REPLACE, " +
                "password TEXT, " +
                "user BLOB," +
                "active INTEGER)");
		log.debug("create account table success!");
	}
	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop account table !");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS account");
		log.debug("drop account table success!");
	}

	/**
	 * A null user is stored as an empty blob, which toAccount turns back into a null user.
	 */
	public ContentValues toContentValues(Account account, String accountId) {
		ContentValues values = new ContentValues();
		values.put("username", account.getUsername());
		values.put("password", DesCipher.getInstance().encryptSafe(account.getPassword()));
		User user = account.getUser();
		if(user == null) {
			values.put("user", new byte[0]);
		} else {
			// the session id is stored encrypted; the in-memory user keeps the plain value
			String gsid = user.getGsid();
			// The steps run as encrypt, serialize, then restore, so the blob holds the encrypted
			// value and the caller's object ends up unchanged.
			user.setGsid(DesCipher.getInstance().encryptSafe(user.getGsid()));
			values.put("user", serialize(user));
			user.setGsid(gsid);
		}
		values.put("active", account.getActive());
		return values;
	}

	/**
	 * Reads by position, so the cursor must return username, password, user and active in that
	 * order.
	 */
	public Account toAccount(Cursor cursor) {
		Account account = new Account();
		account.setUsername(cursor.getString(0));
		String encryptedPassword = cursor.getString(1);
		account.setPassword(DesCipher.getInstance().decryptSafe(encryptedPassword));
		byte[] userBytes = cursor.getBlob(2);
		if(userBytes == null || userBytes.length == 0) {
			account.setUser(null);
		} else {
			User user = (User) deserialize(userBytes);
			if(user != null) {
				user.setGsid(DesCipher.getInstance().decryptSafe(user.getGsid()));
			}
			account.setUser(user);
		}
		account.setActive(cursor.getInt(3));
		return account;
	}
}
