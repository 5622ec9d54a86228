// Stand-in for the multi-touch gesture helper (com.myandroid.views): the library is not served
// here. One finger drags the view; two fingers scale and rotate it.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private float previousX;
    private float previousY;
    private float previousDistance;
    private float previousAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                previousDistance = distance(event);
                previousAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - previousX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - previousY);
                } else {
                    float distance = distance(event);
                    float angle = angle(event);
                    if (previousDistance > 0) {
                        float scale = distance / previousDistance;
                        view.setScaleX(view.getScaleX() * scale);
                        view.setScaleY(view.getScaleY() * scale);
                    }
                    float turn = angle - previousAngle;
                    if (turn > 180) {
                        turn -= 360;
                    } else if (turn < -180) {
                        turn += 360;
                    }
                    view.setRotation(view.getRotation() + turn);
                    previousDistance = distance;
                    previousAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The first finger still down carries on the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                previousX = event.getRawX(remaining);
                previousY = event.getRawY(remaining);
                return true;
            default:
                break;
        }
        previousX = event.getRawX();
        previousY = event.getRawY();
        return true;
    }

    /**
     * Distance between the first two fingers, in screen pixels.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(1) - event.getRawX(0), event.getRawY(1) - event.getRawY(0));
    }

    /**
     * Angle of the line from the first finger to the second, in degrees.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0),
                event.getRawX(1) - event.getRawX(0)));
    }
}
