/*
 * Lists the stations of one city as rows with a play/pause button and a favourite toggle, driving
 * playback through RadiophonyService and the hosting ActivityCityDetail. The adapter remembers one
 * highlighted row through imageView_prev and rl, plus playPos and isFirst, so a tap can repaint
 * the previous row in its stripe colour and highlight the new one. Each bind also repaints its
 * row: the playing station is highlighted with a pause icon, the rest alternate between two colour
 * pairs. changePlayPause lets the activity update the tracked row when playback changes elsewhere,
 * and starting a station records a view through a background request and DBHelper.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DBHelper;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.calteto.tajikistan.ActivityCityDetail;
import com.calteto.tajikistan.R;
import com.calteto.tajikistan.RadiophonyService;

import java.util.ArrayList;

/**
 * One view type only; every position is a station row.
 */
public class AdapterCityDetails extends RecyclerView.Adapter {

    private ArrayList<ItemRadio> arraylist;
    private Context context;
    private DBHelper dbHelper;
    /**
     * Play button and row layout of the tracked row; a tap on another row repaints these back to
     * stripes before taking over the new row's views. They refer to holder views, which
     * RecyclerView may reuse for another position after scrolling.
     */
    private ImageView imageView_prev;
    private RelativeLayout rl;
    /**
     * True until the first play tap; that tap only highlights the new row, as there is no earlier
     * tapped row to restore.
     */
    private Boolean isFirst = true;
    /**
     * Position of the last tapped row, used to pick the stripe colour when that row is restored;
     * starts at 0.
     */
    private int playPos = 0;

    public AdapterCityDetails(Context context, ArrayList<ItemRadio> arraylist){
        this.context = context;
        this.arraylist = arraylist;
        dbHelper = new DBHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_cityradio_list, parent, false);
            return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Binding position 0 seeds imageView_prev and rl when no row is tracked yet. This lets
        // changePlayPause work before any row has been tapped.
        if (position == 0 && imageView_prev == null){
            imageView_prev = ((MyViewHolder) holder).imageView_playpause;
            rl = ((MyViewHolder) holder).rl;
        }

