/*
 * Public-field holder grouping a folder name, image count and image list.
 */
package com.garvitor.entity;

import java.util.List;

public class ImageBucket {
	  //图片数目计数,文件夹名,每个文件夹下的图片列表
	  public int count = 0;
	  public String bucketName;
	  public List<ImageItem> imageList;
	}
