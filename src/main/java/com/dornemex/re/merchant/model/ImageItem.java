/*
 * Plain holder for an image's id, its thumbnail and full paths, and its URL string, with no
 * parsing logic.
 */
package com.dornemex.re.merchant.model;

/**
 * 图片item
 * 
 */
public class ImageItem extends BaseEntity {
	public static final long serialVersionUID = 3873996571281330336L;

	public String imageId = "";
	public String thumbnailPath = "";
	public String imagePath = "";
	public String imgUrl = "";
}
