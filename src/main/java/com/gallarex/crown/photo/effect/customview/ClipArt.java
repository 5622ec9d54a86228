/*
 * Builds a sticker view in code and routes its touches. Every event goes first to a gesture
 * detector for taps, then to a multi-touch mover whose result decides whether the view consumes
 * it. The close button reports a close, and the owner hides the controls through disableAll. The
 * image comes from the entity's URI through the shared image loader.
 */
package com.gallarex.crown.photo.effect.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallarex.crown.photo.effect.utils.JSONResponse;
import com.gallarex.crown.photo.effect.utils.Utils;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker: a 100dp square image with a border and a close button while selected. One finger
 * moves it, two scale and rotate it. A tap clicks it and then selects it; a double tap is passed
 * to the listener.
 */
public class ClipArt extends RelativeLayout {

    /**
     * The owner must set these through setOnClipArtListner before any tap or close, since every
     * handler calls the listener directly.
     */
    public interface ClipArtListner {
        void onEditClicked(String newText, View view);

        void onClosed(View view);

        void onSingleTaped(View view);

        void onDoubleTapped(View view);
    }

    private final ImageView image;
    private final ImageView close;
    private final GradientDrawable border;
    private ClipArtListner listener;

    public ClipArt(Context context, Utils utils) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // A 100 dp square, e.g. 300 px at density 3.
        int size = (int) (100 * density);
        LayoutParams params = new LayoutParams(size, size);
        // Centred in the editing area as it is laid out; a drag moves it by its translation.
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);

        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // A 24 dp close button pinned to the top right corner; it is added after the image, so it
        // is drawn on top of it.
        int closeSize = (int) (24 * density);
        LayoutParams closeParams = new LayoutParams(closeSize, closeSize);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(close, closeParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClosed(ClipArt.this);
            }
        });

        border = new GradientDrawable();
        border.setStroke((int) (2 * density), Color.WHITE);
        // A new sticker starts selected, with its border and close button shown.
        showControls();

        final GestureDetector detector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        performClick();
                        showControls();
                        listener.onSingleTaped(ClipArt.this);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        listener.onDoubleTapped(ClipArt.this);
                        return true;
                    }
                });
        final MultiTouchListener mover = new MultiTouchListener();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only watches; the mover's answer is returned, so the mover decides
                // whether the later events of the gesture arrive.
                detector.onTouchEvent(event);
                return mover.onTouch(v, event);
            }
        });
    }

    public void setClipArtEntity(JSONResponse.ClipArtEntity entity) {
        // Loads synchronously on the calling thread through the shared loader, which must already
        // be initialised; an unreadable URI gives null and leaves the image empty.
        image.setImageBitmap(ImageLoader.getInstance().loadImageSync(entity.uri));
    }

    public void setOnClipArtListner(ClipArtListner listener) {
        this.listener = listener;
    }

    /** Hides the border and the close button. */
    public void disableAll() {
        setSelected(false);
        // The border is only the view's background drawable, so removing the background hides it.
        setBackground(null);
        close.setVisibility(GONE);
    }

    private void showControls() {
        setSelected(true);
        setBackground(border);
        close.setVisibility(VISIBLE);
    }
}
