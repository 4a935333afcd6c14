package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

public class LatestTest extends AppTestBase {

    @Test
    public void latestStationsFillAGridWithEveryThirdRowWideAndCanBeSearched() throws Exception {
        final MainActivity activity = launch();
        final RecyclerView grid = open(activity, R.id.menu_latest);
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);

        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Kulob Folk", text(row(grid, 0), R.id.textView_radio_name));
        assertEquals(row(grid, 0).getWidth(), row(grid, 1).getWidth());
        assertTrue(row(grid, 2).getWidth() > row(grid, 0).getWidth() * 3 / 2);

        search(activity, "dushanbe");
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        search(activity, "");
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
    }
}
