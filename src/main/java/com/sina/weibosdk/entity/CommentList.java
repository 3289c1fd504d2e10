/*
 * A page of comments: {"comments": [..], "total_number"}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Comment> commentList = new ArrayList<Comment>();
	private int total_number;

	public static CommentList fromJson(JSONObject o) throws JSONException {
		CommentList l = new CommentList();
		JSONArray a = o.optJSONArray("comments");
		for (int i = 0; a != null && i < a.length(); i++) l.commentList.add(Comment.fromJson(a.getJSONObject(i)));
		l.total_number = o.optInt("total_number");
		return l;
	}

	public List<Comment> getCommentList() { return commentList; }
	public void setCommentList(List<Comment> commentList) { this.commentList = commentList; }
	public int getTotal_number() { return total_number; }
	public void setTotal_number(int total_number) { this.total_number = total_number; }
}
