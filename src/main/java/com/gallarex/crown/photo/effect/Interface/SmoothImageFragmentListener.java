/*
 * Callbacks for a smoothing editor: edit start and end, and its slider values.
 */
package com.gallarex.crown.photo.effect.Interface;

public interface SmoothImageFragmentListener {
    void OnEditCompleted();

    void onEditStarted();

    void onSmoothChanged(float val);

    void onWhiteChanged(float val);
}
