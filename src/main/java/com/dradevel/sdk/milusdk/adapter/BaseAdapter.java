package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the project's list adapters: holds the context and the inflater for the rows.
 * Subclasses keep their rows in their own lists and call super in removeItem and clearData so this
 * storage stays in step; nothing adds to it here, so removeItem skips an index it does not hold.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater layoutInflater;
    /**
     * Stays empty unless a subclass fills it.
     */
    protected List<Object> mList = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void removeItem(int pos) {
        // Out-of-range positions are ignored instead of throwing, since mList may hold fewer rows
        // than the subclass shows.
        if (pos >= 0 && pos < mList.size()) {
            mList.remove(pos);
        }
    }

    public void clearData() {
        mList.clear();
    }
}
