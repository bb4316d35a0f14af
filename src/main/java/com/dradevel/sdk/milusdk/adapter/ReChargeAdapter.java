/*
 * Shows a list of recharge records, one row per record, with its pay type, time, recharge amount,
 * paid amount, role name and server name. Records sit in mDatas: addData appends, and clearData
 * and removeItem empty or shorten it. Each change calls notifyDataSetChanged so getView rebinds
 * the rows. Apart from the time, every field is copied to its TextView as the record returns it.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GetRechargeinfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件：ReChargeAdapter
 */
public class ReChargeAdapter extends BaseAdapter {
    /**
     * Rows in display order, read by getCount, getItem and getView.
     */
    private List<GetRechargeinfo.Paylist> mDatas = new ArrayList<>();
    private Context context;
    private String type;

    public ReChargeAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void removeItem(int postion) {
        // The base class is told first, then the same position is removed here. An index outside
        // 0..size-1 throws IndexOutOfBoundsException.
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
    public void addData(List<GetRechargeinfo.Paylist> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder ;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_recharge_adapter"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GetRechargeinfo.Paylist paylist = mDatas.get(position);
        holder.tv_name.setText(paylist.getPayType());
        // A bad or missing recharge time shows no time, so a recycled row keeps no other row's time
        // text.
        try {
            //格式化时间戳
            String formatData = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, Long.decode(paylist.getRechargeTime()) * 1000);
            holder.tv_time.setText(formatData);
        }catch (Exception e){
            holder.tv_time.setText("");
        }
        holder.tv_jine.setText(paylist.getRechargeAmount());

        holder.tv_shiji.setText(paylist.getPayAmount());
        holder.tv_jiaose.setText(paylist.getRolename());
        holder.tv_qufu.setText(paylist.getServername());
        return convertView;
    }

    /**
     * Six TextViews looked up once per inflated view, then reused through the view tag.
     */
    class Holder {
        private TextView tv_name,tv_time,tv_jine,tv_shiji,tv_jiaose,tv_qufu;

        void initView(View convertView) {
            tv_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_name"));
            tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_time"));
            tv_jine = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_jine"));
            tv_shiji = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_shiji"));
            tv_jiaose = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_jiaose"));
            tv_qufu = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_qufu"));


        }
    }
}
