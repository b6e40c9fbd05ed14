/*
 * Adapter for StartActivity's promoted-app grid. Each row_item_start row shows a name and an icon
 * loaded by Glide from a URL, and a tap opens that entry's link through ACTION_VIEW. StartActivity
 * passes in its shared static lists, so refilling them changes what newly bound rows read.
 */
package com.at.flashlight.torchlight.splashData.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.flashlight.torchlight.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class StartAppAdapter extends RecyclerView.Adapter<StartAppAdapter.MyViewHolder> {

    private final Context context;
    ArrayList<String> dLink, dIcon, dName;


    /**
     * Takes link, icon and name in that order, matching StartActivity's call. The lists are kept
     * by reference, not copied.
     */
    public StartAppAdapter(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_start, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtname.setText(dName.get(position));
        // Selection lets a title whose layout uses marquee ellipsizing scroll; without it such
        // text stays still.
        holder.txtname.setSelected(true);
        Glide.with(context)
                .load(dIcon.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. A link that no installed app can open
                // ends in a toast instead of a crash.
                Uri uri = Uri.parse(dLink.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        System.gc();
    }

    @Override
    public int getItemCount() {
        // Rows are counted by links, so the name and icon lists must hold at least as many entries
        // or get(position) throws.
        return dLink.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtname;

        public MyViewHolder(final View view) {
            super(view);

            imgIcon = view.findViewById(R.id.img_thumbnail);
            txtname = view.findViewById(R.id.tv_title);



        }
    }

}
