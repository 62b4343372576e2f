/*
 * One design image: an id plus thumbnail and full-size URLs, all stored by the constructor
 * unchanged.
 */
package com.zenrolio.model;

public class CategoryItem {
	// category item
	public String imgId = "";
	public String imgThumbUrl = "";
	public String imgFullUrl = "";

	public CategoryItem(String imgId, String imgThumbUrl, String imgFullUrl) {
		this.imgId =imgId;
		this.imgThumbUrl = imgThumbUrl;
		this.imgFullUrl = imgFullUrl;
	}
}
