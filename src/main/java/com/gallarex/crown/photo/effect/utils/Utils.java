package com.gallarex.crown.photo.effect.utils;

import android.content.Context;

/**
 * The editor's shared Utils instance, handed to each new ClipArt and TextArtView. The layout
 * sizes that getInstance receives are not kept: those items centre themselves in their parent
 * as it is laid out.
 */
public class Utils {
    private static Utils instance;

    private Utils() {
    }

    public static Utils getInstance(Context context, int[] mainLayoutSize, int[] resizeLayoutSize) {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }
}
