/*
 * Checks the editor's effect panels end to end on the grey-and-red photo: fx filters, lights,
 * overlays, frames, the oval blur, the ratio layouts, smoothing and whitening. Most tests open a
 * panel with click, choose an item with tapItem or a level with slide, then read pixels of the
 * shown bitmap. Item 0 of each list is expected to restore the plain photo. Filters and whitening
 * are checked for exact colours. Lights and overlays are checked only for relative change, through
 * distance.
 */
package com.gallarex.crown.photo.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gallarex.crown.photo.effect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EffectsTest extends EditorTestBase {

    /**
     * Pixel (10, 50) lies deep in the grey half, so it reads GREY while no effect is applied.
     */
    private int left() {
        return picture().getPixel(10, 50);
    }

    /**
     * Sums the absolute differences of red, green and blue, ignoring alpha. For example, GREY
     * against rgb(116, 116, 116) gives 4 + 4 + 4 = 12, and the result is 0 only when all three
     * channels match.
     */
    private static int distance(int colour, int other) {
        return Math.abs(Color.red(colour) - Color.red(other))
                + Math.abs(Color.green(colour) - Color.green(other))
                + Math.abs(Color.blue(colour) - Color.blue(other));
    }

    @Test
    public void anFxFilterChangesThePictureAndItemZeroGivesItBack() throws Exception {
        openPhoto();
        click(R.id.rl_fx);
        tapItem(R.id.hl_fx, 1);
        // Filter 1 is expected to take 4 off each grey channel, and filter 2 to add 15.
        assertEquals(Color.rgb(116, 116, 116), left());
        tapItem(R.id.hl_fx, 2);
        assertEquals(Color.rgb(135, 135, 135), left());
        tapItem(R.id.hl_fx, 0);
        assertEquals(GREY, left());

        View list = view(R.id.hl_fx);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The finger goes down 100 px into the list and comes up 95 px to the left, so it starts
        // and ends over different places. The list must treat this as a drag, not a selection.
        touch(list.getRootView(), MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 5);
        touch(list.getRootView(), MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5);
        touch(list.getRootView(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
        idle();
        assertEquals("a drag picks nothing", GREY, left());
    }

    @Test
    public void aLightIsBlendedAtLevelFourThenAsTheBarSays() throws Exception {
        openPhoto();
        click(R.id.rl_texture);
        tapItem(R.id.hl_light, 1);
        // The distance right after the tap is the baseline. Raising the bar to 6 must increase it
        // and lowering it to 1 must decrease it, so the blend strength is checked to follow the
        // bar without fixing exact colours.
        int levelFour = distance(GREY, left());
        assertTrue(levelFour > 0);
        assertEquals(View.VISIBLE, view(R.id.seekOpacity).getVisibility());
        slide(R.id.seekbarOpacity, 6);
        assertTrue(distance(GREY, left()) > levelFour);
        slide(R.id.seekbarOpacity, 1);
        assertTrue(distance(GREY, left()) < levelFour);
        tapItem(R.id.hl_light, 0);
        assertEquals(GREY, left());
    }

    @Test
    public void anOverlayIsBlendedAsTheBarSaysAndItemZeroRemovesIt() throws Exception {
        openPhoto();
        click(R.id.rl_overlays);
        tapItem(R.id.hl_overlays, 1);
        // The distance right after choosing an overlay must shrink once the overlay bar is moved
        // to 1.
        int full = distance(GREY, left());
        assertTrue(full > 0);
        slide(R.id.seekbarOverlay, 1);
        assertTrue(distance(GREY, left()) < full);
        tapItem(R.id.hl_overlays, 0);
        assertEquals(GREY, left());
    }

    @Test
    public void aFrameIsDrawnOverThePictureAndDoneOnlyClosesThePanel() throws Exception {
        openPhoto();
        click(R.id.rl_frame);
        tapItem(R.id.hl_frame, 1);
        ViewGroup frames = view(R.id.hl_frame);
        // The chosen frame row is expected to take the indigoSelected background colour.
        assertEquals(editor.getColor(R.color.indigoSelected),
                ((ColorDrawable) frames.getChildAt(1).getBackground()).getColor());
        // The left edge column must change once a frame is drawn, while (50, 50), inside the
        // frame, must stay grey.
        assertNotEquals(GREY, picture().getPixel(1, 50));
        assertEquals(GREY, picture().getPixel(50, 50));
        tapItem(R.id.hl_frame, 0);
        assertEquals(GREY, picture().getPixel(1, 50));
        // The dialog count before Done must match the count after it, which shows that Done only
        // hides the frame panel and opens no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.iv_done);
        assertEquals(View.GONE, view(R.id.layout_frame).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theOvalBlurKeepsASharpCircleAtTheTapUntilReset() throws Exception {
        openPhoto();
        click(R.id.rl_blur_circle);
        click(R.id.ll_oval_xs);
        View picture = view(R.id.iv_gestureView);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // The finger goes down at the horizontal middle of the picture, 1 px below its top.
        touch(picture.getRootView(), MotionEvent.ACTION_DOWN, at[0] + picture.getWidth() / 2f, at[1] + 1);
        touch(picture.getRootView(), MotionEvent.ACTION_UP, at[0] + picture.getWidth() / 2f, at[1] + 1);
        idle();
        // Column 99 is the last grey column and touches the red half. Any blur there pulls in red
        // and changes the pixel, while a pixel kept sharp stays exactly GREY.
        assertEquals(GREY, picture().getPixel(99, 1));
        assertNotEquals(GREY, picture().getPixel(99, 99));
        click(R.id.ll_oval_reset);
        assertEquals(GREY, picture().getPixel(99, 99));
    }

    @Test
    public void theRatiosShapeTheEditingArea() throws Exception {
        openPhoto();
        click(R.id.rl_instagram);
        View area = view(R.id.resize_layout);
        // The main layout's width is the reference: the square ratio must give width by width, and
        // the original ratio must give width by width / 2, matching the photo's 200x100 shape.
        int width = view(R.id.main_layout).getWidth();
        click(R.id.ll_ratio_insta);
        assertEquals(width, area.getWidth());
        assertEquals(width, area.getHeight());

        click(R.id.ll_ratio_rectangle);
        Bitmap window = picture();
        // With the rectangle ratio, the shown bitmap is expected to be transparent at the centre
        // (width / 2, width / 2) and opaque near the corner, and the move-image control must
        // become visible.
        assertEquals(0, Color.alpha(window.getPixel(width / 2, width / 2)));
        assertEquals(255, Color.alpha(window.getPixel(2, 2)));
        assertEquals(View.VISIBLE, view(R.id.iv_move_img).getVisibility());

        click(R.id.ll_ratio_original);
        assertEquals(width, area.getWidth());
        assertEquals(width / 2, area.getHeight());
    }

    @Test
    public void smoothingAppliesTheBarLevelUnderTheChosenEffects() throws Exception {
        openPhoto();
        click(R.id.rl_fx);
        tapItem(R.id.hl_fx, 1);
        click(R.id.rl_smooth);
        // With the stub smoother at level 10, each pixel becomes its 5x5 mean. At (10, 50) every
        // neighbour is the same filtered grey, so 116 survives. At (99, 50) the window covers
        // columns 97 to 101, two of them red, so the pixel must change.
        slide(R.id.seekbar_seekbarsmooth, 10);
        assertEquals(Color.rgb(116, 116, 116), left());
        assertNotEquals(Color.rgb(116, 116, 116), picture().getPixel(99, 50));
    }

    @Test
    public void whiteningLightensThePicture() throws Exception {
        openPhoto();
        // The stub's whitening at fraction 0.5 turns 120 into 120 + 135 * 0.5 = 187.5, which
        // rounds to 188.
        editor.onWhiteChanged(5);
        idle();
        assertEquals(Color.rgb(188, 188, 188), left());
    }
}
