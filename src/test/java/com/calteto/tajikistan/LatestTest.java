/*
 * Checks the latest grid's seven stations and its wider third cell. It then holds back the task a
 * station tap starts and narrows the grid by search. It runs that task only after the filter
 * applies and checks the counts shown before and after the search is cleared.
 */
package com.calteto.tajikistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LatestTest extends AppTestBase {

    @Test
    public void latestStationsFillAGridWithEveryThirdRowWideAndCanBeSearched() throws Exception {
        final MainActivity activity = launch();
        final RecyclerView grid = open(activity, R.id.menu_latest);
        waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);

        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Kulob Folk", text(row(grid, 0), R.id.textView_radio_name));
        assertEquals(row(grid, 0).getWidth(), row(grid, 1).getWidth());
        // Multiplying before dividing keeps the half: with row 0 at 101 px, 101 * 3 / 2 is 151, so
        // row 2 must be at least 152 px.
        assertTrue(row(grid, 2).getWidth() > row(grid, 0).getWidth() * 3 / 2);

        // The first station starts, and the search narrows the grid before its view is counted.
        List<Runnable> tasks = new ArrayList<>();
        // Queuing tasks instead of running them holds the count back until after the search.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        row(grid, 0).findViewById(R.id.row_logo).performClick();
        search(activity, "dushanbe");
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // get(0) needs the tap to have queued a task; an empty list throws
        // IndexOutOfBoundsException.
        tasks.get(0).run();
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Dushanbe Jazz", text(row(grid, 0), R.id.textView_radio_name));
        assertEquals("9", text(row(grid, 0), R.id.textView_view));

        search(activity, "");
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1", text(row(grid, 0), R.id.textView_view));
    }
}
