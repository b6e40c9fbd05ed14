/*
 * Binds a list of InstalledAppsData to rows that each show an app's icon and name, plus a switch
 * whose checked state is read from a boolean preference keyed by that app's package. Rows are
 * recycled through a ViewHolder stored as the view tag. Every switch shares one click listener
 * supplied by the caller, which finds the row from the position stored in the switch's tag.
 * Calling update swaps in a new list and redraws.
 */
package com.at.flashlight.torchlight.appData.advance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.appData.advance.model.InstalledAppsData;
import com.at.flashlight.torchlight.appData.advance.utils.Shared;

import java.util.ArrayList;

public class AdaptorInstalledApps extends BaseAdapter {

    /**
     * Replaced as a whole by update; it must be non-null because getCount reads its size.
     */
    ArrayList<InstalledAppsData> installedAppsList;

    View.OnClickListener onClickListener;

    Context context;

    /**
     * Caches the three row views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public SwitchCompat switchFlashEnable;
        public ImageView appIcon;
        public TextView appName;

        ViewHolder(View v) {
            switchFlashEnable = v.findViewById(R.id.switchFlashEnable);
            appIcon = v.findViewById(R.id.appIcon);
            appName = v.findViewById(R.id.appName);
        }
    }

    public AdaptorInstalledApps(Context context, ArrayList<InstalledAppsData> installedAppsList, View.OnClickListener onClickListener) {
        this.context = context;
        this.installedAppsList = installedAppsList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return installedAppsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_installed_apps, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still carries the previous app's icon, name, checked state and tag, so
        // all four are set again on every call.
        holder.appIcon.setImageDrawable(installedAppsList.get(i).getAppIcon());
        holder.appName.setText(installedAppsList.get(i).getAppName());
        // The key is the package name, so an app with no saved value shows its switch as off.
        holder.switchFlashEnable.setChecked(Shared.getInstance().getBooleanValueFromPreference(installedAppsList.get(i).getPackageName(), false, context));
        holder.switchFlashEnable.setOnClickListener(onClickListener);
        // The row position lets the click listener find the app
        holder.switchFlashEnable.setTag(i);

        return convertView;
    }

    public void update(ArrayList<InstalledAppsData> list) {
        installedAppsList = list;
        notifyDataSetChanged();
    }
}
