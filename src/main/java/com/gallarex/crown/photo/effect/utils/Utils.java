package com.gallarex.crown.photo.effect.utils;

import android.content.Context;

/**
 * Shared holder of the editor's layout sizes ({width, height}); each getInstance call stores the
 * latest ones. ClipArt and TextArtView centre new items in the resize layout size.
 */
public class Utils {
    private static Utils instance;
    public int[] mainLayoutSize;
    public int[] resizeLayoutSize;

    private Utils() {
    }

    public static Utils getInstance(Context context, int[] mainLayoutSize, int[] resizeLayoutSize) {
        if (instance == null) {
            instance = new Utils();
        }
        instance.mainLayoutSize = mainLayoutSize;
        instance.resizeLayoutSize = resizeLayoutSize;
        return instance;
    }
}
