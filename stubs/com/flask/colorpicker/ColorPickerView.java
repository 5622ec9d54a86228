// Stand-in for the colour picker library (com.flask.colorpicker): the library is not served
// here. Draws `density` hue swatches round a circle; a touch selects the nearest one and rings it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws `density` fully saturated hues evenly round the centre of a square view, and a touch
 * selects the nearest swatch, which gets a ring and is what getSelectedColor returns. Only one
 * wheel style exists here, while the library also offers others.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selected;

    public ColorPickerView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6);
        ringPaint.setColor(Color.BLACK);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public int getSelectedColor() {
        return swatchColor(selected);
    }

    private int swatchColor(int index) {
        return Color.HSVToColor(new float[]{360f * index / density, 1f, 1f});
    }

    private float swatchRadius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    private float swatchX(int index) {
        float circle = Math.min(getWidth(), getHeight()) / 2f - swatchRadius() - 4;
        return getWidth() / 2f + circle * (float) Math.cos(2 * Math.PI * index / density);
    }

    private float swatchY(int index) {
        float circle = Math.min(getWidth(), getHeight()) / 2f - swatchRadius() - 4;
        return getHeight() / 2f + circle * (float) Math.sin(2 * Math.PI * index / density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = swatchRadius();
        for (int i = 0; i < density; i++) {
            swatchPaint.setColor(swatchColor(i));
            canvas.drawCircle(swatchX(i), swatchY(i), radius, swatchPaint);
        }
        canvas.drawCircle(swatchX(selected), swatchY(selected), radius + 3, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            float best = Float.MAX_VALUE;
            for (int i = 0; i < density; i++) {
                float dx = event.getX() - swatchX(i);
                float dy = event.getY() - swatchY(i);
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    selected = i;
                }
            }
            invalidate();
        }
        return true;
    }
}
