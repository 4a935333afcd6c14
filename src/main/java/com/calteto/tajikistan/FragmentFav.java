/*
 * Lists the saved favourite stations in a grid, read once from DBHelper each time the view is
 * built, and shows the empty-state text when there are none. A favourite toggled elsewhere appears
 * here only when a new view is made, as when the menu opens a fresh FragmentFav.
 */
package com.calteto.tajikistan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.AdapterFav;
import com.example.db.DBHelper;
import com.example.item.ItemRadio;
import com.example.util.Constant;

import java.util.ArrayList;

/**
 * The favourite stations from DBHelper in a two-column grid.
 */
public class FragmentFav extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_radiolist, container, false);

        // Read on the main thread, and nothing in this fragment reloads it later.
        ArrayList<ItemRadio> arrayList = new DBHelper(getActivity()).getAllData();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_radiolist);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), Constant.NUM_OF_COLUMNS));
        recyclerView.setAdapter(new AdapterFav(getActivity(), arrayList));

        if (arrayList.size() == 0) {
            rootView.findViewById(R.id.textView_empty).setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
