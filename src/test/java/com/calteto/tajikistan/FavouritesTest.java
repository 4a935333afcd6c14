/*
 * Tests favourites through the UI. Taps on heart icons in a city's station list and in the latest
 * grid must change the toast and the icon, and must change what a fresh DBHelper reads back. The
 * second test starts one favourite and removes the row above it before its view count arrives, so
 * the count must reach the row that moved up.
 */
package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.db.DBHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

    @Test
    public void theHeartAddsAStationAndASecondTapRemovesIt() throws Exception {
        ActivityCityDetail detail = openCity(launch(), 0);
        final RecyclerView stations = (RecyclerView) detail.findViewById(R.id.recyclerView_city_detail);
        // The heart is read from row 0 only once that row's view holder exists.
        waitFor(() -> stations.findViewHolderForAdapterPosition(0) != null);
        ImageView heart = (ImageView) row(stations, 0).findViewById(R.id.imageView_citydetail_fav);
        DBHelper db = new DBHelper(detail);

        heart.performClick();
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
        // Row 0 of city 0 is expected to be station id "1", so the tap and the database check
        // refer to the same station.
        assertTrue(db.checkFav("1"));
        // getCreatedFromResId checks which resource the heart's drawable was built from, so the
        // icon swap is checked without comparing bitmaps.
        assertEquals(R.drawable.fav_hover, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals("Removed from Favourite", ShadowToast.getTextOfLatestToast());
        assertFalse(db.checkFav("1"));
        assertEquals(R.drawable.fav, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theFavouritesScreenListsAStationAndItsHeartRemovesIt() throws Exception {
        final MainActivity activity = launch();
        open(activity, R.id.menu_fav);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView_empty).getVisibility());

        RecyclerView latest = open(activity, R.id.menu_latest);
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        row(latest, 0).findViewById(R.id.imageView_fav).performClick();
        row(latest, 1).findViewById(R.id.imageView_fav).performClick();

        final RecyclerView favourites = open(activity, R.id.menu_fav);
        // Waiting for position 1 means both favourites are bound before they are counted and read.
        waitFor(() -> favourites.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals("Kulob Folk", text(row(favourites, 0), R.id.textView_radio_name));

        // The second station starts and the first is removed before its view is counted.
        row(favourites, 1).findViewById(R.id.row_logo).performClick();
        // Removing row 0 moves the started station from position 1 to 0, so the later checks read
        // row 0.
        row(favourites, 0).findViewById(R.id.imageView_fav).performClick();
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertFalse(new DBHelper(activity).checkFav("7"));
        // The count arrives later, so this waits until the moved row shows "4".
        waitFor(() -> "4".equals(text(row(favourites, 0), R.id.textView_view)));
        assertEquals("Khujand Talk", text(row(favourites, 0), R.id.textView_radio_name));
        // With one favourite left, get(0) is that station, and its stored views show the count was
        // also written to the database.
        assertEquals("4", new DBHelper(activity).getAllData().get(0).getViews());
    }
}
