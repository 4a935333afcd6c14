/*
 * Shared shell for the app's screens: it sets the base layout, binds the bottom player bar views
 * and loads a banner ad. Subclasses inflate their own content into this layout after
 * super.onCreate. They call notifyShowBar to show the station RadiophonyService is playing.
 */
package com.calteto.tajikistan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.item.ItemRadio;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    LinearLayout ll_player;
    ImageView imageView_play;
    TextView textView_name, textView_freq;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use the fields below, so they must call super.onCreate before touching them.
        setContentView(R.layout.activity_base);

        ll_player = (LinearLayout) findViewById(R.id.ll_player);
        imageView_play = (ImageView) findViewById(R.id.imageView_player_play);
        textView_name = (TextView) findViewById(R.id.textView_player_name);
        textView_freq = (TextView) findViewById(R.id.textView_player_freq);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    public void notifyShowBar() {
        // With no playing station the bar is left as it is.
        ItemRadio stat = RadiophonyService.getInstance().getPlayingRadioStation();
        if (stat != null) {
            imageView_play.setImageResource(R.drawable.pause);
            textView_name.setText(stat.getRadioName());
            textView_freq.setText(stat.getRadioFreq());
        }
    }
}
