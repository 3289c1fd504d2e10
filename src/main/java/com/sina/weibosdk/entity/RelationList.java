/*
 * The signed-in user's relation to each asked user; the reply is a JSON array of {"result"}:
 * 0 or 1 not following, 2 or 3 following, 4 blocked.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Relation> relationList = new ArrayList<Relation>();

	public static RelationList fromJson(JSONArray a) throws JSONException {
		RelationList l = new RelationList();
		for (int i = 0; i < a.length(); i++) {
			Relation r = new Relation();
			r.result = a.getJSONObject(i).optInt("result");
			l.relationList.add(r);
		}
		return l;
	}

	public List<Relation> getRelationList() { return relationList; }

	public static class Relation implements Serializable {

		private static final long serialVersionUID = 1L;

		private int result;

		public int getResult() { return result; }
	}
}
