/*
 * Binds each station of one city to a small tile with its name and a logo that Picasso loads from
 * the station's image address, showing a placeholder until the logo arrives. The list passed in is
 * kept as given, and its size is the item count. The adapter has one view type and no click
 * handling.
 */
package com.example.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.ItemRadio;
import com.calteto.tajikistan.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The horizontal strip of a city's stations in a city row. AdapterCity handles taps on it.
 */
public class AdapterCityR extends RecyclerView.Adapter {

    private ArrayList<ItemRadio> arraylist;
    private Context context;

    public AdapterCityR(Context context, ArrayList<ItemRadio> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_cityradio_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).textView_name.setText(arraylist.get(position).getRadioName());
        // Only spaces are escaped, e.g. "logos/radio one.png" becomes "logos/radio%20one.png"; all
        // other characters pass through unchanged.
        Picasso.with(context)
                .load(arraylist.get(position).getRadioImageurl().replace(" ", "%20"))
                .placeholder(R.drawable.placeholder)
                .into(((MyViewHolder) holder).imageView_logo);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Looks up the two views once per holder, so binding doesn't search the layout each time.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView_logo;
        private TextView textView_name;

        private MyViewHolder(View itemView) {
            super(itemView);
            imageView_logo = (ImageView) itemView.findViewById(R.id.imageView_cityradio);
            textView_name = (TextView) itemView.findViewById(R.id.textView_cityradio_name);
        }
    }
}
