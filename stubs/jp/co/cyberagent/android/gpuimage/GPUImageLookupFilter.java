// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup in a 512x512 table of 8x8 tiles of 64x64: blue picks the tile, red and green the
 * x and y inside it (nearest sampling). The image's alpha is kept.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int[] table = new int[512 * 512];
        bitmap.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int tile = Math.round((p & 0xFF) * 63 / 255f);
            int x = (tile % 8) * 64 + Math.round(((p >> 16) & 0xFF) * 63 / 255f);
            int y = (tile / 8) * 64 + Math.round(((p >> 8) & 0xFF) * 63 / 255f);
            pixels[i] = (p & 0xFF000000) | (table[y * 512 + x] & 0xFFFFFF);
        }
    }
}
