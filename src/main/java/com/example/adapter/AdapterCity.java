/*
 * Shows a vertical list of cities, each row holding a horizontal list of that city's stations,
 * with every fourth position given to a native ad row instead. Tapping a station starts or stops
 * playback through RadiophonyService and the hosting MainActivity, and a background task counts a
 * view for each started station in the local database. Tapping a city title may first show a
 * full-screen interstitial, then stores the city in Constant.itemCity and opens
 * ActivityCityDetail. The name filter swaps arraylist for a matching subset of filteredArrayList,
 * which keeps the list the adapter was built with.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.example.db.DBHelper;
import com.example.item.ItemCity;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.RecyclerItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.calteto.tajikistan.ActivityCityDetail;
import com.calteto.tajikistan.MainActivity;
import com.calteto.tajikistan.R;
import com.calteto.tajikistan.RadiophonyService;

import java.util.ArrayList;

public class AdapterCity extends RecyclerView.Adapter {

    /**
     * arraylist is the list currently shown and may be replaced by the filter; filteredArrayList
     * stays the list passed to the constructor and is the source every filter pass searches.
     */
    private ArrayList<ItemCity> arraylist, filteredArrayList;
    private Context context;
    /**
     * One interstitial is kept at a time; loadInter replaces it with a freshly loaded one after
     * each is closed.
     */
    private InterstitialAd mInterstitial;
    private DBHelper dbHelper;
    /**
     * Rebuilt on each item bind, so this field refers to the last bound row's stations; each row's
     * inner list keeps the adapter instance set during its own bind.
     */
    private AdapterCityR adapterCityRadio;
    private NameFilter filter;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates a layout for
     * VIEW_ITEM and VIEW_AD.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_AD = 0;
    private final int VIEW_PROG = 2;

    /**
     * The context is cast to MainActivity in station clicks and to Activity for the network check,
     * so it must be a MainActivity. An interstitial starts loading right away so it may be ready
     * by the first title tap.
     */
    public AdapterCity(Context context, ArrayList<ItemCity> arraylist){
        this.arraylist = arraylist;
        this.context = context;
        this.filteredArrayList = arraylist;
        dbHelper = new DBHelper(context);
        loadInter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The view type comes from getItemViewType, so positions 3, 7, 11 and so on get an ad
        // holder and all others a city holder.
        switch(viewType){
            case VIEW_ITEM:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_citylist, parent, false);
                holder = new MyViewHolder(v);
                break;

            case VIEW_AD:

                View v_ad = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_nativead, parent, false);
                holder = new ADHolder(v_ad);
                break;


        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof MyViewHolder){

            // The spacer view is shown only for the last position and hidden on every other bind,
            // since recycled holders keep the visibility set by their earlier bind.
            if (position == arraylist.size() - 1) {
                ((MyViewHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).viewdemmy.setVisibility(View.GONE);
            }

            // Each bind gives the inner horizontal list a new adapter over this city's stations.
            adapterCityRadio = new AdapterCityR(context, arraylist.get(position).getRadioArrayList());
            ((MyViewHolder) holder).textView_title.setText(arraylist.get(position).getCategoryName());
            ((MyViewHolder) holder).recyclerView.setAdapter(adapterCityRadio);

            ((MyViewHolder) holder).textView_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ad positions are excluded with the same (position + 1) % 4 test as
                    // getItemViewType; for any other position the title tap goes through
                    // showInter, which ends by opening the city detail screen.
                    if((position+1)%4!=0){
                        showInter(position);
                    }
                }
            });

            // The listener of the holder's previous bind is replaced, so a tap reaches only this
            // city's listener.
            ((MyViewHolder) holder).recyclerView.removeOnItemTouchListener(((MyViewHolder) holder).itemClickListener);
            ((MyViewHolder) holder).itemClickListener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    // position is the city row captured at bind time and pos the station index
                    // inside that row's horizontal list.
                    String radioName = arraylist.get(position).getRadioArrayList().get(pos).getRadioName();
                    // If a station is already playing it is stopped first. Tapping the same
                    // station, matched by name, leaves it stopped and sets IS_PLAYING to "1"; a
                    // different station is counted as viewed, loaded into the service and started.
                    if (RadiophonyService.getInstance().isPlaying()) {
                        ItemRadio playingRadio = RadiophonyService.getInstance().getPlayingRadioStation();
                        String playingRadioName = playingRadio.getRadioName();
                        ((MainActivity) context).play(false);
                        if (radioName.equals(playingRadioName)) {
                            Constant.IS_PLAYING = "1";
                        } else {
                            loadViewed(position, pos);
                            ItemRadio radio = arraylist.get(position).getRadioArrayList().get(pos);
                            RadiophonyService.initialize(context, radio, 1);
                            ((MainActivity) context).play(true);
                            Constant.IS_PLAYING = "0";
                        }
                    } else {
                        // With nothing playing, the tapped station always starts, following the
                        // same count, load and play steps as the different-station case.
                        loadViewed(position, pos);
                        ItemRadio radio = arraylist.get(position).getRadioArrayList().get(pos);
                        RadiophonyService.initialize(context, radio, 1);
                        ((MainActivity) context).play(true);
                        Constant.IS_PLAYING = "0";
                    }
                }
            });
            ((MyViewHolder) holder).recyclerView.addOnItemTouchListener(((MyViewHolder) holder).itemClickListener);

        }else{

            if (position == arraylist.size() - 1) {
                ((ADHolder) holder).viewdemmy.setVisibility(View.VISIBLE);
            } else {
                ((ADHolder) holder).viewdemmy.setVisibility(View.GONE);
            }

            ((ADHolder) holder).nativeExpressAdView.loadAd((new AdRequest.Builder()).build());
            ((ADHolder) holder).nativeExpressAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("ad", "loaded");
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("ad", "failed");
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever the filter replaces the list.
        return position;
    }


    /**
     * True only for the index one past the last item, which is never a bound position since
     * getItemCount stops before it.
     */
    public boolean isHeader(int position) {
        return position == arraylist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Zero-based positions whose one-based number is a multiple of four are ads: 0, 1, 2 are
        // cities, 3 is an ad, 4 to 6 are cities, 7 is an ad.
        return (position + 1) % 4 == 0 ? VIEW_AD : VIEW_ITEM;
    }



    public String getID(int pos){
        return arraylist.get(pos).getCategoryId();
    }

    /**
     * The filter is created on first use and reused, so repeated calls share one NameFilter
     * instance.
     */
    public Filter getFilter() {
        if(filter == null){
            filter  = new NameFilter();
        }
        return filter;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive: both the query and each city name are lower-cased
            // before the contains test.
            CharSequence filterSeq = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (filterSeq != null && filterSeq.toString().length() > 0) {
                // Example: with five matches m0 to m4, a placeholder is inserted at index 3,
                // giving m0 m1 m2 ad m3 m4; the next index, 7, is past the new size of six, so the
                // loop stops. The size is read on each pass, so each insert pushes later slots
                // along.
                ArrayList<ItemCity> filterList = new ArrayList<>();
                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    String nameList = filteredArrayList.get(i).getCategoryName();
                    if (nameList.toLowerCase().contains(filterSeq))
                        filterList.add(filteredArrayList.get(i));
                }
                // Every fourth position is an ad row here too, as in the full list.
                for (int i = 3; i < filterList.size(); i = i + 4) {
                    filterList.add(i, new ItemCity("", "", null));
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query restores the full list held in filteredArrayList, with no ad
                // placeholders inserted.
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so replacing arraylist and refreshing here keeps the list
            // and the bound rows in step.
            arraylist = (ArrayList<ItemCity>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the native ad view and the end-of-list spacer for ad positions.
     */
    private class ADHolder extends RecyclerView.ViewHolder {

        private NativeExpressAdView nativeExpressAdView;
        private View viewdemmy;

        private ADHolder(View itemView) {
            super(itemView);
            nativeExpressAdView = (NativeExpressAdView) itemView.findViewById(R.id.nativeExpress);
            viewdemmy = itemView.findViewById(R.id.view);
        }
    }

    /**
     * The inner station list is laid out horizontally; its touch listener is kept on the holder so
     * the next bind can remove it.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView_title;
        private RecyclerView recyclerView;
        private View viewdemmy;
        private RecyclerItemClickListener itemClickListener;

        private MyViewHolder(View itemView) {
            super(itemView);
            textView_title = (TextView) itemView.findViewById(R.id.textView_cityname);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView_city_list);
            recyclerView.setLayoutManager(layoutManager);
            viewdemmy = itemView.findViewById(R.id.view);
        }
    }

    /**
     * Counts a view only when the network is available; pos is the city row and p the station
     * within it.
     */
    private void loadViewed(int pos, int p) {
        if (JsonUtils.isNetworkAvailable((Activity) context)) {
            // The task keeps the station itself, as the filter may replace the list before it ends.
            new MyTask(arraylist.get(pos).getRadioArrayList().get(p)).execute(Constant.RADIO_URL + arraylist.get(pos).getRadioArrayList().get(p).getRadioId());
        }
    }

    /**
     * Requests the station's URL in the background and, once it finishes, raises the stored view
     * count by one in memory and through DBHelper.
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
        protected String doInBackground(String... arg) {
            // The response text is handed to onPostExecute but not read there; only completion
            // matters.
            return JsonUtils.getJSONString(arg[0]);
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // getViews must hold a decimal number, or parseInt throws here. Example: "41" becomes
            // 42 and is stored back as "42" both on the item and in the database.
            int tot = Integer.parseInt(itemRadio.getViews());
            itemRadio.setViews(tot + 1 + "");
            dbHelper.updateViews(itemRadio.getRadioId(), tot + 1 + "");
        }
    }

    /**
     * Each call builds a new InterstitialAd and starts loading it, so the earlier instance and its
     * listener are dropped.
     */
    private void loadInter(){
        mInterstitial = new InterstitialAd(context);
        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * When an ad is ready it is shown and the city screen opens only after it is closed, once a
     * replacement ad has started loading; otherwise the city screen opens at once.
     */
    private void showInter(final int pos) {

        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInter();
                    loadCityRadio(pos);
                    super.onAdClosed();
                }

            });

        } else {
            loadCityRadio(pos);
        }
    }

    /**
     * pos is mapped to a list index by category id through getID and getPosition, then the chosen
     * city is handed over through the static Constant.itemCity before ActivityCityDetail starts.
     */
    private void loadCityRadio(int pos){
        int reali = getPosition(getID(pos));
        Constant.itemCity = arraylist.get(reali);
        Intent intcat = new Intent(context, ActivityCityDetail.class);
        context.startActivity(intcat);
    }

    /**
     * Returns the first index whose category id parses to the same integer as id. Entries whose id
     * does not parse are logged and skipped; if nothing matches, index 0 is returned. Example: id
     * "12" against ids "7", "12" returns 1.
     */
    public int getPosition(String id) {
        int rid = Integer.parseInt(id);
        for (int i = 0; i < arraylist.size(); i++) {
            try {
                if (rid == Integer.parseInt(arraylist.get(i).getCategoryId())) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }
}
