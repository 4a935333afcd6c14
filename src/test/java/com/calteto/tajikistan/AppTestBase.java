package com.calteto.tajikistan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stationserver.StationServer;

/**
 * Starts the station stand-in for each test and does the host's part: the looper, the service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public abstract class AppTestBase {

    StationServer server;
    ServiceController<RadiophonyService> service;

    @Before
    public void startServer() throws Exception {
        server = new StationServer().start();
        // Clears the station and screen left by an earlier test; screen 0 means onPrepared
        // notifies no screen.
        RadiophonyService.initialize(null, null, 0);
        // ShadowMediaPlayer plays only data sources it knows. Streams 1 to 7 each last 600000 ms
        // and are ready with no delay.
        for (int id = 1; id <= 7; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stations.example/stream/" + id),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    @After
    public void stopServer() {
        // The service is destroyed first, which releases its player before the server goes away.
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /** Launches the app and waits until FragmentCity has bound its cities. */
    MainActivity launch() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cities come from an AsyncTask, and the adapter is attached only when it finishes.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    /** Idles the main looper until the condition holds, while AsyncTask and filter threads work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of at least 40 ms each, so the wait gives up after about 20 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // idleFor only moves the looper's clock; the sleep gives the real background threads
            // time to work.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** What the system does with the intents that startService and stopService recorded. */
    void runService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are handled first, so a start recorded after a stop gets a new service, as it
        // would on a device.
        while (app.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            // As on a device, one live instance receives every later start command.
            if (service == null) {
                service = Robolectric.buildService(RadiophonyService.class, intent).create();
            }
            service.startCommand(0, 1);
        }
        // Runs the prepare callback the player posted, so playback has started before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a city's name in the list and starts the screen that the tap asked for. */
    static ActivityCityDetail openCity(MainActivity activity, int position) {
        // Under Robolectric the click only records the intent, so this builds the screen it names.
        row(list(activity), position).findViewById(R.id.textView_cityname).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityCityDetail.class, intent).setup().get();
    }

    /** Replaces the screen through the options menu and waits for its list. */
    static RecyclerView open(final MainActivity activity, int menuId) throws Exception {
        shadowOf(activity).clickMenuItem(menuId);
        waitFor(() -> list(activity).getAdapter() != null);
        return list(activity);
    }

    /** Types the query into the toolbar's search. */
    static void search(Activity activity, String query) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // Expanding first makes the SearchView that the fragment set up. The query isn't
        // submitted, so only onQueryTextChange runs.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView_radiolist);
    }

    static View row(RecyclerView recyclerView, int position) {
        // The holder is null for a row that isn't laid out, so callers wait for it first.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the row at position, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView recyclerView, int position) {
        View child = row(recyclerView, position);
        // This is the row's centre in RecyclerView coordinates, which findChildViewUnder expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well within a tap, so GestureDetector reports a single tap
        // up.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
