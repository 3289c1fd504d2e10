/*
 * A place attached to a status or message: {"type": "Point", "coordinates": [x, y]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

public class Geo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private double[] coordinates;

	/**
	 * Missing "type" leaves type null. coordinates stays null unless "coordinates" is an array of
	 * at least two entries, and only the first two are kept, so [116.3, 39.9, 0] gives {116.3,
	 * 39.9}. An entry that is not a number reads as NaN.
	 */
	public static Geo fromJson(JSONObject o) {
		Geo g = new Geo();
		g.type = o.optString("type", null);
		JSONArray c = o.optJSONArray("coordinates");
		if (c != null && c.length() >= 2) {
			g.coordinates = new double[] { c.optDouble(0), c.optDouble(1) };
		}
		return g;
	}

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public double[] getCoordinates() { return coordinates; }
	public void setCoordinates(double[] coordinates) { this.coordinates = coordinates; }
}
