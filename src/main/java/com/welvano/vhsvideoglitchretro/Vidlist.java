/*
 * Lists the entries of the MovieEffects folder, newest first, in a three-column grid, or shows an
 * empty-state text when there are none. Names and the folder path go to VideoListAdapter as two
 * lists that match index by index. Both the back image and the back key return to CameraActivity
 * and finish this screen.
 */
package com.welvano.vhsvideoglitchretro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.videolist.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Vidlist extends AppCompatActivity {

    public RecyclerView videoList;
    public RecyclerView.Adapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_vidlist);
        String path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MovieEffects/").getAbsolutePath();
        ArrayList<String> vname = new ArrayList<String>();
        // Holds the same folder path once per file, in step with vname.
        ArrayList<String> vurl = new ArrayList<String>();
        File directory = new File(path);

        findViewById(R.id.imgback).setOnClickListener((View.OnClickListener) view -> {
            Intent gotohome1 = new Intent(Vidlist.this, CameraActivity.class);
            gotohome1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            gotohome1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gotohome1);
            finish();
        });


        // listFiles returns null when the folder is missing or unreadable, which is treated like
        // an empty folder; every entry is listed, not only MP4 files.
        File[] files = directory.listFiles();
        if (files != null) {
            if (files.length > 0) {
                // Newest files first
                Arrays.sort(files, new Comparator() {
                    public int compare(Object o1, Object o2) {

                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });
                for (int i = 0; i < files.length; i++) {
                    vname.add(files[i].getName());
                    vurl.add(path);
                }
            }
        }

        // Toggles between empty-state text and grid by whether any file was found.
        if (vurl.size() == 0) {

            findViewById(R.id.txt1).setVisibility(View.VISIBLE);
            findViewById(R.id.recycle1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txt1).setVisibility(View.GONE);
            findViewById(R.id.recycle1).setVisibility(View.VISIBLE);
        }

        videoList = (RecyclerView) findViewById(R.id.recycle1);
        videoList.setHasFixedSize(true);
        videoList.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        videoList.setLayoutManager(gridLayoutManager);

        videoAdapter = new VideoListAdapter(vname, this, vurl);
        videoList.setAdapter(videoAdapter);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }


    @Override
    public void onBackPressed() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK, since it is
        // not an activity.
        Intent intent = new Intent(this.getApplicationContext(), CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getApplicationContext().startActivity(intent);
        finish();
    }
}
