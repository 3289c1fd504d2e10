/*
 * A page of favourites: {"favorites": [..], "total_number"}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Favorite> favList = new ArrayList<Favorite>();
	private int total_number;

	public static FavoritesList fromJson(JSONObject o) throws JSONException {
		FavoritesList l = new FavoritesList();
		JSONArray a = o.optJSONArray("favorites");
		for (int i = 0; a != null && i < a.length(); i++) l.favList.add(Favorite.fromJson(a.getJSONObject(i)));
		l.total_number = o.optInt("total_number");
		return l;
	}

	public List<Favorite> getFavList() { return favList; }
	public void setFavList(List<Favorite> favList) { this.favList = favList; }
	public int getTotal_number() { return total_number; }
	public void setTotal_number(int total_number) { this.total_number = total_number; }
}
