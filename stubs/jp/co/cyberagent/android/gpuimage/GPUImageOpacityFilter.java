// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Multiplies each pixel's alpha by the opacity.
 */
public class GPUImageOpacityFilter extends GPUImageFilter {
    private float opacity = 1f;

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int alpha = clampChannel((pixels[i] >>> 24) * opacity);
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
    }
}
