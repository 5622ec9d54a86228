// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Overlay blend of the bitmap (scaled to the image size) on the image, weighted by the overlay
 * pixel's alpha; the image's alpha is kept.
 */
public class GPUImageOverlayBlendFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int[] overlay = new int[width * height];
        Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(overlay, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            float a = (overlay[i] >>> 24) / 255f;
            int color = pixels[i] & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float base = ((pixels[i] >> shift) & 0xFF) / 255f;
                float blend = ((overlay[i] >> shift) & 0xFF) / 255f;
                float mixed = base < 0.5f ? 2 * base * blend : 1 - 2 * (1 - base) * (1 - blend);
                color |= clampChannel((base * (1 - a) + mixed * a) * 255f) << shift;
            }
            pixels[i] = color;
        }
    }
}
