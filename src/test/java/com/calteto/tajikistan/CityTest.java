/*
 * Checks the city list end to end: its rows and per-city station strips, case-insensitive search
 * that keeps the ad row in place, the count for a station tapped in a strip after filtering, and
 * the alternating row colours of a city's detail screen. Rows beyond the first few get laid out
 * because AppTestBase asks for a very tall screen.
 */
package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class CityTest extends AppTestBase {

    @Test
    public void citiesShowTheirStationStripsAndAnAdRow() throws Exception {
        RecyclerView cities = list(launch());

        // Five cities plus the ad row at position 3, which moves the fourth city to position 4.
        assertEquals(6, cities.getAdapter().getItemCount());
        assertEquals("Dushanbe", text(row(cities, 0), R.id.textView_cityname));
        RecyclerView strip = (RecyclerView) row(cities, 0).findViewById(R.id.recyclerView_city_list);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Dushanbe One", text(row(strip, 0), R.id.textView_cityradio_name));
        assertNotNull(row(cities, 3).findViewById(R.id.nativeExpress));
        assertEquals("Khorog", text(row(cities, 4), R.id.textView_cityname));
    }

    @Test
    public void searchFiltersCitiesByNameAndClearingRestoresThem() throws Exception {
        final MainActivity activity = launch();

        // Matching ignores case, so "KHU" leaves only Khujand.
        search(activity, "KHU");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        assertEquals("Khujand", text(row(list(activity), 0), R.id.textView_cityname));

        search(activity, "k");
        // One city is dropped, leaving four cities with the ad row still at position 3.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 5);
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(4) != null);
        assertNotNull(row(list(activity), 3).findViewById(R.id.nativeExpress));
        assertEquals("Kanibadam", text(row(list(activity), 4), R.id.textView_cityname));

        search(activity, "");
        waitFor(() -> list(activity).getAdapter().getItemCount() == 6);

        // A rebound strip plays and counts its station once.
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        // The tap goes through the strip's touch listener rather than a view click, since
        // AdapterCityR handles no clicks.
        tap((RecyclerView) row(list(activity), 0).findViewById(R.id.recyclerView_city_list), 0);
        final RecyclerView latest = open(activity, R.id.menu_latest);
        // Waits for layout, because a view holder exists only once its row has been laid out.
        waitFor(() -> latest.findViewHolderForAdapterPosition(6) != null);
        assertEquals("Dushanbe One", text(row(latest, 6), R.id.textView_radio_name));
        assertEquals("41", text(row(latest, 6), R.id.textView_view));
    }

    @Test
    public void tappingACityNameOpensItsStripedStationList() throws Exception {
        final ActivityCityDetail detail = openCity(launch(), 0);
        final RecyclerView stations = (RecyclerView) detail.findViewById(R.id.recyclerView_city_detail);
        waitFor(() -> stations.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Dushanbe", text(detail, R.id.textView_city_detail));
        assertEquals(3, stations.getAdapter().getItemCount());
        assertEquals("Dushanbe One", text(row(stations, 0), R.id.textView_citydetail_rname));
        assertEquals("101.2 FM", text(row(stations, 0), R.id.textView_citydetail_freq));
        // Row 0 takes light_1 and row 1 takes light_2; these are the stripes in the test's name.
        assertEquals(detail.getResources().getColor(R.color.bg_radio_detail_light_1), background(row(stations, 0)));
        assertEquals(detail.getResources().getColor(R.color.bg_radio_detail_light_2), background(row(stations, 1)));
    }

    /**
     * Fails with a ClassCastException unless the row background is a plain colour drawable.
     */
    static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.rl_citydetail).getBackground()).getColor();
    }
}
