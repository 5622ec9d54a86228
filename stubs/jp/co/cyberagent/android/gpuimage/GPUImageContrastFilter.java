// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Per colour channel in 0..1: (c - 0.5) * contrast + 0.5, clamped; 1 leaves the image unchanged.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i] & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float c = ((pixels[i] >> shift) & 0xFF) / 255f;
                color |= clampChannel(((c - 0.5f) * contrast + 0.5f) * 255f) << shift;
            }
            pixels[i] = color;
        }
    }
}
