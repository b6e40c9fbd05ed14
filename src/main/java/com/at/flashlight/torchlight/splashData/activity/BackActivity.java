package com.at.flashlight.torchlight.splashData.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.at.flashlight.torchlight.R;
import com.at.flashlight.torchlight.splashData.adapter.SkipExitAdapter;
import com.at.flashlight.torchlight.splashData.adapter.TopTrendingAdapter;

/**
 * Exit screen opened by back on the start screen. It shows the catalog apps that StartActivity
 * cached, as a grid and as a ranked list; exit closes the app and cancel returns to the start
 * screen.
 */
public class BackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        RecyclerView rvSkipExit = findViewById(R.id.rvSkipExit);
        rvSkipExit.setLayoutManager(new GridLayoutManager(this, 3));
        rvSkipExit.setAdapter(new SkipExitAdapter(this, StartActivity.listIcon, StartActivity.listUrl, StartActivity.listName));

        RecyclerView rvTopTrending = findViewById(R.id.rvTopTrending);
        rvTopTrending.setLayoutManager(new LinearLayoutManager(this));
        rvTopTrending.setAdapter(new TopTrendingAdapter(this, StartActivity.listUrl, StartActivity.listIcon, StartActivity.listName));

        findViewById(R.id.btnExit).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnCancel).setOnClickListener(v -> finish());
    }
}
