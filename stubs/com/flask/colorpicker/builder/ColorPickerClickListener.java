// Stand-in for the colour picker library (com.flask.colorpicker): the library is not served
// here. Receives the colour chosen in the picker dialog.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
