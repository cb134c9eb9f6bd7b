// Stand-in for com.photoselector.model.PhotoModel (photo selector library's picked-photo model).
package com.photoselector.model;

import java.io.Serializable;

/**
 * 选中的一张照片：本地原图路径
 */
public class PhotoModel implements Serializable {
	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
