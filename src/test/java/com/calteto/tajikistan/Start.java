package com.calteto.tajikistan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn -q test -Dtest=Start): does the host's part under Robolectric. It starts the
 * station stand-in, launches MainActivity, lets the loads finish, prints what the screen lists
 * and saves a picture of the window as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        RecyclerView cities = list(activity);
        for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
            View row = row(cities, i);
            // Rows with no city name view are printed as ads and have no strip to walk.
            if (row.findViewById(R.id.textView_cityname) == null) {
                System.out.println("(ad)");
                continue;
            }
            StringBuilder line = new StringBuilder(text(row, R.id.textView_cityname) + ":");
            RecyclerView strip = (RecyclerView) row.findViewById(R.id.recyclerView_city_list);
            // Each city's strip is listed in full, one bracketed name per station.
            for (int j = 0; j < strip.getAdapter().getItemCount(); j++) {
                line.append(" [").append(text(row(strip, j), R.id.textView_cityradio_name)).append("]");
            }
            System.out.println(line);
        }

        View window = activity.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size; a window that was never laid out would
        // give a zero size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs under native graphics mode.
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in target only when run
        // from the project root.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
