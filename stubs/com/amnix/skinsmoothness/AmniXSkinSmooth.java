// Stand-in for the AmniX skin smoothing library (com.amnix.skinsmoothness): the real one is a
// native library that cannot run here. Smooths and whitens the stored bitmap's pixels on the CPU.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static final int RADIUS = 2;
    private static AmniXSkinSmooth instance;

    private int[] pixels;
    private int width;
    private int height;

    private AmniXSkinSmooth() {
    }

    public static synchronized AmniXSkinSmooth getInstance() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        width = copy.getWidth();
        height = copy.getHeight();
        pixels = new int[width * height];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * In this stub this does nothing, as does unInitSdk below. The library's native version
     * prepares its native processing.
     */
    public void initSdk() {
    }

    public void unInitSdk() {
    }

    /**
     * Blends each pixel with the mean of its (2 * RADIUS + 1) square neighbourhood, with weight
     * level / 10 (0 leaves the image unchanged, 10 or more gives the mean).
     */
    public void startSkinSmoothness(float level) {
        float weight = Math.max(0f, Math.min(1f, level / 10f));
        int n = 2 * RADIUS + 1;
        int[][] rowSums = new int[3][width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int p = pixels[y * width + clamp(x + k, width)];
                    for (int c = 0; c < 3; c++) {
                        rowSums[c][y * width + x] += (p >> (16 - 8 * c)) & 0xFF;
                    }
                }
            }
        }
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                int result = p & 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    int sum = 0;
                    for (int k = -RADIUS; k <= RADIUS; k++) {
                        sum += rowSums[c][clamp(y + k, height) * width + x];
                    }
                    float mean = sum / (float) (n * n);
                    int value = (p >> (16 - 8 * c)) & 0xFF;
                    result |= Math.round(value + (mean - value) * weight) << (16 - 8 * c);
                }
                out[y * width + x] = result;
            }
        }
        pixels = out;
    }

    /**
     * Moves each colour channel toward 255 by the level as a fraction (0.5 goes halfway).
     */
    public void startSkinWhiteness(float level) {
        float fraction = Math.max(0f, Math.min(1f, level));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int result = p & 0xFF000000;
            for (int c = 0; c < 3; c++) {
                int value = (p >> (16 - 8 * c)) & 0xFF;
                result |= Math.round(value + (255 - value) * fraction) << (16 - 8 * c);
            }
            pixels[i] = result;
        }
    }

    public Bitmap getBitmapAndFree() {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        pixels = null;
        return result;
    }

    private static int clamp(int i, int size) {
        return Math.max(0, Math.min(size - 1, i));
    }
}
