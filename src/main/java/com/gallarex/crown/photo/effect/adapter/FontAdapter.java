/*
 * Feeds a list of font file names to a list view and shows each one as a sample word in that font;
 * the item is the file name and its id is its position.
 */
package com.gallarex.crown.photo.effect.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallarex.crown.photo.effect.R;

/**
 * One sample word per font file, drawn in that font from the assets fonts folder.
 */
public class FontAdapter extends BaseAdapter {
    public static final String SAMPLE = "Abc";
    private final Context context;
    private final String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its text, gravity, size and padding, so only a new row sets them.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setText(SAMPLE);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Ten density-independent pixels of side padding, e.g. 20 px at density 2.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, 0, pad, 0);
        }
        // Set on every call, because a reused row may still show the font of another position; the
        // file is read from assets each time.
        text.setTypeface(Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.fontfilepath) + "/" + fonts[position]));
        return text;
    }
}
