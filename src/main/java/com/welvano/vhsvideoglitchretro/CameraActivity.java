/*
 * Shows a live camera preview through a render pipeline with one chosen effect, and records that
 * rendered output to timestamped MP4 files under MovieEffects. startCamera opens the camera, sets
 * orientation, sizes and focus, builds a pipeline for the current appType, and takes its
 * VideoRecorder layer, which the record button and stopRecording then drive. Effect choices arrive
 * as a local "custom-message" broadcast whose "apptype" extra rebuilds the pipeline, while
 * onResume and the switch-camera button rebuild it with the stored cameraId and appType. A
 * "prefadcount" counter in shared preferences counts start presses, and from four onward a loaded
 * rewarded ad must be offered before recording starts.
 */
package com.welvano.vhsvideoglitchretro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gl.GlHelper;
import app.camera.core.BaseActivity;
import app.camera.core.CameraPipeline;
import app.camera.core.CancelClickListener;
import app.camera.core.EffectAdapter;
import app.camera.core.ExitListener;
import app.camera.core.OkClickListener;
import app.camera.core.RecordingStarter;
import app.camera.core.StartRecordingTask;
import app.camera.core.ThankYouListener;
import app.camera.core.pipeline.RenderBuilder;
import app.camera.core.render.RenderResult;
import app.camera.core.render.view.ViewScale;
import app.camera.core.media.encoder.RecordingListener;
import app.camera.core.media.encoder.VideoRecorder;
import app.gl.BaseLayer;

