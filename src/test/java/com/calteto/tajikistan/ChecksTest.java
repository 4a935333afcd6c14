/*
 * Checks the app's edge cases against the local station server: no network, a server that doesn't
 * answer, station loads that fail after the cities arrive, a city with no stations, and the count
 * a played station gains.
 */
package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ChecksTest extends AppTestBase {

    @Test
    public void withoutANetworkNothingIsAskedFor() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Read right after setup without waiting: with no network no request runs, so the toast is
        // already shown.
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAnswerIsReported() throws Exception {
        // Stopping the server first makes the fetch fail, which the app reports like an empty
        // answer.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "No data found from web!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void citiesWhoseStationsFailToLoadAreListedWithNone() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Queues AsyncTasks instead of running them, so the test chooses which ones run before and
        // after the server stops.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first task runs while the server is up and loads the cities; idling delivers its
        // result on the main thread.
        tasks.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The five cities and the ad row are still listed, though every station load failed.
        assertEquals(6, list(activity).getAdapter().getItemCount());
        ActivityCityDetail detail = openCity(activity, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_empty).getVisibility());
    }

    @Test
    public void aCityWithNoStationsSaysSo() throws Exception {
        // Position 4 is Khorog because the ad row sits at position 3.
        ActivityCityDetail detail = openCity(launch(), 4);
        assertEquals("Khorog", text(detail, R.id.textView_city_detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_empty).getVisibility());
    }

    @Test
    public void startingAStationRaisesItsViewsOnScreenAndInTheFavourites() throws Exception {
        final MainActivity activity = launch();
        final RecyclerView grid = open(activity, R.id.menu_latest);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("0", text(row(grid, 0), R.id.textView_view));
        // Saves the station as a favourite first, so the count can be checked in the database too.
        row(grid, 0).findViewById(R.id.imageView_fav).performClick();

        row(grid, 0).findViewById(R.id.row_logo).performClick();
        runService();
        assertTrue(RadiophonyService.getInstance().isPlaying());
        waitFor(() -> "1".equals(text(row(grid, 0), R.id.textView_view)));
        assertEquals("1", new DBHelper(activity).getAllData().get(0).getViews());
    }
}
