/*
 * An immutable holder that pairs a video's display name with its content URI string and its
 * file-system path, built from MediaStore rows.
 */
package com.lorriza.videofaceanimator;

public class AI_YEARD_VideoModel
{
	private String name;
	private String contentPath;	
	private String originalPath;
	
	public AI_YEARD_VideoModel(String name,String contentPath,String originalPath)
	{
		this.name = name;
		this.contentPath = contentPath;
		this.originalPath=originalPath;
	}

	public String getName()
	{
		return name;
	}

	public String getContentPath()
	{
		return contentPath;
	}

	public String getOriginalPath()
	{
		return originalPath;
	}
}
