/*
 * Hosts the current list screen in frame_layout, switching between the city, latest and favourite
 * fragments from the options menu, and handles the play button for RadiophonyService. onCreate
 * works out the grid column width before any fragment is shown, because the adapters read it. The
 * play button restarts the service with this activity as the screen to notify, and onResume marks
 * this screen as that one through Constant.which.
 */
package com.calteto.tajikistan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.example.util.Constant;

/**
 * The launcher: cities at start, and the latest and favourite stations from the options menu.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// The grid adapters size their images from this: the screen width less the padding
		// around each column, shared between the columns.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Constant.GRID_PADDING, metrics);
		// E.g. 1080 px wide, 24 px of padding and two columns: (1080 - 3 * 24) / 2 = 504 px per
		// column, with one more gap than there are columns.
		Constant.columnWidth = (int) ((metrics.widthPixels - (Constant.NUM_OF_COLUMNS + 1) * padding) / Constant.NUM_OF_COLUMNS);

		// On recreation the fragment manager restores the shown fragment itself; replacing it here
		// would throw away a restored screen, such as the favourites, for a new city list.
		if (savedInstanceState == null) {
			showFragment(new FragmentCity());
		}

		imageView_play.setOnClickListener(this);
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_city:
			showFragment(new FragmentCity());
			return true;
		case R.id.menu_latest:
			showFragment(new FragmentLatest());
			return true;
		case R.id.menu_fav:
			showFragment(new FragmentFav());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View view) {
		// A station is known only after some screen has called RadiophonyService.initialize.
		if (RadiophonyService.getInstance().getPlayingRadioStation() != null) {
			if (RadiophonyService.getInstance().isPlaying()) {
				play(false);
			} else {
				// Re-initializing points the prepared callback at this activity, in case another
				// screen started the last station.
				RadiophonyService.initialize(MainActivity.this,
						RadiophonyService.getInstance().getPlayingRadioStation(), Constant.which);
				play(true);
			}
		} else {
			Toast.makeText(MainActivity.this, "No Radio to play",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void play(boolean start) {
		if (!start) {
			stopService(new Intent(MainActivity.this, RadiophonyService.class));
			imageView_play.setImageResource(R.drawable.play);
		} else {
			startService(new Intent(MainActivity.this, RadiophonyService.class));
			imageView_play.setImageResource(R.drawable.pause);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.which = 1;
		if (RadiophonyService.getInstance().isPlaying()) {
			notifyShowBar();
		}
	}
}
