/*
 * Maps an Account to the account table, keyed by username, and back again. On write, the password
 * and the user's gsid pass through DesCipher encryptSafe, and on read they pass through
 * decryptSafe. The user object itself is stored as a serialized BLOB.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.User;
import com.sina.weibotab.DesCipher;
import com.sina.weibotab.provider.Account;

public class AccoutTableManager extends AbstractTableManager<Account> {

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create account table!");
		// ON CONFLICT REPLACE means saving an account whose username already exists replaces the
		// old row instead of failing.
		final String createAccountTable = "CREATE TABLE account (" + "username TEXT primary key ON CONFLICT REPLACE, "
				+ "password TEXT," + " user BLOB," + "active INTEGER)";

		db.execSQL(createAccountTable);
		log.d("create account table success!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop account table !");
		final String dropAccountTable = "DROP TABLE IF EXISTS " + "account";
		db.execSQL(dropAccountTable);
		log.d("drop account table success!");

	}

	@Override
	public ContentValues populateData(Account account, String userMsg) {
		ContentValues values = new ContentValues();
		values.put("username", account.getUsername());
		final String password = DesCipher.getInstance().encryptSafe(account.getPassword());

		values.put("password", password);

		final com.sina.weibosdk.entity.User user = account.getUser();
		if (user == null) {
			values.put("user", new byte[0]);
		} else {
			final String token = user.getGsid();
			final String encryptedGsid = DesCipher.getInstance().encryptSafe(user.getGsid());
			// The gsid is encrypted on the live User only long enough to serialize it, then
			// restored so the caller's object keeps the plain token.
			user.setGsid(encryptedGsid);
			
			values.put("user", getBytesFromObject(user));
			user.setGsid(token);
		}

		values.put("active", account.getActive());
		return values;
	}

	@Override
	public Account dePopulateData(Cursor cursor) {
		Account account = new Account();
		// Columns are read by position, so the cursor must return them in table order: username,
		// password, user, active.
		account.setUsername(cursor.getString(0));
		String password = cursor.getString(1);
		password = DesCipher.getInstance().decryptSafe(password);
		account.setPassword(password);

		final byte[] userData = cursor.getBlob(2);
		// An empty blob, written when the account had no user, reads back as a null user.
		if (userData == null || userData.length == 0) {
			account.setUser(null);
		} else {
			final com.sina.weibosdk.entity.User user = (User) getObjectFromBytes(userData);
			if (user != null) {
				final String token = DesCipher.getInstance().decryptSafe(user.getGsid());
				user.setGsid(token);
			}
			account.setUser(user);
		}
		account.setActive(cursor.getInt(3));
		return account;
	}

}
