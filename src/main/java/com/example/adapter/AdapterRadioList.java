/*
 * Binds each station in arrayList to one of two holder types and reads its favourite state from
 * DBHelper on every bind. The heart toggles the favourite, and the image stops, keeps or switches
 * playback through RadiophonyService and MainActivity. A switch also starts a MyTask that raises
 * the view count when its request completes. filteredArrayList keeps the list given to the
 * constructor. NameFilter searches it on a worker thread and then swaps arrayList for the matches,
 * so getItemCount, binding and every click handler work on the current filter result.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Lists all stations in a grid. Every third position uses WideViewHolder, which has a
 * double-width image, and the list can be narrowed by name through getFilter.
 */
public class AdapterRadioList extends RecyclerView.Adapter {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder uses it to choose
     * the holder type.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_WIDE = 0;
    private ArrayList<ItemRadio> arrayList;
    private ItemRadio objAllBean;
    private Context context;
    private InterstitialAd mInterstitial;
    /**
     * Starts as the same list as arrayList, and every filter pass searches it. A new query
     * therefore runs against the full list instead of the previous result.
     */
    ArrayList<ItemRadio> filteredArrayList;
    private DBHelper dbHelper;
    /**
     * getFilter creates the filter on first use and returns the same instance after that.
     */
    private NameFilter filter;

    public AdapterRadioList(Context context, ArrayList<ItemRadio> itemArrayList) {
        this.arrayList = itemArrayList;
        this.context = context;
        this.filteredArrayList = itemArrayList;
        dbHelper = new DBHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        RecyclerView.ViewHolder viewHolder;
        // Both types inflate list_row. They differ only in the image width that onBindViewHolder
        // sets.
        if (viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row, parent, false);
            viewHolder = new MyViewHolder(itemView);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row, parent, false);
            viewHolder = new WideViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        objAllBean = arrayList.get(position);
        // The database is checked on each bind, using the station at this position of the current
        // list.
        Boolean isfav = checkFav(position);

        if (holder instanceof MyViewHolder) {

            if (position == arrayList.size() - 1) {
                ((MyViewHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).viewdemmy.setVisibility(View.GONE);
            }
            // The icon is set on both branches because recycled holders keep the drawable from
            // their previous row.
            if (isfav) {
                ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
            } else {
                ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
            }

            ((MyViewHolder) holder).img_cat.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MyViewHolder) holder).img_cat.setLayoutParams(new LinearLayout.LayoutParams(Constant.columnWidth, Constant.columnWidth - (Constant.columnWidth / 5)));
            ((MyViewHolder) holder).txt.setText(objAllBean.getRadioName());
            ((MyViewHolder) holder).textView_views.setText(objAllBean.getViews());

            Picasso.with(context)
                    .load(objAllBean.getRadioImageurl().replace(" ", "%20"))
                    .placeholder(R.drawable.placeholder)
                    .into(((MyViewHolder) holder).img_cat);

