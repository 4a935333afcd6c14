/*
 * Shows the user's favourite stations as grid rows and keeps them in step with the favourites
 * table in DBHelper. Tapping a row's heart deletes that station from the table and from the
 * adapter's lists. Tapping its image goes through RadiophonyService and MainActivity to stop the
 * current station, leave it stopped, or switch to the tapped one. Switching also starts a MyTask
 * whose completion adds one to the station's view count on the item and in the database. itemsAll
 * is the caller's list and arraylist is the adapter's own copy, and removeItem changes both at the
 * same index so their positions stay equal.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.db.DBHelper;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.calteto.tajikistan.MainActivity;
import com.calteto.tajikistan.R;
import com.calteto.tajikistan.RadiophonyService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFav extends RecyclerView.Adapter {

    private  ArrayList<ItemRadio> itemsAll, arraylist;
    private ItemRadio objAllBean;
    private Context context;
    private InterstitialAd mInterstitial;
    private DBHelper dbHelper;

    public AdapterFav(Context context, ArrayList<ItemRadio> itemArrayList) {
        this.itemsAll = itemArrayList;
        this.context = context;
        arraylist = new ArrayList<>();
        arraylist.addAll(itemsAll);
        dbHelper = new DBHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only the last row shows the extra view below it. Rows are recycled, so the other rows
        // must hide it explicitly, or a reused last-row layout would keep it visible.
        if (position == arraylist.size() - 1) {
            ((MyViewHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
        } else {
            ((MyViewHolder) holder).viewdemmy.setVisibility(View.GONE);
        }

        // objAllBean is shared by all binds and only holds the current row's item. The image is as
        // wide as a column and four fifths as tall: a columnWidth of 300 gives 300 by 240.
        objAllBean = itemsAll.get(position);
        ((MyViewHolder) holder).img_cat.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((MyViewHolder) holder).img_cat.setLayoutParams(new LinearLayout.LayoutParams(Constant.columnWidth, Constant.columnWidth - (Constant.columnWidth / 5)));
        ((MyViewHolder) holder).txt.setText(objAllBean.getRadioName());
        ((MyViewHolder) holder).textView_views.setText(objAllBean.getViews());

        // Spaces in the image URL are encoded as %20 before loading. The placeholder shows until
        // the image arrives.
        Picasso.with(context)
                .load(objAllBean.getRadioImageurl().replace(" ", "%20"))
                .placeholder(R.drawable.placeholder)
                .into(((MyViewHolder) holder).img_cat);

        ((MyViewHolder) holder).imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The station is removed from the database by id, then from both lists at the same
                // index.
                dbHelper.removeFav(arraylist.get(position).getRadioId());
                removeItem(position);
            }
        });

        ((MyViewHolder) holder).img_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String radioName = itemsAll.get(position).getRadioName();

                // When something is playing, it is stopped first. Tapping the station that is
                // already playing leaves it stopped and sets IS_PLAYING to "1".
                if (RadiophonyService.getInstance().isPlaying()){
                    String playingRadioName = RadiophonyService.getInstance().getPlayingRadioStation().getRadioName();
                    ((MainActivity) context).play(false);
                    if (radioName.equals(playingRadioName)) {
                        Constant.IS_PLAYING = "1";
                    } else {
                        // A different station counts one view, is handed to the service and starts
                        // playing, and IS_PLAYING is set to "0".
                        loadViewed(position);
                        ItemRadio playingRadio = itemsAll.get(position);
                        RadiophonyService.initialize(context, playingRadio, 1);
                        ((MainActivity) context).play(true);
                        Constant.IS_PLAYING = "0";
                    }
                }   else {
                        // Nothing was playing, so the tapped station starts directly.
                        loadViewed(position);
                        ItemRadio playingRadio = itemsAll.get(position);
                        RadiophonyService.initialize(context, playingRadio, 1);
                        ((MainActivity) context).play(true);
                        Constant.IS_PLAYING = "0";
                    }
                }

        });

    }

    @Override
    public int getItemCount() {
        return itemsAll.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so a row's id changes when rows above it are removed.
        return position;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_views;
        private TextView txt;
        private ImageView img_cat;
        private ImageView imageView_fav;
        private View viewdemmy;

        private MyViewHolder(View view) {
            super(view);
            textView_views = (TextView) view.findViewById(R.id.textView_view);
            txt = (TextView) view.findViewById(R.id.textView_radio_name);
            img_cat = (ImageView) view.findViewById(R.id.row_logo);
            imageView_fav = (ImageView) view.findViewById(R.id.imageView_fav);
            viewdemmy = view.findViewById(R.id.view);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the positions captured by each row's click
     * listeners are refreshed after the shift.
     */
    private void removeItem(int pos) {
        itemsAll.remove(pos);
        arraylist.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Sends the view request only when the network is up. The task keeps the station itself, as
     * rows may be removed before it ends.
     */
    private void loadViewed(int pos) {
        if (JsonUtils.isNetworkAvailable((Activity) context)) {
            // The request URL is RADIO_URL followed by the station id.
            new MyTask(arraylist.get(pos)).execute(Constant.RADIO_URL + arraylist.get(pos).getRadioId());
        }
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        private ItemRadio itemRadio;

        private MyTask(ItemRadio itemRadio) {
            this.itemRadio = itemRadio;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The response is ignored.
         */
        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // views must hold a decimal integer. For example, "41" becomes 42 and is written back
            // as "42" on the item and in the database. Rows are then rebound so the new count
            // shows.
            int tot = Integer.parseInt(itemRadio.getViews()) + 1;
            itemRadio.setViews("" + tot);
            dbHelper.updateViews(itemRadio.getRadioId(), "" + tot);
            notifyDataSetChanged();
        }

    }

}
