package com.lorriza.videofaceanimator;

public class AI_YEARD_VideoModel
{
	private String mp3_name;
	private String mp3_content_path;	
	private String mp3_original_path;
	
	public AI_YEARD_VideoModel(String mp3_name,String mp3_content_path,String mp3_original_path)
	{
		this.mp3_name = mp3_name;
		this.mp3_content_path = mp3_content_path;
		this.mp3_original_path=mp3_original_path;
	}

	public String getName()
	{
		return mp3_name;
	}

	public String getContentPath()
	{
		return mp3_content_path;
	}

	public String get_Original_Path()
	{
		return mp3_original_path;
	}
}
