/*
 * A friend group of the user: {"id", "idstr", "name"}.
 */
package com.sina.weibosdk.entity;

import java.io.Serializable;

/**
 * Plain holder that GroupList.fromJson fills through the setters. It has no equals, so two groups
 * with the same id stay distinct in lists and sets.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, idStr, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIdStr() { return idStr; }
	public void setIdStr(String idStr) { this.idStr = idStr; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
