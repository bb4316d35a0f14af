/*
 * Shows a list of rebate applications. Each row has a game icon and name, the recharge amount, and
 * a status label coloured by status, plus either a submit time or a rejection reason depending on
 * status. modelList is filled by addData (append) or addAllData (replace) and emptied by clearData
 * or removeItem, each followed by notifyDataSetChanged so getView rebinds. Tapping either of two
 * areas in a row makes the same FileUtil call with a fixed activity class name. Layout, view,
 * colour and mipmap ids are looked up by name through ResourceUtil.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.OnNoDoubleClickListener;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RebatedAdapter extends BaseAdapter {

    public RebatedAdapter(Context context) {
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

    private List<RebatedInfo.ListBean> modelList = new ArrayList<RebatedInfo.ListBean>();

    public void addData(List<RebatedInfo.ListBean> data) {
        modelList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Calls clearData, which also notifies, then adds the new items and notifies again.
     */
    public void addAllData(List<RebatedInfo.ListBean> data) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"item_sqmx"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RebatedInfo.ListBean model = modelList.get(position);
        holder.game_name.setText(model.getGame_name());
        // The icon URL from the item and a mipmap id found by name are handed to
        // ImageLoaderUtils.displayCorners for the reused ImageView.
        ImageLoaderUtils.displayCorners(mContext, holder.game_icon, model.getGame_icon(), ResourceUtil.getMipapId(mContext, "game_icon"));
        // The amount text gets a currency suffix appended, so "30" shows as "30元".
        holder.money_text.setText(model.getRecharge_amount()+"元");
        // Matches status as a string. A null status throws NullPointerException. Any value other
        // than these four matches no case and leaves every status field as the reused view last
        // had it.
        switch (model.getStatus()){
            case "1":
                holder.apply_status.setText("发放中");
                // The reason line is hidden for this status, so a recycled rejected row does not
                // show its reason here.
                holder.deal_content_text.setVisibility(View.GONE);
                holder.apply_status.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "color_ff5")));
                // The submit time is stored as seconds. Long.decode and multiplying by 1000 give
                // milliseconds, so "5" becomes 5000. A non-numeric value throws
                // NumberFormatException out of getView.
                holder.time_content.setText("提交时间："+ TimeUtil.formatData(TimeUtil.dateFormat, Long.decode(model.getAdd_time()) * 1000));
                break;
            case "0":
                holder.apply_status.setText("正在审核");
                holder.deal_content_text.setVisibility(View.GONE);
                holder.apply_status.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "orange")));
                holder.time_content.setText("提交时间："+TimeUtil.formatData(TimeUtil.dateFormat, Long.decode(model.getAdd_time()) * 1000));

                break;
            // Rejected rows show the reason line and no time; the text is cleared so a recycled
            // row does not keep another entry's time.
            case "-1":
                holder.apply_status.setText("驳回");
                holder.time_content.setText("");
                holder.deal_content_text.setVisibility(View.VISIBLE);
                holder.deal_content_text.setText("驳回原因"+model.getHandle_remark());
                holder.apply_status.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "red")));

                break;
            // Completed rows show no time either.
            case "2":
                holder.apply_status.setText("已完成");
                holder.time_content.setText("");
                holder.deal_content_text.setVisibility(View.GONE);
                holder.apply_status.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "darkgrey")));
                break;

        }
        // Both click targets make the same call, passing six empty strings after the class name.
        // On each bind, new listeners replace those left from the view's earlier row.
        holder.tv_ddxq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //点击申请详情  查看申请详情
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "", "", "", "");
            }
        });
        holder.ll_flxq.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //点击申请详情  查看申请详情
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "", "", "", "");
            }
        });
        return convertView;
    }

    /**
     * Row views found once per inflated view and reused through the tag.
     */
    class Holder {
        private TextView game_name;
        private TextView apply_status;
        private TextView time_content;
        private TextView money_text;
        private TextView deal_content_text;
        private ImageView game_icon;
        private TextView tv_ddxq;
        private LinearLayout ll_flxq;



        void initView(View convertView) {
            game_name = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"game_name"));
            apply_status = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"apply_status"));
            time_content = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"time_content"));
            money_text = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"money_text"));
            deal_content_text = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"deal_content_text"));
            game_icon = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext,"game_icon"));
            tv_ddxq = (TextView) convertView.findViewById(ResourceUtil.getId(mContext,"tv_ddxq"));
            ll_flxq = (LinearLayout) convertView.findViewById(ResourceUtil.getId(mContext,"ll_flxq"));


        }
    }
}
