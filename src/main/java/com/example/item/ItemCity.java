package com.example.item;

import java.util.ArrayList;

/**
 * A city and its stations. The station list is empty until a per-city load fills it, and empty ad
 * placeholder rows hold "" for id and name, with no list.
 */
public class ItemCity {

	private String CategoryId;
	private String CategoryName;

	private ArrayList<ItemRadio> radioArrayList;

	public ItemCity(String id, String name,	ArrayList<ItemRadio> radioArrayList) {
		this.CategoryId = id;
		this.CategoryName = name;
		this.radioArrayList = radioArrayList;
	}

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryid) {
		this.CategoryId = categoryid;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryname) {
		this.CategoryName = categoryname;
	}
	
	public ArrayList<ItemRadio> getRadioArrayList() {
		return radioArrayList;
	}

	public void setRadioArrayList(ArrayList<ItemRadio> radioArrayList) {
		this.radioArrayList = radioArrayList;
	}

}
