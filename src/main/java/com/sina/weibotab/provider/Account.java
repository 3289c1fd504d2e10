/*
 * One signed-in account: the login name and password, the User the service returned (uid, gsid
 * and profile), the active flag (1 = the current account) and the last unread counts. Rows of
 * the account table (AccountColumns) hold the first four; two accounts are the same when their
 * user names are.
 */
package com.sina.weibotab.provider;

import com.sina.weibosdk.entity.Remind;
import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;

import java.io.Serializable;

public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private User user;
	private int active;
	private Remind remind;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public Remind getRemind() {
		return remind;
	}

	public void setRemind(Remind remind) {
		this.remind = remind;
	}

	public String getUid() {
		return user == null ? null : user.getUid();
	}

	public String getGsid() {
		return user == null ? null : user.getGsid();
	}

	public UserInfo getUserInfo() {
		return user == null ? null : user.getUserInfo();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Account))
			return false;
		String other = ((Account) o).username;
		return username == null ? other == null : username.equals(other);
	}

	@Override
	public int hashCode() {
		return username == null ? 0 : username.hashCode();
	}
}
