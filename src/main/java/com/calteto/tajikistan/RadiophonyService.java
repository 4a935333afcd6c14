/*
 * Plays one internet radio stream in a started service. The station, the screen to notify and that
 * screen's context sit in static fields, which initialize must set before startService. Each start
 * command releases the previous player and prepares a new one asynchronously; onPrepared starts
 * playback and calls back to the screen, and onDestroy releases the player. Screens use
 * getInstance to ask isPlaying and getPlayingRadioStation whether or not the service is running.
 */
package com.calteto.tajikistan;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.example.item.ItemRadio;

import java.io.IOException;

/**
 * Streams the station named by initialize while the service is started. The screen named by
 * which (1 MainActivity, 2 ActivityCityDetail) is told when playback starts or stops.
 */
public class RadiophonyService extends Service implements MediaPlayer.OnPreparedListener {

    private static RadiophonyService instance;
    private static Context context;
    private static ItemRadio radio;
    private static int which;

    private MediaPlayer mediaPlayer;

    /**
     * Answers before the system has created the service too, with nothing playing.
     */
    public static RadiophonyService getInstance() {
        // An object made here has no player, so isPlaying is false until onCreate puts the running
        // service in its place.
        if (instance == null) {
            instance = new RadiophonyService();
        }
        return instance;
    }

    public static void initialize(Context ctx, ItemRadio station, int screen) {
        context = ctx;
        radio = station;
        which = screen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting again while playing drops the old stream before opening the new one.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(radio.getRadioUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that can't be set ends the service at once; START_NOT_STICKY keeps the
            // system from restarting it later.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Any other value, such as 0, starts playback without telling a screen.
        if (which == 1) {
            ((MainActivity) context).notifyShowBar();
        } else if (which == 2) {
            ((ActivityCityDetail) context).notifyShowBar();
            ((ActivityCityDetail) context).changePlayPause(true);
        }
    }

    @Override
    public void onDestroy() {
        release();
        if (which == 2) {
            ((ActivityCityDetail) context).changePlayPause(false);
        }
        super.onDestroy();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public ItemRadio getPlayingRadioStation() {
        return radio;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
