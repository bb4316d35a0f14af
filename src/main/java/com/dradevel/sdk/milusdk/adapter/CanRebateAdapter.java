/*
 * Lists rebate entries, showing game name, rebate amount, rounded game icon and last recharge time
 * on each row. addData appends, while addAllData replaces the whole list. Both the row and its
 * button open the same activity in another app with every extra empty. Binding errors are caught
 * per row so one bad entry does not break the list.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 *可领取列表
 *
 */




public class CanRebateAdapter extends BaseAdapter {


    /**
     * Backing list for count, item lookup and binding.
     */
    private  List<RebatedInfo.ListBean> modelList = new ArrayList<>();


    public CanRebateAdapter(Context context) {
        super(context);
    }

    @Override
    public void removeItem(int pos) {
        // Base removal first, then the same index here; an out-of-range pos throws.
        super.removeItem(pos);
        modelList.remove(pos);
        notifyDataSetChanged();
    }


    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    public void addData(List<RebatedInfo.ListBean> data) {
        this.modelList.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * clearData empties both the base data and this list before the add, so the list ends equal to
     * data; it notifies twice, once empty and once filled.
     */
    public void addAllData(List<RebatedInfo.ListBean> data){
        clearData();
        this.modelList.addAll(data);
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
        // Position doubles as id, so ids shift after removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null root, so the row's root layout params are dropped.
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "item_flsq"), null);
            holder.initView(view);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        final RebatedInfo.ListBean bean = modelList.get(position);
        // Any failure while binding (bad time text, null field) is logged; the time, which is what
        // fails, is cleared so the row shows no other entry's time.
        try {

            holder.game_name.setText(bean.getGame_name());
            // The amount is shown with the yuan sign appended, e.g. 12.5 shows as 12.5元.
            holder.money_text.setText(bean.getCan_rebate_amount() + "元");
            ImageLoaderUtils.displayCorners(mContext,  holder.game_icon,bean.getGame_icon(), ResourceUtil.getMipapId(mContext,"game_icon"));
            // Seconds text times 1000 gives milliseconds, e.g. "1600000000" becomes 1600000000000;
            // this step sits last, so a bad value still leaves name, amount and icon set.
            holder.time_content.setText(TimeUtil.formatData(TimeUtil.dateFormat, (Long.decode(bean.getLast_recharge_time())) * 1000));
        } catch (Exception e) {
            e.getStackTrace();
            Log.e("dasdsswz", "getView: " + e);
            holder.time_content.setText("");
        }

//        申请返利
        holder.receive_bar.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the named activity in another app; the six trailing arguments are all
                // empty.
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "","","","");

            }
        });
        // The row body does exactly what the button does, so a tap anywhere on the row opens the
        // same screen.
        holder.ll_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                FileUtil.intentOtherAppWithBundle(mContext, "com.gznb.game.ui.main.activity.FlsqAlreadyActivity", "", "", "","","","");

            }
        });

        return view;
    }

    /**
     * Holds one row's views, found by id names resolved at runtime.
     */
    class Holder {
        private TextView game_name, time_content, money_text;
        private ImageView game_icon;
        private Button receive_bar;
        private LinearLayout ll_item;

        void initView(View view) {
            game_name = (TextView) view.findViewById(ResourceUtil.getId(mContext, "game_name"));
            time_content = (TextView) view.findViewById(ResourceUtil.getId(mContext, "time_content"));
            money_text = (TextView) view.findViewById(ResourceUtil.getId(mContext, "money_text"));
            game_icon = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "game_icon"));
            receive_bar = (Button) view.findViewById(ResourceUtil.getId(mContext, "receive_bar"));
            ll_item = (LinearLayout) view.findViewById(ResourceUtil.getId(mContext, "ll_item"));

        }
    }
}
