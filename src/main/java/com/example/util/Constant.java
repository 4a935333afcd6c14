/*
 * Shared static state and server settings. It holds the JSON keys, endpoint URLs built from
 * SERVER_URL, and mutable fields screens use to pass data, such as itemCity, which and IS_PLAYING.
 */
package com.example.util;

import android.app.ProgressDialog;

import com.example.item.ItemAbout;
import com.example.item.ItemCity;

import java.io.Serializable;

public class Constant implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static ProgressDialog pd;
	/**
	 * ActivityCityDetail sets this to 2 on resume and passes it to RadiophonyService.initialize.
	 */
	public static int which = 0;

	/**
	 * The final URLs below are joined once at class initialization, so reassigning this later does
	 * not change them.
	 */
	public static String SERVER_URL = "http://stations.example"; 

	
	/**
	 * Key of the top-level JSON array in every reply parsed here.
	 */
	public static final String TAG_ROOT = "ONLINE_RADIO";
	public static final String SERVER_IMAGE_UPFOLDER_THUMB = SERVER_URL
			+ "/images/thumb/";

	public static final String CITY_CID = "cid";
	public static final String CITY_NAME = "city_name";
	public static final String RADIO_ID = "id";
	public static final String RADIO_NAME = "radio_name";
	public static final String RADIO_FREQ = "radio_frequency";
	public static final String RADIO_STREAM_URL = "radio_url";
	public static final String RADIO_IMAGE_BIG = "video_thumbnail_b";
	public static final String RADIO_IMAGE_SMALL = "video_thumbnail_s";
	public static final String RADIO_VIEWS = "views";

	public static final String CITY_URL = SERVER_URL + "/api.php?city_list" ;
	public static final String RADIOLISTlATEST_URL = SERVER_URL + "/api.php?latest";
	
	/**
	 * Callers append the city id, for example RADIO_BY_CITY_URL + "7".
	 */
	public static final String RADIO_BY_CITY_URL = SERVER_URL + "/api.php?city_id=";
	
	public static final String RADIO_URL = SERVER_URL + "/api.php?radio_id=";
	
	public static final String APP_DETAILS_URL = SERVER_URL + "/api.php";
	public static final String URL_ABOUT_US_LOGO = SERVER_URL + "/images/";
	/**
	 * Must be set before ActivityCityDetail starts, which reads it without a null check.
	 */
	public static ItemCity itemCity;
	
	public static ItemAbout itemAbout;

	public static String IS_PLAYING = "0";
	
	public static final int NUM_OF_COLUMNS = 2;
	public static final int GRID_PADDING = 3;
	public static int columnWidth=0;
	

}