import app.camera.effects.EffectRenderer;
import app.camera.effects.OffsetEffect;
import app.camera.effects.ShaderSourceLoader;
import app.camera.effects.SliderEffect;
import app.camera.effects.SliderShaderLayer;
import app.camera.effects.SpiralOffsetEffect;
import app.camera.effects.WaveEffect;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.progressindicator.ProgressIndicator;
import com.welvano.vhsvideoglitchretro.core.environment.TextureFitView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity implements RewardedVideoAdListener {



    /**
     * Pipeline built by the latest startCamera; its layers list is searched there for the
     * recorder.
     */
    public RenderResult renderer;
    public ProgressIndicator progressIndicator;
    /**
     * Enabled in onResume and disabled in onPause; it writes the orientation field.
     */
    public OrientationTracker orientationTracker;

    public Camera camera;
    /**
     * Last device rotation snapped by OrientationTracker to 0, 90, 180 or 270.
     */
    public int orientation;
    /**
     * Camera index passed to Camera.open; it starts at 1 and the effect receiver resets it to 0 or
     * 1 by effect type. startCamera lowers it to 0 on a device with one camera.
     */
    public int cameraId = 1;
    public TextureFitView renderView;
    public ImageButton recordButton;
    /**
     * Effect type passed to startCamera: 0 builds the plain pipeline, 1 to 9 each add effect
     * layers; the broadcast receiver sets it.
     */
    public Integer appType = 0;
    /**
     * VideoRecorder layer of the current pipeline, replaced on each startCamera.
     */
    public VideoRecorder recorder;
    public boolean recording = false;
    /**
     * File the current or last recording writes; the record button hands it to the media scanner
     * after stopping.
     */
    public String outputPath = "";
    /**
     * Drawable ids for the effect list, in display order.
     */
    public ArrayList<Integer> iconIds;
    public RecyclerView iconList;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter iconAdapter;
    public MediaPlayer mediaPlayer;
    public RewardedVideoAd rewardedAd;
    public SharedPreferences prefs;
    /**
     * adShown is "yes" when a start press may record at once and "no" while the ad dialog decides;
     * it is compared case-insensitively.
     */
    public String prefsName = "mypreferences", adShown = "no";


    /**
     * Back does not close the screen itself; it shows a cancelable dialog and only the "Yes"
     * listener acts.
     */
    @Override
    public void onBackPressed() {
        View view = getLayoutInflater().inflate(R.layout.exitalert, null);
        new AlertDialog.Builder(this).setTitle("").setCancelable(true).setView(view)
                .setPositiveButton("Yes", new ExitListener(this)).setNegativeButton("No", null).create().show();
    }

    /**
     * Sets up ads, the effect receiver, views, the effect list and button handlers; the camera is
     * opened in onResume, which runs after this.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_filter);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The ad is requested here so that one may be loaded by the time the first record press
        // checks isLoaded.
        rewardedAd.setRewardedVideoAdListener(this);

        loadRewardedAd();

        // Registered here and removed in onDestroy, so effect choices are received for the whole
        // life of the activity, paused or not.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("custom-message"));

        renderView = findViewById(R.id.render_view);

        recordButton = findViewById(R.id.record);

        progressIndicator = findViewById(R.id.progress1);
        progressIndicator.setVisibility(View.GONE);
        progressIndicator.setProgressCompat(0, true);

        iconIds = new ArrayList<>(25);
        // getIdentifier returns 0 for a name with no drawable, and that 0 would be added as is.
        iconIds.add(getResources().getIdentifier("iconno", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("icondisco1", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("icondisco2", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconvhs", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconmirror1", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconmirror2", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconneon", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconbutterfly", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconwaves", "drawable", getPackageName()));
        iconIds.add(getResources().getIdentifier("iconbubble", "drawable", getPackageName()));


        iconList = findViewById(R.id.recycle1);
        iconList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        iconList.setLayoutManager(layoutManager);
        iconAdapter = new EffectAdapter(iconIds, this);
        iconList.setAdapter(iconAdapter);

        renderView.setScaleType(ViewScale.ScaleType.CENTER_CROP);

        orientationTracker = new OrientationTracker(this);

        findViewById(R.id.switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through camera indices: with two cameras, 1 becomes 0 and 0 becomes 1.
                cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                // A recording in progress is finished before its camera and pipeline are replaced.
                stopRecording();
                releaseCamera();
                startCamera(cameraId, appType);
            }
        });


        findViewById(R.id.button_storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released and this activity finishes once Vidlist is started.
                releasePlayer();
                Intent intent = new Intent(CameraActivity.this, Vidlist.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });


        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no recorder built the press does nothing; otherwise it stops an active
                // recording or tries to start one.
                if (recorder != null) {
                    if (recorder.isRecording()) {

                        if (recorder != null) {
                            recorder.stop();
                        }

                        Toast.makeText(CameraActivity.this, "Video Saved...", Toast.LENGTH_SHORT).show();
                        recording = false;
                        progressIndicator.setVisibility(View.GONE);
                        progressIndicator.setProgressCompat(0, true);

                        // Hands the finished file to the media scanner so other apps can list it.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(outputPath).toString()}, new String[]{"video/mp4"}, null);

                    } else {

                        adShown = "no";
                        // The count defaults to 4, so on a fresh install the first press already
                        // reaches the ad check.
                        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        int prefadcount = prefs.getInt("prefadcount", 4);

                        // A count of 4 or more with a loaded ad shows the dialog and leaves
                        // adShown "no", so this press does not record; a lower count or no loaded
                        // ad sets "yes" and records now.
                        if (prefadcount >= 4 && rewardedAd.isLoaded()) {

                            View dialogView = getLayoutInflater().inflate(R.layout.adalert, null);

                            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this).setTitle("").setCancelable(false).setView(dialogView).setPositiveButton("OK", new OkClickListener(CameraActivity.this)).setNegativeButton("Cancel", new CancelClickListener(CameraActivity.this)).create();

                            alertDialog.show();

                        } else {
                            adShown = "yes";
                        }

                        SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                        // The count rises on every start press, whether or not the dialog
                        // appeared; onRewarded sets it back to 0.
                        editor.putInt("prefadcount", prefadcount + 1);
                        editor.apply();

                        if (adShown.equalsIgnoreCase("yes")) {
                            if (recorder != null) {

                                try {
                                    // Each start takes a new timestamped file, so a second
                                    // recording does not overwrite the first.
                                    outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MovieEffects/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + ".mp4";
                                    recorder.outputPath = outputPath;
                                    recorder.start();
                                } catch (Exception e) {
                                    // Nothing records, so the UI is left as it was.
                                    e.printStackTrace();
                                    return;
                                }

                                Toast.makeText(CameraActivity.this, "Recording...", Toast.LENGTH_SHORT).show();
                                recording = true;
                                progressIndicator.setVisibility(View.VISIBLE);
                                Handler handler = new Handler(Looper.getMainLooper());
                                StartRecordingTask runnables = new StartRecordingTask(CameraActivity.this, handler);

                                // The task runs on the main thread right after this click handler
                                // returns, and receives the same handler.
                                handler.postDelayed(runnables, 0L);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Handles an effect choice: any running recording is stopped first, then camera and pipeline
     * are rebuilt for the new type, with type 7 on camera 0 and other real types on camera 1.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            stopRecording();
            appType = intent.getIntExtra("apptype", 0);
            // Types -2 and -3 both fall back to the plain pipeline with no effect, and appType
            // becomes 0 so that a resume or camera switch builds that pipeline again.
            if (appType == -2) {
                appType = 0;
                startCamera(cameraId, appType);
            } else if (appType == -3) {
                appType = 0;
                startCamera(cameraId, appType);
            } else if (appType == 7) {
                // Stored in the field so later rebuilds from onResume or the switch button keep
                // this camera.
                cameraId = 0;
                startCamera(cameraId, appType);
            } else {
                cameraId = 1;
                startCamera(cameraId, appType);
            }

        }
    };

    @Override
    public void onDestroy() {
        // Camera and player are released, and the receiver removed so no broadcast rebuilds the
        // pipeline after destruction.
        super.onDestroy();
        releaseCamera();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        releasePlayer();
        stopRecording();
    }

    @Override
    public void onResume() {
        // The camera was released in onPause, so it is reopened here with the stored id and type.
        super.onResume();
        orientationTracker.enable();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        startCamera(cameraId, appType);

        // Builds the key and appends its reversed bytes followed by "1"
        GlHelper.keySeed = "";
        GlHelper.keySeed += "^&*";
        GlHelper.keySeed += "#$%";
        GlHelper.keySeed += "@";
        // Reverses by byte index; the characters added above are single-byte, so an "ab" would
        // become "ba" and the length is kept.
        byte[] b_array = GlHelper.keySeed.getBytes();
        byte[] b_array2 = new byte[b_array.length];
        for (int i = 0; i < b_array.length; i++) {
            b_array2[i] = b_array[b_array.length - i - 1];
        }
        GlHelper.keySeed += new String(b_array2);
        GlHelper.keySeed += "1";

    }

    /**
     * Callers pass this.cameraId, and the fallback below writes both parameter and field, so the
     * later checks on this.cameraId see the opened camera.
     */
    public final void startCamera(int cameraId, int type) {
        releaseCamera();

        // A device with a single camera has only index 0.
        if (cameraId >= Camera.getNumberOfCameras()) {
            cameraId = this.cameraId = 0;
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();

        // Portrait example: camera 1 with sensor orientation 270 gets display rotation 360 - 270 =
        // 90, and camera 0 with sensor orientation 90 gets 90.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, info);
            parameters.set("orientation", "portrait");
            int rotation;
            if (this.cameraId == 1) {
                parameters.set("rotation", 270);
                rotation = 360 - info.orientation;
            } else {
                parameters.set("rotation", 90);
                rotation = info.orientation;
            }

            camera.setDisplayOrientation(rotation);
            renderView.setOrientationMode(0);
        } else {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
            renderView.setOrientationMode(1);
        }


        // 1280x720 is requested only where the camera lists it, since setParameters rejects an
        // unsupported size; otherwise the camera's own size stays.
        Camera.Size hdSize = camera.new Size(1280, 720);
        // contains relies on Camera.Size.equals, which compares width and height, so this new
        // instance matches a listed one.
        if (parameters.getSupportedPreviewSizes().contains(hdSize)) {
            parameters.setPreviewSize(1280, 720);
        }
        if (parameters.getSupportedPictureSizes().contains(hdSize)) {
            parameters.setPictureSize(1280, 720);
        }
        parameters.setJpegQuality(100);


        List<String> FocusModes = parameters.getSupportedFocusModes();
        // getSupportedFocusModes may return null, which the check guards.
        if (FocusModes != null && FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // setParameters throws when it rejects a value, which is why sizes and focus are set only
        // when listed.
        camera.setParameters(parameters);

        releasePlayer();


        File dir = new File(Environment.getExternalStorageDirectory() + "/MovieEffects");
        if (!dir.exists()) {
            // mkdir creates only this last folder, under the external storage root.
            dir.mkdir();
        }
        // The name is year and month, underscore, day, dash, then hours, minutes and seconds; two
        // rebuilds in one second give the same name.
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MovieEffects/" + new SimpleDateFormat("yyyyMM_dd-HHmmss").format(new Date()) + ".mp4";

        // Every type builds the same camera source and recorder and differs only in effect layers,
        // type 3 adding two; a type outside 0 to 9 builds nothing and leaves the previous
        // renderer.
        if (type == 0) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 1) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new SliderShaderLayer());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 2) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new OffsetEffect());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 3) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new WaveEffect());
            builder.addEffect(new EffectRenderer(this, "noise"));
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 4) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new SpiralOffsetEffect());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 5) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new ShaderSourceLoader());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 6) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new EffectRenderer(this, "neon"));
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 7) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new EffectRenderer(this, "butterfly"));
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 8) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new SliderEffect());
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        } else if (type == 9) {
            RenderBuilder builder = CameraPipeline.create(camera, camera.getParameters().getPreviewSize());
            builder.addEffect(new EffectRenderer(this, "bubble"));
            builder.enableRecording(outputPath, true, true);
            renderer = builder.build(renderView);
        }

        List<BaseLayer> layers = renderer.layers;
        // The last VideoRecorder layer in the list becomes the recorder.
        for (BaseLayer layer : layers) {
            if (layer instanceof VideoRecorder) {
                recorder = (VideoRecorder) layer;

            }
        }

        recorder.listener = new RecordingListener() {
            @Override
            public void onStart() {
                // RecordingStarter is run on the UI thread and receives this listener.
                runOnUiThread(new RecordingStarter(this));
                Log.e("Camera", "onStart");
            }

            @Override
            public void onStop() {
                Log.e("Camera", "onStop");
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
    }

    @Override
    public void onPause() {
        // The camera is released so other apps can use it while paused; recording is stopped last.
        super.onPause();
        orientationTracker.disable();
        releaseCamera();
        releasePlayer();
        stopRecording();
    }

    /**
     * Safe to repeat: the null check and reset let startCamera, onPause and onDestroy call it in
     * any order.
     */
    public final void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops only an active recording and resets the progress, like the record button but without a
     * toast or media scan.
     */
    public final void stopRecording() {

        if (recorder.isRecording()) {
            if (recorder != null) {
                recorder.stop();
            }
            recording = false;
            progressIndicator.setVisibility(View.GONE);
            progressIndicator.setProgressCompat(0, true);
        }
    }


    /**
     * Updates orientation only when a reading moves at least 50 degrees from the stored value, so
     * small wobbles near a boundary do not flip it.
     */
    public class OrientationTracker extends OrientationEventListener {

        public OrientationTracker(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            if (degrees == ORIENTATION_UNKNOWN) return;

            int lastValue = CameraActivity.this.orientation;
            boolean changed = false;
            if (lastValue == ORIENTATION_UNKNOWN) {
                changed = true;
            } else {
                // Example: stored 0 and reading 350 give delta 350 and remainder min(350, 10) =
                // 10, under 50, so nothing changes.
                int delta = Math.abs(degrees - lastValue);
                int remainder = Math.min(delta, 360 - delta);
                boolean unchanged = remainder < 50;

                changed = !unchanged;
            }

            // Snap to the nearest multiple of 90 degrees
            if (changed) {
                // Example: reading 60 gives (105 / 90) * 90 % 360 = 90; reading 320 gives 360 %
                // 360 = 0.
                CameraActivity.this.orientation = (degrees + 45) / 90 * 90 % 360;
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }


    @Override
    public void onRewardedVideoStarted() {

    }


    @Override
    public void onRewarded(RewardItem reward) {
        // The reward sets adShown and resets the count, so the next four start presses read counts
        // 0 to 3 and record without the ad check.
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this).setTitle("").setMessage("Thank You !! Now Enjoy the App.").setCancelable(false).setPositiveButton("OK", new ThankYouListener(CameraActivity.this)).create();

        alertDialog.show();
        adShown = "yes";
        SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt("prefadcount", 0);
        editor.apply();
    }


    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad so one may be ready at a later check.
        loadRewardedAd();
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }


    @Override
    public void onRewardedVideoCompleted() {

    }


    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    /**
     * Requests an ad only when none is loaded.
     */
    public final void loadRewardedAd() {

        if (!rewardedAd.isLoaded()) {

            AdRequest adRequest =
                    new AdRequest.Builder().build();
            rewardedAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest);
        }
    }

    /**
     * Safe to repeat; onResume creates a new player when this left it null.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
