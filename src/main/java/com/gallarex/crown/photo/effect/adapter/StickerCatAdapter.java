package com.gallarex.crown.photo.effect.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.constants.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Sticker category thumbnails from one assets folder. The category given to setSel gets the
 * selected colour behind it; the others are transparent.
 */
public class StickerCatAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> items;
    private final String path;
    private final int selectedColor;
    private int pos = -1;

    public StickerCatAdapter(Context context, List<String> items, String path, int selectedColorRes) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.path = path;
        selectedColor = ContextCompat.getColor(context, selectedColorRes);
    }

    static class ViewHolder {
        public ImageView image;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) view.findViewById(R.id.ivSticker);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        ImageLoader.getInstance().displayImage("assets://" + path + "/" + items.get(position),
                holder.image, Constants.optionsadapter);
        view.setBackgroundColor(position == pos ? selectedColor : Color.TRANSPARENT);
        return view;
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
