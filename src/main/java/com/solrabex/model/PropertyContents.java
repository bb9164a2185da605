/*
 * Public holder of a name, an int image resource value and an id.
 */
package com.solrabex.model;

public class PropertyContents {
	public String name;
	public int imageresource;
	public int id;
}
