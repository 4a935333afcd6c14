/*
 * Loads the city list from the server, then one station list per city, and shows the cities in a
 * RecyclerView with a search box. MyTask parses the cities, adds each with an empty station list,
 * and starts one LoadRadio per city with that city's index. Each LoadRadio replaces the station
 * list at its index. When the task for the last index finishes, setAdapterToListview inserts empty
 * placeholder rows and only then attaches the adapter. The search listener later filters that
 * adapter or reattaches it.
 */
package com.calteto.tajikistan;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterCity;
import com.example.item.ItemCity;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCity extends Fragment {

    ArrayList<ItemCity> arrayList;
    SearchView searchView;
    TextView textView_empty;
    ListView lsv_radio;
    ProgressBar pbar;
    AdapterCity adapterCity;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    /**
     * adCounter counts inserted placeholder rows; lastAd is the offset the insertion loop starts
     * from.
     */
    int adCounter = 0;
    int lastAd = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_radiolist, container, false);
        lsv_radio = (ListView) rootView.findViewById(R.id.list_radio);
        textView_empty = (TextView) rootView.findViewById(R.id.textView_empty);

        setHasOptionsMenu(true);
        pbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // Multiply mode tints the spinner drawable red.
        pbar.getIndeterminateDrawable().setColorFilter(Color.RED,
                PorterDuff.Mode.MULTIPLY);

        arrayList = new ArrayList<>();

        // The adapter wraps the same list the tasks fill, but it is not attached until
        // setAdapterToListview, so no rows show while loading.
        adapterCity = new AdapterCity(getActivity(), arrayList);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_radiolist);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Without a network nothing is fetched. setAdapterToListview only runs from LoadRadio, so
        // the empty message is not shown either.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask().execute(Constant.CITY_URL);
        } else {
            showToast("No Network Connection!!!");
        }

        return rootView;
    }

    public void setAdapterToListview() {

        // getActivity is null once the fragment is detached; then no rows are inserted and no
        // adapter is attached.
        if (getActivity() != null) {
            // insert empty placeholder items every fourth position
            for (int i = lastAd + 3; i < arrayList.size(); i = i + 4) {
                // Because each insert grows the list, the loop bound follows the new size. With
                // lastAd 0 and 10 cities, rows go in at 3, 7 and 11, giving 13 rows with three
                // cities between placeholders.
                ItemCity item = new ItemCity("", "", null);
                arrayList.add(i, item);
                adCounter = adCounter + 1;
            }
            // This is the only place on the load path where the adapter is attached.
            recyclerView.setAdapter(adapterCity);
        }

        // Checked after insertion, so it is true only when no city was loaded.
        if (arrayList.size() == 0) {
            textView_empty.setVisibility(View.VISIBLE);
        }


    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the city list and starts the per-city station loads.
     */
    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
        }

        /**
         * Only this runs off the main thread; the other callbacks run on it, so arrayList is only
         * changed on the main thread.
         */
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);
            if (result == null || result.length() == 0) {
                showToast("No data found from web!!!");
            } else {

                JSONObject mainJson = null;
                try {
                    mainJson = new JSONObject(result);
                    // A missing root key throws JSONException, so no cities are added.
                    JSONArray jsonArray = mainJson.getJSONArray(Constant.TAG_ROOT);
                    JSONObject objJson;
                    ItemCity objItem;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        // A missing key throws and ends the loop; cities already added stay, and
                        // their loads are already started.
                        String id = objJson.getString(Constant.CITY_CID);
                        String name = objJson.getString(Constant.CITY_NAME);
                        // A city keeps no stations when their load fails.
                        objItem = new ItemCity(id, name, new ArrayList<ItemRadio>());
                        arrayList.add(objItem);

                        if (JsonUtils.isNetworkAvailable(getActivity())) {
                            // The index i matches the city's position because no placeholders are
                            // inserted yet. For example, id "7" at i = 2 fetches RADIO_BY_CITY_URL
                            // + "7" with pos "2".
                            new LoadRadio().execute(Constant.RADIO_BY_CITY_URL + id, String.valueOf(i));
                        } else {
                            showToast("No Network Connection!!!");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private class LoadRadio extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own list and hands it to one city.
         */
        ArrayList<ItemRadio> arrayList_radio;
        String pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the fetch, so the list is fresh for every task.
            arrayList_radio = new ArrayList<>();

            pbar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            // Stored here and read in onPostExecute to find the city to update.
            pos = args[1];
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);
            // A failed fetch leaves that city with the empty list it was created with.
            if (result == null || result.length() == 0) {
                showToast("No data found from web!!!");
            } else {

                JSONObject mainJson;

                try {
                    mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray(Constant.TAG_ROOT);
                    JSONObject objJson;
                    ItemRadio objItem;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        String rid = objJson.getString(Constant.RADIO_ID);
                        String rname = objJson.getString(Constant.RADIO_NAME);
                        String rurl = objJson.getString(Constant.RADIO_STREAM_URL);
                        String rfreq = objJson.getString(Constant.RADIO_FREQ);
                        String rimage = objJson.getString(Constant.RADIO_IMAGE_BIG);
                        String rviews = objJson.getString(Constant.RADIO_VIEWS);
                        String rcid = objJson.getString(Constant.CITY_CID);
                        String rcityname = objJson.getString(Constant.CITY_NAME);
                        objItem = new ItemRadio(rid, rname, rurl, rfreq, rimage, rviews, rcid, rcityname);
                        arrayList_radio.add(objItem);
                    }

                    // pos indexes arrayList as it stood when MyTask added the cities.
                    arrayList.get(Integer.parseInt(pos)).setRadioArrayList(arrayList_radio);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Binding is triggered by the task for the last index, not by the last task to
            // finish, whether or not its fetch succeeded. If an earlier city's task finishes
            // later, its stations arrive after binding.
            if (Integer.parseInt(pos) == (arrayList.size() - 1)) {
                setAdapterToListview();
            }
        }
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView's default.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // When the search view is collapsed, the full adapter is attached again. This also
            // happens if loading has not finished.
            if (searchView.isIconified()) {
                recyclerView.setAdapter(adapterCity);
                adapterCity.notifyDataSetChanged();
            } else {
                // Filtering is delegated to the adapter's Filter with the typed text.
                adapterCity.getFilter().filter(newText);
                adapterCity.notifyDataSetChanged();

            }
            // true marks every text change as handled here.
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // With collapse-action-view the search starts as an icon and expands on tap.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // searchView is only set here, so the listener's isIconified check depends on the menu
        // having been created.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

}
