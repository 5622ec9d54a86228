// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage): the real library renders with
// OpenGL ES, which is absent under Robolectric, so this one applies the same filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Box blur of radius max(1, round(blurSize * 2)) on all four channels, edges clamped, done as a
 * horizontal then a vertical running sum.
 */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize;

    public GPUImageBoxBlurFilter() {
        this(1f);
    }

    public GPUImageBoxBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int radius = Math.max(1, Math.round(blurSize * 2));
        int[] rows = new int[pixels.length];
        blurLines(pixels, rows, width, height, 1, width, radius);
        blurLines(rows, pixels, height, width, width, 1, radius);
    }

    /**
     * Blurs `lines` lines of `length` pixels; pixel i of a line starting at s is at s + i * step,
     * and line j starts at j * lineStart.
     */
    private static void blurLines(int[] src, int[] dst, int length, int lines, int step, int lineStart,
                                  int radius) {
        int n = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStart;
            int[] sums = new int[4];
            for (int k = -radius; k <= radius; k++) {
                add(sums, src[start + clamp(k, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                int color = 0;
                for (int c = 0; c < 4; c++) {
                    color |= ((sums[c] + n / 2) / n) << (24 - 8 * c);
                }
                dst[start + i * step] = color;
                add(sums, src[start + clamp(i - radius, length) * step], -1);
                add(sums, src[start + clamp(i + radius + 1, length) * step], 1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            sums[c] += sign * ((color >>> (24 - 8 * c)) & 0xFF);
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
