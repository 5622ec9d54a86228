/*
 * A text item whose state lives in a shared entity: setTextArtEntity copies the words and the font
 * into the view, and the font setter and the edit dialog write changes back to the entity. Every
 * touch goes to a tap detector and then to a multi-touch mover whose result is returned. The
 * selected state decides whether onDraw adds the border.
 */
package com.gallarex.crown.photo.effect.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.utils.JSONResponse;
import com.gallarex.crown.photo.effect.utils.Utils;
import com.myandroid.views.MultiTouchListener;

/**
 * A text placed on the picture. A tap clicks it and then shows its selection border (the view's
 * selected state); it moves, scales and rotates as a sticker does; a double tap opens a dialog to
 * edit the words.
 */
public class TextArtView extends TextView {
    private final Paint borderPaint = new Paint();
    private final GestureDetector detector;
    /**
     * Set by setTextArtEntity; setFontFromAssets, getFontFile and the edit dialog read or write
     * it, so it must be set before any of them runs.
     */
    private JSONResponse.TextArtEntity entity;
    private final MultiTouchListener mover = new MultiTouchListener();

    public TextArtView(Context context, Utils utils) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in the editing area as it is laid out; a drag moves it by its translation.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        // 28 sp white text with 8 dp of padding, e.g. 16 px a side at density 2, so the border
        // clears the letters.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setTextColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        // A new text starts selected, so its border shows.
        setSelected(true);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                setSelected(true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showEditDialog();
                return true;
            }
        });
    }

    public void setTextArtEntity(JSONResponse.TextArtEntity entity) {
        this.entity = entity;
        setText(entity.text);
        setFontFromAssets(entity.fontFile);
    }

    public void setTextAlpha(float alpha) {
        // View alpha fades any background colour and the border too, not just the letters.
        setAlpha(alpha);
    }

    public void setFontFromAssets(String fontFile) {
        entity.fontFile = fontFile;
        setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.fontfilepath) + "/" + fontFile));
    }

    public String getFontFile() {
        return entity.fontFile;
    }

    public void setTextGrevity(int gravity) {
        setGravity(gravity);
    }

    public void setTextBackground(int color) {
        // The colour fills the whole view, padding included.
        setBackgroundColor(color);
    }

    /** Hides the selection border. */
    public void disableAll() {
        setSelected(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // Inset by half the stroke so the whole line stays inside the view: a 4 px stroke at
            // density 2 is drawn 2 px in from each edge and covers pixels 0 to 4.
            float inset = borderPaint.getStrokeWidth() / 2;
            // The scroll offsets are added because the canvas that reaches onDraw is shifted by
            // the view's scroll; this keeps the frame on the visible bounds.
            canvas.drawRect(getScrollX() + inset, getScrollY() + inset,
                    getScrollX() + getWidth() - inset, getScrollY() + getHeight() - inset,
                    borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches; the mover's answer is returned, so the mover decides whether
        // the view keeps the gesture.
        detector.onTouchEvent(event);
        return mover.onTouch(this, event);
    }

    private void showEditDialog() {
        final EditText input = new EditText(getContext());
        input.setText(getText());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK stores the typed words in the entity, empty ones included, and then
                        // shows them; Cancel just dismisses the dialog.
                        entity.text = input.getText().toString();
                        setText(entity.text);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
