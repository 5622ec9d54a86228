/*
 * Drives the editor through Robolectric with the helpers of EditorTestBase and checks what a user
 * sees. It covers the photo opening from a file or a content URI, an unreadable photo closing the
 * screen, tab and back-button navigation, the hold-to-compare button, and saving the editing area
 * once storage permission is granted.
 */
package com.gallarex.crown.photo.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.gallarex.crown.photo.effect.R;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

public class EditeurActivityTest extends EditorTestBase {

    @Test
    public void opensThePhotoFittedToTheEditingArea() throws Exception {
        openPhoto();
        assertEquals(GREY, picture().getPixel(10, 10));
        View area = view(R.id.resize_layout);
        View main = view(R.id.main_layout);
        assertEquals(main.getWidth(), area.getWidth());
        // The area takes the main layout's full width and half of that as its height, e.g. 1080 by
        // 540.
        assertEquals(area.getWidth() / 2, area.getHeight());
        AdapterView<?> frames = view(R.id.hl_frame);
        assertEquals(3, frames.getAdapter().getCount());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void opensAContentUri() throws Exception {
        Uri uri = Uri.parse("content://photos/1");
        byte[] photo = Files.readAllBytes(photoFile().toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(photo));
        open(uri);
        assertEquals(Color.RED, picture().getPixel(150, 10));
    }

    @Test
    public void aTabTogglesItsPanelAndIgnoresClicksForASecond() throws Exception {
        openPhoto();
        View fx = view(R.id.rl_fx);
        View panel = view(R.id.layout_fx);
        fx.performClick();
        // The second click comes while the editor's lock is still on, so it is ignored and the
        // panel that the first click opened stays visible.
        fx.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle();
        // After idle the lock has lapsed, and a click closes the panel again.
        click(R.id.rl_fx);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheEditor() {
        // The loader gives null for a missing file, and the editor finishes during setup.
        open(Uri.fromFile(new File("/no/such/photo.png")));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void theOriginalShowsOnlyWhilePressed() throws Exception {
        openPhoto();
        View compare = view(R.id.iv_originalImage);
        View original = view(R.id.iv_gestureViewOriginal);
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, original.getVisibility());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, original.getVisibility());
    }

    /**
     * Presses a button of the latest dialog, which must be an androidx AlertDialog, then idles so
     * the work the button posts runs.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void savesTheEditingAreaAfterTheInterstitialCloses() throws Exception {
        openPhoto();
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), editor.getString(R.string.app_name));
        // Done asks for confirmation first; the positive answer then requests storage permission
        // through Dexter.
        click(R.id.iv_done);
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dexter asks from its own activity, so building that activity from the captured intent,
        // with the permissions already granted, completes the request.
        Robolectric.buildActivity(DexterActivity.class,
                shadowOf(editor).getNextStartedActivity()).create();
        // Nothing is written until the posted work runs.
        assertFalse(folder.exists());
        idle();

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap image;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            image = BitmapFactory.decodeStream(in);
        }
        assertEquals(view(R.id.resize_layout).getWidth(), image.getWidth());
        // Grey at the left and red at the right, both at mid height, show that the file holds the
        // whole editing area.
        assertEquals(GREY, image.getPixel(10, image.getHeight() / 2));
        assertEquals(Color.RED, image.getPixel(image.getWidth() - 10, image.getHeight() / 2));
    }

    @Test
    public void backClosesTheSubViewThenThePanelThenAsksToDiscard() throws Exception {
        openPhoto();
        click(R.id.rl_text);
        click(R.id.ll_addtext);
        // iv_back first closes the font list but keeps the text panel open.
        click(R.id.iv_back);
        assertEquals(View.GONE, view(R.id.hl_font).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_text).getVisibility());
        editor.onBackPressed();
        idle();
        assertEquals(View.GONE, view(R.id.layout_text).getVisibility());
        editor.onBackPressed();
        // Back then asks before leaving: a negative answer keeps the editor open and a positive
        // one finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
