/*
 * Fetches the latest stations as JSON in a background task and shows them in a grid, with a search
 * box that filters the grid as the user types. onCreateView builds an empty list and adapter, then
 * starts MyTask only if a network is up. MyTask fills arrayList from the response and attaches the
 * adapter only after parsing, so the grid has no adapter while loading or when the fetch returns
 * nothing. The search listener reaches the grid through adapterRadioList, which onCreateView sets.
 */
package com.calteto.tajikistan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AdapterRadioList;
import com.example.item.ItemRadio;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest stations in a two-column grid; the rows that AdapterRadioList.isHeader names span
 * both columns.
 */
public class FragmentLatest extends Fragment {

    /**
     * Filled by MyTask.onPostExecute; this same list object was passed to AdapterRadioList at
     * construction.
     */
    ArrayList<ItemRadio> arrayList;
    SearchView searchView;
    TextView textView_empty;
    ProgressBar pbar;
    AdapterRadioList adapterRadioList;
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_radiolist, container, false);
        textView_empty = (TextView) rootView.findViewById(R.id.textView_empty);
        pbar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // Without this, onCreateOptionsMenu is not called and the search box never appears.
        setHasOptionsMenu(true);

        arrayList = new ArrayList<>();
        adapterRadioList = new AdapterRadioList(getActivity(), arrayList);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), Constant.NUM_OF_COLUMNS);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes every column, e.g. both of two, so it sits alone on its row; any
                // other item takes one cell.
                return adapterRadioList.isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_radiolist);
        recyclerView.setLayoutManager(gridLayoutManager);

        // With no network no task runs: the progress bar stays hidden and the grid never gets an
        // adapter.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask().execute(Constant.RADIOLISTlATEST_URL);
        } else {
            showToast("No Network Connection!!!");
        }

        return rootView;
    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the main thread; a null result means the request failed.
         */
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pbar.setVisibility(View.INVISIBLE);
            // A failed or empty fetch only shows a toast; the adapter is never attached, and the
            // empty text stays hidden too.
            if (result == null || result.length() == 0) {
                showToast("No data found from web!!!");
            } else {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray(Constant.TAG_ROOT);
                    // A JSONException stops the loop but keeps the stations added before it, e.g.
                    // a bad fifth entry leaves four.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        arrayList.add(new ItemRadio(objJson.getString(Constant.RADIO_ID),
                                objJson.getString(Constant.RADIO_NAME),
                                objJson.getString(Constant.RADIO_STREAM_URL),
                                objJson.getString(Constant.RADIO_FREQ),
                                objJson.getString(Constant.RADIO_IMAGE_BIG),
                                objJson.getString(Constant.RADIO_VIEWS),
                                objJson.getString(Constant.CITY_CID),
                                objJson.getString(Constant.CITY_NAME)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Attached only after parsing, so the grid's first layout already has the loaded
                // stations.
                recyclerView.setAdapter(adapterRadioList);
                if (arrayList.size() == 0) {
                    textView_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // False lets the SearchView handle the submit itself; filtering has already run on
            // each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The filter runs asynchronously, so the grid updates shortly after each keystroke.
            adapterRadioList.getFilter().filter(newText);
            return true;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // COLLAPSE_ACTION_VIEW shows the search as an icon that expands into the text field when
        // tapped.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
