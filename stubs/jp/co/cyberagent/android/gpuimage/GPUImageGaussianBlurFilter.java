// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Approximates a Gaussian blur with three box-blur passes.
 */
public class GPUImageGaussianBlurFilter extends GPUImageBoxBlurFilter {

    public GPUImageGaussianBlurFilter(float blurSize) {
        super(blurSize);
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int pass = 0; pass < 3; pass++) {
            super.apply(pixels, width, height);
        }
    }
}
