/*
 * Builds a test photo, starts the editor through the intent that a plain activity launches, and
 * offers helpers that click, tap, drag and slide with real touch events and then read back the
 * shown bitmap. open stores the editor in a shared field that view, click, tapItem, slide and
 * picture all read, so open or openPhoto must run first. Every interaction helper ends with idle,
 * which moves the paused main looper on 1100 ms. The before-hook runs AsyncTask work inline, so
 * results are visible when a helper returns. The after-hook destroys the image loader singleton.
 */
package com.gallarex.crown.photo.effect.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Opens the editor as a gallery does, on a photo that the test makes, and drives it as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    /** The photo: a 200x100 grey picture with a red right half. */
    protected static final int GREY = Color.rgb(120, 120, 120);
    /**
     * Set only by open; until then it is null, and every helper that looks up a view throws a
     * NullPointerException.
     */
    protected EditeurActivity editor;

    @Before
    public void runTasksInPlace() {
        // AsyncTask background work now runs directly on the calling thread instead of a pool.
        // Work started by a click therefore finishes inside the click, and its result callback
        // waits on the main looper until idle drains it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void releaseLoader() {
        ImageLoader.getInstance().destroy();
    }

    /**
     * Columns 0 to 99 stay GREY and columns 100 to 199 turn red, so pixel (10, 50) reads GREY and
     * pixel (150, 50) reads Color.RED. PNG is lossless and ignores the quality argument, so these
     * exact values decode back unchanged.
     */
    protected static File photoFile() throws IOException {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The editor's own static starter records an intent on the gallery activity. Building the
     * editor from that recorded intent tests the same extras a real caller sends, and setup runs
     * create, start and resume before idle.
     */
    protected EditeurActivity open(Uri uri) {
        Activity gallery = Robolectric.setupActivity(Activity.class);
        EditeurActivity.startWithUri(gallery, uri);
        editor = Robolectric.buildActivity(EditeurActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    protected EditeurActivity openPhoto() throws IOException {
        return open(Uri.fromFile(photoFile()));
    }

    /** Runs the main looper past the editor's one-second click guard. */
    protected static void idle() {
        // Runs every main-looper message posted with a delay of up to 1.1 s from now, and advances
        // the clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    protected <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the item at position in one of the editor's lists. */
    protected void tapItem(int listId, int position) {
        AdapterView<?> list = view(listId);
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible one. An item scrolled out of view gives null, and tap then throws.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /**
     * Sends the down and the up to the root view 2 px inside the view's top-left corner. The
     * events then pass through normal hit testing and touch listeners, which performClick would
     * skip.
     */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2);
        idle();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the bar's thumb to the level, as a finger does. */
    protected void slide(int barId, int level) {
        SeekBar bar = view(barId);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The track excludes the padding. For example, with width 300, padding 10 on each side and
        // max 10, the track is 280 px wide, and level 6 lands at left + 10 + 280 * 6 / 10 = left +
        // 178.
        float x = at[0] + bar.getPaddingLeft() + width * level / (float) bar.getMax();
        float y = at[1] + bar.getHeight() / 2f;
        // Pressing at the start of the track and then moving makes the SeekBar handle a drag, so
        // it reports the new progress as coming from the user.
        touch(bar.getRootView(), MotionEvent.ACTION_DOWN, at[0] + bar.getPaddingLeft(), y);
        touch(bar.getRootView(), MotionEvent.ACTION_MOVE, x, y);
        touch(bar.getRootView(), MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Searches depth first in child order and includes the view itself, returning the first match,
     * or null when none matches.
     */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Coordinates given to the returned bitmap are bitmap pixels, not screen pixels. The cast
     * throws if the gesture view shows anything but a BitmapDrawable.
     */
    protected Bitmap picture() {
        ImageView picture = view(com.gallarex.crown.photo.effect.R.id.iv_gestureView);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }
}
