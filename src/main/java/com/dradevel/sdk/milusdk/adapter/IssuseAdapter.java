/*
 * Shows a list of question and answer items, one row each, with the question in guide_name and the
 * answer in guide_content. Items live in modelList: addData appends, addAllData replaces, and
 * clearData and removeItem empty or shorten it. Each of these ends with notifyDataSetChanged so
 * getView redraws.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class IssuseAdapter extends BaseAdapter {

    public IssuseAdapter(Context context) {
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

    private List<KefuInfo.FaqBean.ItemsBean> modelList = new ArrayList<KefuInfo.FaqBean.ItemsBean>();

    public void addData(List<KefuInfo.FaqBean.ItemsBean> data) {
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * clearData notifies once for the empty list, then the new items are added and the list is
     * notified again.
     */
    public void addAllData(List<KefuInfo.FaqBean.ItemsBean> data) {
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
        // Ids equal positions, so they change after removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when the list passes no view to reuse. Otherwise the Holder
        // stored in its tag gives the row's TextViews without another lookup.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"item_lssuse"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        KefuInfo.FaqBean.ItemsBean model = modelList.get(position);
        holder.guide_name.setText(model.getQ());
        holder.guide_content.setText(model.getA());

        return convertView;
    }

    class Holder {
        private TextView guide_name;
        private TextView guide_content;

        void initView(View convertView) {
            guide_name = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"guide_name"));
            guide_content = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"guide_content"));

        }
    }
}