        // The spacer view is shown only under the last row and hidden on every other bind, so
        // recycled holders do not keep it.
        if(position == arraylist.size()-1){
            ((MyViewHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
        }else{
        ((MyViewHolder) holder).viewdemmy.setVisibility(View.GONE);
        }


        // Favourite state is read from the database on each bind so recycled rows show the icon
        // for their own station.
        Boolean isFav = checkFav(position);
            if (isFav) {
                ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
            } else {
                ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
            }

        ((MyViewHolder) holder).textView_title.setText(arraylist.get(position).getRadioName());
        ((MyViewHolder) holder).textView_freq.setText(arraylist.get(position).getRadioFreq());
        ((MyViewHolder) holder).imageView_playpause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // On the first tap, the tapped row becomes the tracked row and is highlighted.
                    if (isFirst) {
                        imageView_prev = ((MyViewHolder) holder).imageView_playpause;
                        rl = ((MyViewHolder) holder).rl;
                        isFirst = false;
                        changeBGNew(((MyViewHolder) holder).rl, ((MyViewHolder) holder).imageView_playpause, position);
                    } else {
                        // Tapping the tracked row again only flips its icon: play when something
                        // is playing, since the code below stops it, and pause otherwise. A
                        // different row restores the old one and takes over tracking.
                        if (playPos == position) {
                            if (RadiophonyService.getInstance().isPlaying()) {
                                ((MyViewHolder) holder).imageView_playpause.setImageResource(R.drawable.play);
                            } else {
                                ((MyViewHolder) holder).imageView_playpause.setImageResource(R.drawable.pause);
                            }
                        } else {
                            // changeBGOld uses playPos only for the stripe parity of the old row.
                            // Example: playPos 3 gives (3 + 1) % 2 == 0, so the light_2 and dark_2
                            // colours.
                            changeBGOld(rl, imageView_prev, playPos);
                            changeBGNew(((MyViewHolder) holder).rl, ((MyViewHolder) holder).imageView_playpause, position);
                            imageView_prev = ((MyViewHolder) holder).imageView_playpause;
                            rl = ((MyViewHolder) holder).rl;
                        }
                    }

                    // playPos is updated before playback changes so the next tap compares against
                    // this row.
                    playPos = position;
                    // The station is looked up by the holder's current adapter position, while the
                    // view count below uses the position captured at bind time.
                    ItemRadio itemRadio = arraylist.get(holder.getAdapterPosition());
                    String rid = itemRadio.getRadioId();
                    // A running station is stopped first; the same station, compared here by radio
                    // id, stays stopped with IS_PLAYING set to "1"; any other station is counted,
                    // loaded into the service with 2 and started.
                    if (RadiophonyService.getInstance().isPlaying()) {
                        ItemRadio playingRadio = RadiophonyService.getInstance().getPlayingRadioStation();
                        String playingrid = playingRadio.getRadioId();
                        ((ActivityCityDetail) context).play(false);
                        if (rid.equals(playingrid)) {
                            Constant.IS_PLAYING = "1";
                        } else {
                            loadViewed(position);
                            ItemRadio radio = arraylist.get(holder.getAdapterPosition());
                            RadiophonyService.initialize(context, radio, 2);
                            ((ActivityCityDetail) context).play(true);
                            Constant.IS_PLAYING = "0";
                        }
                    } else {
                        loadViewed(position);
                        ItemRadio radio = arraylist.get(holder.getAdapterPosition());
                        RadiophonyService.initialize(context, radio, 2);
                        ((ActivityCityDetail) context).play(true);
                        Constant.IS_PLAYING = "0";
                    }
                }
            });

            ((MyViewHolder) holder).imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // addORremoveFav returns true when the station ends up a favourite and false
                    // when it was removed; the icon and toast follow that result.
                    if (dbHelper.addORremoveFav(arraylist.get(holder.getAdapterPosition()))) {
                        ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
                        Toast.makeText(context, "Added to Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
                        Toast.makeText(context, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // If this row's station is playing, tracking moves to this holder so changePlayPause
            // and the next tap act on the playing row.
            if (RadiophonyService.getInstance().isPlaying() && RadiophonyService.getInstance().getPlayingRadioStation().getRadioId().equals(arraylist.get(position).getRadioId())) {
                imageView_prev = ((MyViewHolder) holder).imageView_playpause;
                rl = ((MyViewHolder) holder).rl;
            }
            // Painting runs after the tracking update and on every bind, so a recycled holder
            // takes the colours of its new position unless this station is playing.
            changeBGColor(((MyViewHolder) holder).rl, ((MyViewHolder) holder).imageView_playpause, position);
    }

    /**
     * Looks up the favourite flag by radio id, so the answer follows the station rather than the
     * row position.
     */
    private Boolean checkFav(int pos){
        return dbHelper.checkFav(arraylist.get(pos).getRadioId());
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * True for positions whose one-based number is a multiple of three: 2, 5, 8 and so on.
     */
    public boolean isHeader(int position) {
        return (position + 1) % 3 == 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_title, textView_freq;
        private ImageView imageView_playpause;
        private ImageView imageView_fav;
        private RelativeLayout rl;
        private View viewdemmy;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView_title = (TextView) itemView.findViewById(R.id.textView_citydetail_rname);
            textView_freq = (TextView) itemView.findViewById(R.id.textView_citydetail_freq);
            imageView_playpause = (ImageView) itemView.findViewById(R.id.imageView_citydetail_play);
            imageView_fav = (ImageView) itemView.findViewById(R.id.imageView_citydetail_fav);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl_citydetail);
            viewdemmy = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Rows alternate by position: odd positions 1, 3 take the _2 colours, even positions 0, 2 the
     * _1 colours; the playing station overrides both with the hover colours and a pause icon.
     */
    private void changeBGColor(RelativeLayout rl, ImageView imageView_playpause, int position){

                if (RadiophonyService.getInstance().isPlaying() && RadiophonyService.getInstance().getPlayingRadioStation().getRadioId().equals(arraylist.get(position).getRadioId())) {
                    rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_hover));
                    imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_hover));
                    imageView_playpause.setImageDrawable(context.getResources().getDrawable(R.drawable.pause));
                } else if ((position + 1) % 2 == 0) {
                    rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_2));
                    imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_2));
                } else {
                    rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_1));
                    imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_1));
                }

    }

    /**
     * Restores a row to its stripe colours by the same parity as changeBGColor and resets its icon
     * to play.
     */
    private void changeBGOld(RelativeLayout rl, ImageView imageView_playpause, int position){

        if ((position + 1) % 2 == 0) {
            rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_2));
            imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_2));
        }else{
            rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_1));
            imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_1));
        }
        imageView_playpause.setImageResource(R.drawable.play);
    }

    /**
     * Applies the hover colours to the newly tapped row.
     */
    private void changeBGNew(RelativeLayout rl, ImageView imageView_playpause, int position){

        rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_hover));
        imageView_playpause.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_hover));
        // The icon reflects the state after the tap. The playing station is about to be stopped,
        // so it shows the play icon; any other row is about to start and shows pause.
        if(RadiophonyService.getInstance().isPlaying() && RadiophonyService.getInstance().getPlayingRadioStation().getRadioId().equals(arraylist.get(position).getRadioId())) {
            imageView_playpause.setImageResource(R.drawable.play);
        }else {
            imageView_playpause.setImageResource(R.drawable.pause);
        }
    }

    /**
     * This repaints the tracked row for an outside play state change. It needs rl and
     * imageView_prev, which are set once position 0 or the playing row has been bound; a city
     * with no stations has no row to repaint.
     */
    public void changePlayPause(Boolean play){
        if (rl == null) {
            return;
        }
        // The row is highlighted whichever way play goes; only the icon differs, pause while
        // playing and play when stopped.
        rl.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_light_hover));
        imageView_prev.setBackgroundColor(context.getResources().getColor(R.color.bg_radio_detail_dark_hover));
        if(play) {
            imageView_prev.setImageResource(R.drawable.pause);
        }else {
            imageView_prev.setImageResource(R.drawable.play);
        }
    }

    /**
     * Counts a view only when the network is available; the context must be an Activity for this
     * check.
     */
    private void loadViewed(int pos) {
        if (JsonUtils.isNetworkAvailable((Activity) context)) {
            // The position travels as the second string argument so onPostExecute knows which item
            // to update.
            new MyTask().execute(Constant.RADIO_URL + arraylist.get(pos).getRadioId(), String.valueOf(pos));
        }
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {

            // The response is discarded; the position string is returned instead and comes back to
            // onPostExecute.
            JsonUtils.getJSONString(arg[0]);
            return arg[1];
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // Example: position "4" parses to 4; if that station's views were "9", the item and
            // its database row both become "10". The index refers to arraylist as it is when the
            // task ends.
            int p = Integer.parseInt(s);
            int tot = Integer.parseInt(arraylist.get(p).getViews());
            arraylist.get(p).setViews(tot+1+"");
            dbHelper.updateViews(arraylist.get(p).getRadioId(), tot+1+"");
        }
    }
}
