/*
 * Adapter for an AdapterView that shows sticker images stored under one assets folder, one file
 * name per row. A caller sets the folder with setpath and fills the rows with addList. getView
 * then builds each image URI from both and hands it to the shared Universal Image Loader, which
 * decodes it into the row's ImageView using the options held in Constants. setSel and
 * setDrawableId together mark one row with a background colour, and each call redraws the list.
 */
package com.gallarex.crown.photo.effect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter extends BaseAdapter {
    /**
     * Selected row index. It starts at 0, so once a highlight colour is set the first row stays
     * marked until setSel is called.
     */
    int pos;
    /**
     * Colour resource id for the highlight. 0 means no highlight is drawn and row backgrounds are
     * left as they are.
     */
    int drawableId;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Sticker file names relative to path. The list is null until the first addList, and getCount
     * reports that as zero rows.
     */
    private List<String> items;
    String path;
    Context context;


    public stickerItemsAdapter(Context context) {
        options = Constants.optionsadapter;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }
    /**
     * Caches the row's ImageView in the view tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView image;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() :0;
    }




    @Override
    public Object getItem(int position) {
        // Rows expose no data object or stable id, so callers needing a row's name read getList()
        // or the ImageView's tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates only when no recycled row is offered. A recycled row already carries its
        // ViewHolder tag, which is read below in both cases.
        if (view == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.sticker_item, null);
            holder.image = view.findViewById(R.id.ivSticker);


            view.setTag(holder);
        }
        Log.e("Shape Path","assets://"+path+"/"+items.get(position));
        final ViewHolder holder = (ViewHolder) view.getTag();
        imageLoader.displayImage("assets://"+path+"/"+items.get(position),  holder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Stores the file name on the image itself, so code holding only the ImageView can tell
        // which sticker it shows.
        holder.image.setTag(items.get(position));
        // Both branches set a colour, so a recycled row that was once highlighted loses the
        // highlight when it no longer matches pos.
        if (drawableId != 0) {
            view.setBackgroundColor(position == pos ? ContextCompat.getColor(context, drawableId) : Color.TRANSPARENT);
        }
        return view;
    }
    /**
     * Empties the list in place without notifying the AdapterView, so call notifyDataSetChanged or
     * addList afterwards to redraw.
     */
    public void clear() {
        if (this.items != null ) {
            if (this.items.size() > 0) this.items.clear();
        }
    }

    public List<String> getList() {
        return items;
    }

    /**
     * Replaces the rows with the given names and redraws. The argument must not be null, since
     * addAll is called on it. Because the adapter's own list is cleared first, passing getList()
     * itself leaves the adapter empty.
     */
    public void addList(List<String> item) {
        if (this.items != null) {
            if (this.items.size() > 0) this.items.clear();
        } else this.items = new ArrayList<>();
        this.items.addAll(item);
        notifyDataSetChanged();
    }
    public String getPath() {
        return path;
    }
    public void setpath(String pathItem) {
        path=pathItem;
    }
    /**
     * Changes the highlighted row. There is no range check, so an index outside the list
     * highlights nothing.
     */
    public void setSel(int pos) {
        this.pos=pos;
        notifyDataSetChanged();
    }
    /**
     * Colour resource shown behind the item given to setSel.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        notifyDataSetChanged();
    }
}
