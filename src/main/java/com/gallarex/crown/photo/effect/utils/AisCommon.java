/*
 * Works through the activity given at construction: its resources for the display size, its
 * strings for the folder name and its UI thread for the ad. A snapshot from getBitmapFromView can
 * be passed to saveBitmapToGallery.
 */
package com.gallarex.crown.photo.effect.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.app.Ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen size, view snapshots and saving into the gallery.
 */
public class AisCommon {
    private Activity activity;

    public AisCommon(Activity activity) {
        this.activity = activity;
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width first, then height, in physical pixels for the current orientation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw; at 1080 by 540 the ARGB_8888 buffer takes about 2.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG with a unique name into Pictures/app_name, tells the media
     * scanner, then shows the editor's interstitial on the main thread.
     */
    public void saveBitmapToGallery(Bitmap bitmap, final Ads ads) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("AisCommon", "Image not saved", e);
            // If the write fails, including when the folder could not be made, the scan and the ad
            // are both skipped.
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ads.showInterstitialEditor();
            }
        });
    }
}
