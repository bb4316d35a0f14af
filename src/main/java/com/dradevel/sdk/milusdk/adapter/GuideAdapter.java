/*
 * Shows a numbered list of guides in which tapping a row shows or hides its content text.
 * modelList is filled by addData (append) or addAllData (replace) and emptied by clearData or
 * removeItem. Every change ends with notifyDataSetChanged so getView redraws. Whether a row is
 * open or closed is held only in its views' visibility and arrow icon, not in the guide items.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.util.OnNoDoubleClickListener;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends BaseAdapter {

    public GuideAdapter(Context context) {
        super(context);
    }

    @Override
    public void removeItem(int postion) {
        super.removeItem(postion);
        modelList.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    private List<GuideInfo.GuideListBean> modelList = new ArrayList<GuideInfo.GuideListBean>();

    public void addData(List<GuideInfo.GuideListBean> data) {
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents: clearData empties the list and already notifies, then the new items
     * are added and the list is notified again.
     */
    public void addAllData(List<GuideInfo.GuideListBean> data) {
        clearData();
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"item_guide"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final GuideInfo.GuideListBean model = modelList.get(position);
        // Numbers are one-based, so position 0 shows "1" and position 4 shows "5".
        holder.index_text.setText((position+1)+"");
        holder.guide_name.setText(model.getGuide_title());
        holder.guide_content.setText(model.getGuide_content());
        // The click listener is an anonymous class and can capture only a final local. holder is
        // assigned in two branches, so it is copied here.
        final  Holder storeHolder = holder;
        // A new listener is set on every bind, replacing the one left from the row this view
        // showed before.
        holder.content_parent.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (storeHolder.guide_content.getVisibility() == View.GONE) {
                    storeHolder.guide_content.setVisibility(View.VISIBLE);
                    storeHolder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext,"bottom_icon"));
                }else{
                    storeHolder.guide_content.setVisibility(View.GONE);
                    storeHolder.arrow_icon.setImageResource(ResourceUtil.getMipapId(mContext,"right_cion"));
                }
                // Makes the list redraw its rows. getView never sets guide_content's visibility,
                // so the toggled state survives the redraw.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, found once when the view is inflated and reused through the view tag.
     */
    class Holder {
        private LinearLayout content_parent;
        private TextView index_text;
        private TextView guide_name;
        private ImageView arrow_icon;
        private TextView guide_content;


        void initView(View convertView) {
            content_parent = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext,"content_parent"));
            index_text = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"index_text"));
            guide_name = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"guide_name"));
            arrow_icon = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext,"arrow_icon"));
            guide_content = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"guide_content"));

        }
    }
}
