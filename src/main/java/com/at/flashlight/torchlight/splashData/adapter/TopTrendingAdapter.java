/*
 * Shows ranked app rows from row_item_top_trending. Each row has a name, a Glide-loaded icon and a
 * rank badge image, and tapping it opens the entry's link through ACTION_VIEW, with a toast if
 * nothing can open it. The first two positions get their own badges, and every later position
 * shares a third.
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

public class TopTrendingAdapter extends RecyclerView.Adapter<TopTrendingAdapter.MyViewHolder> {

    private final Context context;
    ArrayList<String> dLink, dIcon, dName;

    public TopTrendingAdapter(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_top_trending, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The selected state lets a marquee-ellipsized title scroll; setting it before the text
        // has the same effect as after.
        holder.txtname.setSelected(true);
        holder.txtname.setText(dName.get(position));

        Glide.with(context)
                .load(dIcon.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgIcon);

        // The initial value is always replaced below. For example, positions 0 and 1 take ic_one
        // and ic_two, while 2, 3 and onward all take ic_three.
        int bgIcon = R.drawable.ic_one;

        if(position==0)
            bgIcon = R.drawable.ic_one;
        else if(position==1)
            bgIcon = R.drawable.ic_two;
        else
            bgIcon = R.drawable.ic_three;

        // The badge is a local drawable but still goes through Glide, so a recycled row's earlier
        // load into imgBGIcon is replaced by this one.
        Glide.with(context)
                .load(bgIcon)
                .placeholder(R.drawable.ic_one)
                .into(holder.imgBGIcon);


        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind time; ActivityNotFoundException from a link no
            // app handles turns into a toast.
            Uri uri = Uri.parse(dLink.get(position));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }

        });
        System.gc();
    }

    @Override
    public int getItemCount() {
        // The row count follows dLink, so dIcon and dName must be no shorter or binding throws
        // IndexOutOfBoundsException.
        return dLink.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon,imgBGIcon;
        TextView txtname;

        MyViewHolder(final View view) {
            super(view);

            imgIcon = view.findViewById(R.id.img_thumbnail);
            imgBGIcon = view.findViewById(R.id.imgBGIcon);

            txtname = view.findViewById(R.id.tv_title);



        }
    }
}
