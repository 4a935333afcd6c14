/*
 * Holds one station's data as eight strings; only the view count can change after construction,
 * through setViews.
 */
package com.example.item;

/**
 * A station as the server lists it. Views is the count as a numeric string.
 */
public class ItemRadio {

	private String RadioId;
	private String RadioName;
	private String RadioUrl;
	private String RadioFreq;
	private String RadioImageurl;
	private String Views;
	private String CityId;
	private String CityName;

	/**
	 * The arguments follow DBHelper's column order: id, name, stream url, frequency, image url,
	 * views, city id, city name.
	 */
	public ItemRadio(String id, String name, String url, String freq, String imageurl, String views, String cityid, String cityname) {
		this.RadioId = id;
		this.RadioName = name;
		this.RadioUrl = url;
		this.RadioFreq = freq;
		this.RadioImageurl = imageurl;
		this.Views = views;
		this.CityId = cityid;
		this.CityName = cityname;
	}

	public String getRadioId() {
		return RadioId;
	}

	public String getRadioName() {
		return RadioName;
	}

	public String getRadioUrl() {
		return RadioUrl;
	}

	public String getRadioFreq() {
		return RadioFreq;
	}

	public String getRadioImageurl() {
		return RadioImageurl;
	}

	public String getViews() {
		return Views;
	}

	public void setViews(String views) {
		this.Views = views;
	}

	public String getCityId() {
		return CityId;
	}

	public String getCityName() {
		return CityName;
	}

}
