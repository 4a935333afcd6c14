/*
 * Shows the stations of the city held in Constant.itemCity and drives the play button of the
 * shared player bar. It copies that city's stations into its own list, shows them through
 * AdapterCityDetails, and shows an empty message when there are none. A press on the play button
 * stops RadiophonyService if it is playing. Otherwise it re-initializes the service with the last
 * played station, or with this city's first station, and starts it. Each onResume sets
 * Constant.which to 2 and refreshes the player bar while audio plays.
 */
package com.calteto.tajikistan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterCityDetails;
import com.example.db.DBHelper;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ActivityCityDetail extends BaseActivity implements View.OnClickListener {

	/**
	 * Copy of the city's stations; both the adapter and isDataAvail read this list.
	 */
	ArrayList<ItemRadio> arrayList;
	String id, image, name, url;

	DBHelper db;

	ProgressBar pbar;
	TextView textView_empty, textView_tag, textView_city;

	CharSequence charSequence = null;
	SearchView searchView;
	RecyclerView recyclerView;
	LinearLayoutManager lLayout;
	AdapterCityDetails adapterCityDetails;

	Intent radiophonyServiceIntent;
	MainActivity mn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already set the base layout, so this screen's layout is inflated into
		// that layout's frame rather than replacing it.
		FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		getLayoutInflater().inflate(R.layout.activity_city_detail,
				contentFrameLayout);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Constant.itemCity must be set before this activity starts; it is read here with no null
		// check.
		toolbar.setTitle(Constant.itemCity.getCategoryName());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		arrayList = new ArrayList<ItemRadio>();
		// addAll copies the element references into a new list, so the city's own list is not
		// changed here. The city must carry a non-null station list, which placeholder rows do
		// not.
		arrayList.addAll(Constant.itemCity.getRadioArrayList());

		pbar = (ProgressBar) findViewById(R.id.progressBar1);

		db = new DBHelper(ActivityCityDetail.this);

		textView_empty = (TextView) findViewById(R.id.textView_empty);
		textView_tag = (TextView) findViewById(R.id.textView_tag);
		textView_city = (TextView) findViewById(R.id.textView_city_detail);
		textView_city.setText(Constant.itemCity.getCategoryName());

		adapterCityDetails = new AdapterCityDetails(ActivityCityDetail.this,
				arrayList);
		lLayout = new LinearLayoutManager(ActivityCityDetail.this);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView_city_detail);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(lLayout);
		recyclerView.setAdapter(adapterCityDetails);

		// The empty message is only shown here, once, based on the list at creation.
		if (arrayList.size() == 0) {
			textView_empty.setVisibility(View.VISIBLE);
		}

		// imageView_play is bound by BaseActivity, so this only works after super.onCreate.
		imageView_play.setOnClickListener(this);
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(ActivityCityDetail.this, msg,
				Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_player_play:
			// If no station has ever been played, the only effect is a toast.
			if (RadiophonyService.getInstance().getPlayingRadioStation() != null) {
				if (RadiophonyService.getInstance().isPlaying()) {
					stopService(new Intent(this, RadiophonyService.class));
					imageView_play.setImageResource(R.drawable.play);
					Log.e("aaa", "1");
				} else {
					Log.e("aaa", "3");
					ItemRadio radio = RadiophonyService.getInstance()
							.getPlayingRadioStation();
					// If the last station played is not in this city, playback falls back to the
					// first station here. A city with no stations plays the last station again.
					if (!isDataAvail(radio.getRadioId()) && !arrayList.isEmpty()) {
						radio = arrayList.get(0);
					}
					// The service is initialized with the chosen station before play(true) starts
					// it. Constant.which is passed through as set by onResume.
					RadiophonyService.initialize(ActivityCityDetail.this,
							radio, Constant.which);
					play(true);
					Constant.IS_PLAYING = "0";
				}
				break;
			} else {
				Toast.makeText(ActivityCityDetail.this, "No Radio to play",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public void changePlayPause(Boolean bool) {
		adapterCityDetails.changePlayPause(bool);
	}

	/**
	 * The icon follows the request, not the confirmed playback state. false stops the service and
	 * shows play; true starts it and shows pause.
	 */
	public void play(boolean start) {

		if (!start) {
			stopService(new Intent(ActivityCityDetail.this,
					RadiophonyService.class));
			imageView_play.setImageResource(R.drawable.play);
		} else {
			startService(new Intent(ActivityCityDetail.this,
					RadiophonyService.class));
			imageView_play.setImageResource(R.drawable.pause);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen returns to the front, so later initialize calls from here
		// pass 2.
		Constant.which = 2;
		if (RadiophonyService.getInstance().isPlaying()) {
			// When nothing plays, the bar keeps whatever it showed before.
			notifyShowBar();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * Linear scan comparing radio ids with equals. For example, ids "5","9" and posid "9" give
	 * true at i = 1; an empty list gives false.
	 */
	private Boolean isDataAvail(String posid) {
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i).getRadioId().equals(posid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches JSON off the main thread while the progress bar is shown; a null or empty reply only
	 * gives a toast.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... args) {
			return JsonUtils.getJSONString(args[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pbar.setVisibility(View.INVISIBLE);
			if (result == null || result.length() == 0) {
				showToast("No data found from web!!!");
			} else {

				JSONObject mainJson = null;
				try {
					mainJson = new JSONObject(result);
					mainJson.getJSONArray(Constant.TAG_ROOT);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
