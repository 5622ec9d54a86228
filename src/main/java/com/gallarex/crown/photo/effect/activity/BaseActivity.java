package com.gallarex.crown.photo.effect.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gallarex.crown.photo.effect.utils.AisCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Common base of the app's screens: the image loader, the helpers and the photo to edit.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it is the photo of the latest screen opened with one.
     */
    private static Bitmap finalCropedImage;
    public Activity context;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public AisCommon aisCommon;
    public int mTypeBanner;

    public static Bitmap getFinalCropedImage() {
        return finalCropedImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        aisCommon = new AisCommon(this);
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The photo comes as the intent's data, file:// or content://; one that can't be read
        // gives null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            finalCropedImage = imageLoader.loadImageSync(uri.toString(), options);
        }
    }

    /**
     * Ad consent belongs to the ad service: the banner type is kept, and nothing loads into a
     * null container.
     */
    public void checkForConsent(Activity activity, int typeBanner, ViewGroup bannerContainer) {
        mTypeBanner = typeBanner;
    }
}
