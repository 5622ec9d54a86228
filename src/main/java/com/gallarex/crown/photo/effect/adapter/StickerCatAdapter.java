package com.gallarex.crown.photo.effect.adapter;

import android.content.Context;

import java.util.List;

/**
 * The sticker categories: thumbnails from one assets folder, the selected one on the given colour.
 */
public class StickerCatAdapter extends stickerItemsAdapter {

    public StickerCatAdapter(Context context, List<String> items, String path, int selectedColorRes) {
        super(context);
        setpath(path);
        addList(items);
        setDrawableId(selectedColorRes);
    }
}
