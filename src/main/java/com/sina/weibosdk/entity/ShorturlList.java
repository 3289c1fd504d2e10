/*
 * What the service tells about short URLs; no caller reads a field of it.
 */
package com.sina.weibosdk.entity;

import java.io.Serializable;

public class ShorturlList implements Serializable {

	private static final long serialVersionUID = 1L;
}
