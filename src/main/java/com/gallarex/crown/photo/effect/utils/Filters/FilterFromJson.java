/*
 * Reads a filter list from an asset and turns each entry, in array order, into a GPUImage filter
 * added to one group, so the group applies them in that order. readAsset loads the whole text, and
 * createFiltreFromJson parses it and reads any lookup tables from assets.
 */
package com.gallarex.crown.photo.effect.utils.Filters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gallarex.crown.photo.effect.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Builds a filter group from a JSON asset such as
 * {"filters":[{"type":"contrast","value":1.5},{"type":"lookup","image":"lookup_1.png"}]}.
 * A lookup names its table image inside the assets lookup folder.
 */
public class FilterFromJson {
    private final Context context;
    private final String assetPath;

    public FilterFromJson(Context context, String assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    public GPUImageFilterGroup createFiltreFromJson() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        AssetManager assets = context.getAssets();
        try {
            JSONArray filters = new JSONObject(readAsset(assetPath)).getJSONArray("filters");
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filter = filters.getJSONObject(i);
                // Unknown types are skipped without an error.
                switch (filter.getString("type")) {
                case "contrast":
                    // getDouble also accepts a numeric string such as "1.5".
                    group.addFilter(new GPUImageContrastFilter((float) filter.getDouble("value")));
                    break;
                case "lookup":
                    GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                    // The inner try closes the table stream once it is decoded.
                    try (InputStream in = assets.open(context.getString(R.string.lookupimgpath)
                            + "/" + filter.getString("image"))) {
                        lookup.setBitmap(BitmapFactory.decodeStream(in));
                    }
                    group.addFilter(lookup);
                    break;
                default:
                    break;
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("FilterFromJson", "Cannot read filter config " + assetPath, e);
        }
        return group;
    }

    private String readAsset(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after all of them are read, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
