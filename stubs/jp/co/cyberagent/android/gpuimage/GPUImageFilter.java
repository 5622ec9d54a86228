// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    /**
     * Filters the ARGB pixels (row by row, width * height) in place. This one passes them through.
     */
    public void apply(int[] pixels, int width, int height) {
    }

    static int clampChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