            ((MyViewHolder) holder).imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result means the station is now a favourite, so the filled icon and
                    // the "Added" toast are shown. False means it was removed.
                    if (dbHelper.addORremoveFav(arrayList.get(position))) {
                        ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
                        Toast.makeText(context, "Added to Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        ((MyViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
                        Toast.makeText(context, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ((MyViewHolder) holder).img_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String radioName = arrayList.get(position).getRadioName();

                    // A tap on the playing station stops it and leaves IS_PLAYING at "1". A tap on
                    // any other station stops the current one, counts one view, starts the new
                    // station and sets IS_PLAYING to "0".
                    if (RadiophonyService.getInstance().isPlaying()) {
                        String playingRadioName = RadiophonyService.getInstance().getPlayingRadioStation().getRadioName();

                        ((MainActivity) context).play(false);

                        if (radioName.equals(playingRadioName)) {
                            Constant.IS_PLAYING = "1";
                        } else {
                            loadViewed(position);
                            ItemRadio playingRadio = arrayList.get(position);
                            RadiophonyService.initialize(context, playingRadio, 1);
                            ((MainActivity) context).play(true);
                            Constant.IS_PLAYING = "0";
                        }
                    } else {
                        loadViewed(position);
                        ItemRadio playingRadio = arrayList.get(position);
                        RadiophonyService.initialize(context, playingRadio, 1);
                        ((MainActivity) context).play(true);
                        Constant.IS_PLAYING = "0";
                    }

                }
            });

        } else {
            if (position == arrayList.size() - 1) {
                ((WideViewHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
            } else {
                ((WideViewHolder) holder).viewdemmy.setVisibility(View.GONE);
            }

            // The wide image spans NUM_OF_COLUMNS columns but keeps the normal height. A
            // columnWidth of 300 with 2 columns gives 600 by 240.
            if (isfav) {
                ((WideViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
            } else {
                ((WideViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
            }

            ((WideViewHolder) holder).img_cat.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((WideViewHolder) holder).img_cat.setLayoutParams(new LinearLayout.LayoutParams(Constant.columnWidth * Constant.NUM_OF_COLUMNS, Constant.columnWidth - (Constant.columnWidth / 5)));
            ((WideViewHolder) holder).txt.setText(objAllBean.getRadioName());
            ((WideViewHolder) holder).textView_views.setText(objAllBean.getViews());

            Picasso.with(context)
                    .load(objAllBean.getRadioImageurl().replace(" ", "%20"))
                    .placeholder(R.drawable.placeholder)
                    .into(((WideViewHolder) holder).img_cat);

            ((WideViewHolder) holder).imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dbHelper.addORremoveFav(arrayList.get(position))) {
                        ((WideViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_hover));
                        Toast.makeText(context, "Added to Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        ((WideViewHolder) holder).imageView_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav));
                        Toast.makeText(context, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ((WideViewHolder) holder).img_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String radioName = arrayList.get(position).getRadioName();

                    if (RadiophonyService.getInstance().isPlaying()) {
                        String playingRadioName = RadiophonyService.getInstance().getPlayingRadioStation().getRadioName();

                        // Same outcomes as the narrow rows. The stop call sits inside each branch
                        // here instead of before them.
                        if (radioName.equals(playingRadioName)) {
                            ((MainActivity) context).play(false);
                            Constant.IS_PLAYING = "1";
                        } else {
                            loadViewed(position);
                            ((MainActivity) context).play(false);
                            ItemRadio playingRadio = arrayList.get(position);
                            RadiophonyService.initialize(context, playingRadio, 1);
                            ((MainActivity) context).play(true);
                            Constant.IS_PLAYING = "0";
                        }
                    } else {
                        // When nothing is playing, playback starts first and the view request is
                        // sent afterwards.
                        ItemRadio playingRadio = arrayList.get(position);
                        RadiophonyService.initialize(context, playingRadio, 1);
                        ((MainActivity) context).play(true);
                        Constant.IS_PLAYING = "0";
                        loadViewed(position);
                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isHeader(int position) {
        // Every third position is wide: position 2 gives 3 % 3 == 0, and so do 5 and 8. Position 0
        // gives 1 % 3, so it is a normal item.
        return (position + 1) % 3 == 0;
    }

    private void loadViewed(int pos) {
        // No request is made and no view is counted while the network is unavailable. The URL is
        // RADIO_URL plus the station id.
        if (JsonUtils.isNetworkAvailable((Activity) context)) {
            new MyTask(arrayList.get(pos)).execute(Constant.RADIO_URL + arrayList.get(pos).getRadioId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_WIDE : VIEW_ITEM;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_views, txt;
        private ImageView img_cat;
        private ImageView imageView_fav;
        private View viewdemmy;

        private MyViewHolder(View view) {
            super(view);
            textView_views = (TextView) view.findViewById(R.id.textView_view);
            txt = (TextView) view.findViewById(R.id.textView_radio_name);
            img_cat = (ImageView) view.findViewById(R.id.row_logo);
            imageView_fav =(ImageView) view.findViewById(R.id.imageView_fav);
            viewdemmy = view.findViewById(R.id.view);
        }

    }

    private static class WideViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private ImageView img_cat;
        private TextView textView_views;
        private ImageView imageView_fav;
        private View viewdemmy;

        private WideViewHolder(View v) {
            super(v);
            txt = (TextView) v.findViewById(R.id.textView_radio_name);
            img_cat = (ImageView) v.findViewById(R.id.row_logo);
            textView_views = (TextView) v.findViewById(R.id.textView_view);
            imageView_fav =(ImageView) v.findViewById(R.id.imageView_fav);
            viewdemmy = v.findViewById(R.id.view);

        }
    }

    /**
     * Same flow as the favourites task. It keeps the station itself, as the filter may replace
     * arrayList before it ends.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        private ItemRadio itemRadio;

        private MyTask(ItemRadio itemRadio) {
            this.itemRadio = itemRadio;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The count is parsed as a decimal integer and one is added, so "9" becomes "10". Rows
            // are rebound before the new value is written to the database.
            int tot = Integer.parseInt(itemRadio.getViews()) + 1;
            itemRadio.setViews("" + tot);
            notifyDataSetChanged();
            dbHelper.updateViews(itemRadio.getRadioId(), "" + tot);

        }

    }

    private Boolean checkFav(int pos) {
        // pos indexes the current, possibly filtered, list.
        return dbHelper.checkFav(arrayList.get(pos).getRadioId());
    }

    public Filter getFilter(){
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    // filter class
    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The query is lowercased once so matching ignores case on both sides.
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            // A null or empty query falls through to the else branch, which returns the whole
            // list.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<ItemRadio> filteredItems = new ArrayList<ItemRadio>();

                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    String nameList = filteredArrayList.get(i).getRadioName();
                    // A plain substring test: the query "one" matches a station named "Radio One".
                    if (nameList.toLowerCase().contains(constraint))
                        filteredItems.add(filteredArrayList.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // The full list is returned unchanged, so clearing the query restores every
                // station.
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread once filtering ends. arrayList now points at the result, so
            // positions in every binding refer to it.
            arrayList = (ArrayList<ItemRadio>) results.values;
            notifyDataSetChanged();
        }
    }

}
