/*
 * Pairs a name with a list of PropertyContents that starts empty.
 */
package com.solrabex.model;

import java.util.ArrayList;
import java.util.List;

public class PropertyLayoutModel {
	
	public String name;
	public List<PropertyContents> propertyItemsList = new ArrayList<PropertyContents>();
}
