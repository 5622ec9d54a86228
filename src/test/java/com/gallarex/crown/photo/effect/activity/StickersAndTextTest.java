/*
 * Tests the layer rl_add_sticker, which holds the added ClipArt and TextArtView children with the
 * newest last. For stickers, a category tap and then an item tap adds one at the centre, a drag
 * moves it, a tap raises it to the last child, and clicking its child 1 removes it. For text,
 * opening the text panel adds a default text in DejaVuSans. Font taps, colour-picker dialogs and
 * alignment buttons then restyle the selected text, a double tap opens an edit dialog, and text
 * tools show a toast when no text is selected.
 */
package com.gallarex.crown.photo.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.customview.ClipArt;
import com.gallarex.crown.photo.effect.customview.TextArtView;
import com.gallarex.crown.photo.effect.utils.JSONResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StickersAndTextTest extends EditorTestBase {

    /**
     * Returns the last child of the layer, where the newly added sticker is expected to be.
     */
    private ClipArt addSticker(int category, int position) {
        tapItem(R.id.hl_sticker_category, category);
        tapItem(R.id.hl_stickers, position);
        ViewGroup stickers = view(R.id.rl_add_sticker);
        return (ClipArt) stickers.getChildAt(stickers.getChildCount() - 1);
    }

    @Test
    public void aStickerIsAddedMovedBroughtToFrontAndClosed() throws Exception {
        openPhoto();
        click(R.id.rl_stickers);
        ClipArt first = addSticker(0, 0);
        ViewGroup stickers = view(R.id.rl_add_sticker);
        // The 2 px tolerance absorbs rounding when the centre is worked out from position and
        // size.
        assertEquals(stickers.getWidth() / 2f, first.getX() + first.getWidth() / 2f, 2);
        assertEquals(stickers.getHeight() / 2f, first.getY() + first.getHeight() / 2f, 2);
        ClipArt second = addSticker(1, 1);
        assertEquals(2, stickers.getChildCount());
        ViewGroup categories = view(R.id.hl_sticker_category);
        // The tapped category row is expected to take the textLightIndigo background.
        assertEquals(editor.getColor(R.color.textLightIndigo),
                ((ColorDrawable) categories.getChildAt(1).getBackground()).getColor());

        float x = second.getX();
        int[] at = new int[2];
        second.getLocationInWindow(at);
        View root = second.getRootView();
        // No idle runs between these events. The 40 px drag to the right must move the sticker by
        // the same amount, within 1 px, at once.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 45, at[1] + 5);
        touch(root, MotionEvent.ACTION_UP, at[0] + 45, at[1] + 5);
        assertEquals(x + 40, second.getX(), 1);

        tap(first);
        // Tapping the first sticker must move it to index 1, the top of the two. Clicking its
        // child 1 then removes it, leaving only the second sticker at index 0.
        assertSame(first, stickers.getChildAt(1));
        first.getChildAt(1).performClick();
        assertEquals(1, stickers.getChildCount());
        assertSame(second, stickers.getChildAt(0));
    }

    private TextArtView text() {
        ViewGroup items = view(R.id.rl_add_sticker);
        return (TextArtView) items.getChildAt(items.getChildCount() - 1);
    }

    /**
     * Opens the colour tool's dialog, taps the picker's top middle and confirms. The selected
     * colour is left in lastPicked for the caller to compare.
     */
    private void pickColour(int toolId) {
        click(toolId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        int[] at = new int[2];
        picker.getLocationInWindow(at);
        View root = picker.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, at[0] + picker.getWidth() / 2, at[1] + 5);
        touch(root, MotionEvent.ACTION_UP, at[0] + picker.getWidth() / 2, at[1] + 5);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotEquals(0, picker.getSelectedColor());
        lastPicked = picker.getSelectedColor();
    }

    /**
     * Written only by pickColour and read by the test after each call. JUnit makes a new instance
     * for each test, so it starts at 0 every time.
     */
    private int lastPicked;

    @Test
    public void aTextIsAddedAndGetsFontColoursAndAlignment() throws Exception {
        openPhoto();
        click(R.id.rl_text);
        TextArtView text = text();
        ViewGroup area = view(R.id.rl_add_sticker);
        assertEquals(area.getWidth() / 2f, text.getX() + text.getWidth() / 2f, 2);
        assertEquals(area.getHeight() / 2f, text.getY() + text.getHeight() / 2f, 2);
        assertEquals(JSONResponse.DEFAULT_TEXT, text.getText().toString());
        assertEquals("DejaVuSans.ttf", text.getFontFile());

        click(R.id.ll_addtext);
        tapItem(R.id.hl_font, 1);
        // The same view is still last, so the font tap restyled the selected text instead of
        // adding a new one.
        assertSame(text, text());
        assertEquals("DejaVuSerif.ttf", text.getFontFile());

        pickColour(R.id.ll_textcolor);
        assertEquals(lastPicked, text.getCurrentTextColor());
        pickColour(R.id.ll_textbgcolor);
        assertEquals(lastPicked, ((ColorDrawable) text.getBackground()).getColor());

        click(R.id.ll_textalignment);
        click(R.id.ll_alignright);
        // Right alignment is expected to keep the vertical centring.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
    }

    @Test
    public void aFontTapWithNoTextSelectedAddsATextInThatFont() throws Exception {
        openPhoto();
        click(R.id.rl_text);
        click(R.id.ll_addtext);
        // Tapping the picture deselects the text. The font tap must then add a second text in the
        // chosen font instead of restyling the first.
        tap(view(R.id.iv_gestureView));
        tapItem(R.id.hl_font, 1);
        ViewGroup items = view(R.id.rl_add_sticker);
        assertEquals(2, items.getChildCount());
        assertEquals("DejaVuSerif.ttf", text().getFontFile());
    }

    @Test
    public void aDoubleTapChangesTheWords() throws Exception {
        openPhoto();
        click(R.id.rl_text);
        TextArtView text = text();
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // idle would run 1100 ms and split the taps apart. Only 100 ms pass between the two
        // down-up pairs, so together they can count as a double tap.
        for (int i = 0; i < 2; i++) {
            touch(text.getRootView(), MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
            touch(text.getRootView(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Unlike the colour dialogs, which use the AppCompat AlertDialog, the edit dialog is the
        // framework AlertDialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hello", text.getText().toString());
    }

    @Test
    public void theTextToolsSayWhenNoTextIsSelected() throws Exception {
        openPhoto();
        click(R.id.rl_text);
        tap(view(R.id.iv_gestureView));
        // The dialog count must not change, which proves the colour tool reports the missing
        // selection through a toast with its own texttoast view instead of opening the picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.ll_textcolor);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast);
        assertEquals("Text Not Selected.", toast.getText().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
