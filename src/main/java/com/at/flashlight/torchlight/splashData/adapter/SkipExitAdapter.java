/*
 * Binds parallel lists of app names, icon URLs and links into rows of row_item_skip_exit, each
 * with a blinking title and a Glide-loaded icon. Tapping a row opens its link with ACTION_VIEW.
 * The row count comes from the link list, so the name and icon lists must be at least as long.
 */
package com.at.flashlight.torchlight.splashData.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.at.flashlight.torchlight.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SkipExitAdapter extends RecyclerView.Adapter<SkipExitAdapter.MyViewHolder> {

    private final Context mcontext;
    ArrayList<String> dLink, dIcon, dName;


    /**
     * The argument order is icon, link, name, unlike StartAppAdapter and TopTrendingAdapter, which
     * take the link first. Swapping them at a call site still compiles but shows the wrong data.
     */
    public SkipExitAdapter(Context mcontext, ArrayList<String> dIcon, ArrayList<String> dLink, ArrayList<String> dName) {
        this.mcontext = mcontext;
        this.dIcon = dIcon;
        this.dLink = dLink;
        this.dName = dName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_skip_exit, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_title.setText(dName.get(position));
        // The animation is loaded and restarted on every bind, including when a row is recycled.
        holder.tv_title.startAnimation(AnimationUtils.loadAnimation(mcontext,R.anim.anim_blink));
        // Glide shows the launcher icon until the remote image arrives.
        Glide.with(mcontext).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.img_thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound. If no installed app can open
                // the link, startActivity throws ActivityNotFoundException, which is answered with
                // a toast.
                Uri uri = Uri.parse(dLink.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mcontext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mcontext, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        System.gc();
    }

    @Override
    public int getItemCount() {
        return dLink.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_thumbnail;
        TextView tv_title;

        MyViewHolder(final View view) {
            super(view);

            img_thumbnail = view.findViewById(R.id.img_thumbnail);
            tv_title = view.findViewById(R.id.tv_title);

        }
    }

}
