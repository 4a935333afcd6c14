/*
 * Stores favourite stations in one SQLite table keyed by station id, with a column for every
 * ItemRadio field. addORremoveFav toggles a station through checkFav and removeFav, and
 * updateViews rewrites a saved count. getAllData rebuilds ItemRadio objects by column position, so
 * the column order in onCreate must match the ItemRadio constructor.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.item.ItemRadio;

import java.util.ArrayList;

/**
 * Favourite stations, kept whole with their view counts.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "radio.db";
	private static final String TABLE_FAV = "favourite";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAV + " (rid TEXT PRIMARY KEY, name TEXT, url TEXT, freq TEXT, image TEXT, views TEXT, cid TEXT, cname TEXT)");
	}

	/**
	 * With the version fixed at 1 in the constructor, this is not called.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds the station when it isn't a favourite and answers true; otherwise removes it and
	 * answers false.
	 */
	public Boolean addORremoveFav(ItemRadio radio) {
		// Checking first keeps the insert off an existing rid, which the primary key would reject.
		if (checkFav(radio.getRadioId())) {
			removeFav(radio.getRadioId());
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("rid", radio.getRadioId());
		values.put("name", radio.getRadioName());
		values.put("url", radio.getRadioUrl());
		values.put("freq", radio.getRadioFreq());
		values.put("image", radio.getRadioImageurl());
		values.put("views", radio.getViews());
		values.put("cid", radio.getCityId());
		values.put("cname", radio.getCityName());
		getWritableDatabase().insert(TABLE_FAV, null, values);
		return true;
	}

	public Boolean checkFav(String id) {
		Cursor cursor = getReadableDatabase().query(TABLE_FAV, null, "rid=?", new String[]{id}, null, null, null);
		boolean isFav = cursor.getCount() > 0;
		cursor.close();
		return isFav;
	}

	public void removeFav(String id) {
		getWritableDatabase().delete(TABLE_FAV, "rid=?", new String[]{id});
	}

	public void updateViews(String id, String views) {
		ContentValues values = new ContentValues();
		values.put("views", views);
		// A station that isn't a favourite matches no row, so its count is not stored.
		getWritableDatabase().update(TABLE_FAV, values, "rid=?", new String[]{id});
	}

	public ArrayList<ItemRadio> getAllData() {
		ArrayList<ItemRadio> arrayList = new ArrayList<>();
		// There is no ORDER BY, so this query sets no order.
		Cursor cursor = getReadableDatabase().query(TABLE_FAV, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Columns come back in table order, rid, name, url, freq, image, views, cid, cname,
			// which is the constructor's argument order.
			arrayList.add(new ItemRadio(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
		}
		cursor.close();
		return arrayList;
	}
}
