/*
 * Shows a list of server openings, each row with the server name and its start time formatted
 * through TimeUtil.dateFormat. Rows come from mDatas, which addData appends to and clearData and
 * removeItem empty or shorten. Each change calls notifyDataSetChanged so the list view rebinds
 * through getView.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenServicesAdapter extends BaseAdapter {
    /**
     * Holds rows in display order. addData never clears it, so a caller that wants a fresh list
     * calls clearData first.
     */
    private List<GetGameInfo.KaifuList> mDatas = new ArrayList<>();
    private Context context;
    private String type;

    public OpenServicesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int postion) {
        super.removeItem(postion);
        mDatas.remove(postion);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        mDatas.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    //添加数据
    public void addData(List<GetGameInfo.KaifuList> list){
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder ;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_open_service"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GetGameInfo.KaifuList kaifuList = mDatas.get(position);
        holder.tv_server_name.setText(kaifuList.getName());

        // getStartTime is seconds as text. Long.decode reads it, taking a leading 0x as hex and a
        // leading 0 as octal. Multiplying by 1000 gives the milliseconds TimeUtil takes, so "90"
        // gives 90000. A non-numeric value throws NumberFormatException out of getView.
        String formatData = TimeUtil.formatData(TimeUtil.dateFormat, Long.decode(kaifuList.getStartTime()) * 1000);
        holder.tv_kf_time.setText(formatData);
        return convertView;
    }

    /**
     * Keeps the two TextViews found once per inflated view.
     */
    class Holder {
        private TextView tv_server_name,tv_kf_time;

        void initView(View convertView) {
            tv_server_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_server_name"));
            tv_kf_time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_kf_time"));

        }
    }
}
