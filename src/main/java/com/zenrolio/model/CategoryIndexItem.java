/*
 * Pairs an icon resource value with a row label for one index row.
 */
package com.zenrolio.model;

public class CategoryIndexItem {

	public int icon;
	public String rowText = "";

	public CategoryIndexItem(int icon, String rowText) {
		this.icon = icon;
		this.rowText = rowText;
	}
}
