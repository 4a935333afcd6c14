/*
 * Plays stations from a city's list and from the player bar, and reads the result from the
 * RadiophonyService instance and the player texts. runService() follows each tap before the
 * service state or the bar is read. The second test covers the bar with nothing to play, and
 * stopping and replaying the last station. It also covers the bar of a city with no stations,
 * which replays the stopped one.
 */
package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlaybackTest extends AppTestBase {

    @Test
    public void tappingAStationInTheCityDetailPlaysItAndTappingAgainStops() throws Exception {
        ActivityCityDetail detail = openCity(launch(), 0);
        final RecyclerView stations = (RecyclerView) detail.findViewById(R.id.recyclerView_city_detail);
        waitFor(() -> stations.findViewHolderForAdapterPosition(0) != null);
        View play = row(stations, 0).findViewById(R.id.imageView_citydetail_play);

        play.performClick();
        runService();
        assertTrue(RadiophonyService.getInstance().isPlaying());
        assertEquals("Dushanbe One", text(detail, R.id.textView_player_name));
        assertEquals("101.2 FM", text(detail, R.id.textView_player_freq));
        // The playing row takes the light hover background color.
        assertEquals(detail.getResources().getColor(R.color.bg_radio_detail_light_hover), CityTest.background(row(stations, 0)));

        ImageView next = (ImageView) row(stations, 1).findViewById(R.id.imageView_citydetail_play);
        next.performClick();
        // The tap itself sets the pause icon, which is checked before runService() runs.
        assertEquals(R.drawable.pause, shadowOf(next.getDrawable()).getCreatedFromResId());
        runService();
        assertEquals("Dushanbe Classic", text(detail, R.id.textView_player_name));

        next.performClick();
        runService();
        assertFalse(RadiophonyService.getInstance().isPlaying());
    }

    @Test
    public void theBarButtonStopsAndReplaysTheStationOfTheCityStrip() throws Exception {
        MainActivity activity = launch();
        View bar = activity.findViewById(R.id.imageView_player_play);
        bar.performClick();
        assertEquals("No Radio to play", ShadowToast.getTextOfLatestToast());

        // Taps the first station of the horizontal strip inside city row 1.
        tap((RecyclerView) row(list(activity), 1).findViewById(R.id.recyclerView_city_list), 0);
        runService();
        assertTrue(RadiophonyService.getInstance().isPlaying());
        assertEquals("Khujand FM", text(activity, R.id.textView_player_name));

        bar.performClick();
        runService();
        assertFalse(RadiophonyService.getInstance().isPlaying());

        bar.performClick();
        runService();
        assertTrue(RadiophonyService.getInstance().isPlaying());
        // The replayed station is read from the service, not from the bar text.
        assertEquals("Khujand FM", RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());

        // A city with no stations plays the stopped station again.
        bar.performClick();
        runService();
        openCity(activity, 4).findViewById(R.id.imageView_player_play).performClick();
        runService();
        assertTrue(RadiophonyService.getInstance().isPlaying());
        assertEquals("Khujand FM", RadiophonyService.getInstance().getPlayingRadioStation().getRadioName());
    }
}
