/*
 * Feeds a trade's screenshot list to a grid. Each cell is an ImageView that fills the column
 * width, is 80 dp high and center-cropped, and shows the item's thumb URL through
 * ImageLoaderUtils, with a default drawable resolved by name as the placeholder. The list is held
 * here rather than in BaseAdapter's own storage.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.List;

import app.brilefen.ui.ScreenHelper;

/**
 * The thumbnails of a trade offer, one square-ish ImageView per cell. A null list shows nothing.
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Held by reference; a null value makes getCount return zero.
     */
    private List<TradeDetailInfo.imgslist> imgs;

    public GridViewAdapter(Context context, List<TradeDetailInfo.imgslist> imgs) {
        super(context);
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and scale type; only the new creation branch sets them,
        // and every call reloads the image.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ScreenHelper.getInstance(mContext).dpToPx(80)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoaderUtils.display(mContext, imageView, imgs.get(position).getThumb(),
                ResourceUtil.getDrawableId(mContext, "image_default_bg"));
        return imageView;
    }
}
