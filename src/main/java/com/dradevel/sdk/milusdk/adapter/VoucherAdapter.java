/*
 * Renders voucher entries (VouchersInfo.ListBean) as list rows. Each row shows the rounded amount,
 * the name, the validity period, the spending threshold, and the game or game type the voucher is
 * limited to. The types value passed to addData decides, for every row, whether the claim area
 * offers claiming (1) or shows the voucher as already claimed; addAllData replaces the list but
 * leaves types unchanged. Tapping the claim area of a claimable, unreceived voucher asks
 * DataRequestUtil to receive it. Its callback then forwards the voucher's game id and name to the
 * listener and shows the returned message as a toast.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.net.StringUtil;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.VoucherCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.DialogUtil;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {
    public VoucherAdapter(Context context){

        super(context);

    }
    private setOnItemClickListener mOnItemClickListener = null;
    /**
     * Display mode for all rows, set by addData: 1 means vouchers can be claimed, and any other
     * value shows them as already claimed.
     */
    private int types;
    public interface setOnItemClickListener{
        void onItemClick(String gameId,String gameName);
    }

    public void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private List<VouchersInfo.ListBean> modelList = new ArrayList<>();


    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        modelList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        super.clearData();
        modelList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the list and switches every row, including rows added earlier, to the new types
     * mode.
     */
    public void addData(List<VouchersInfo.ListBean> list,int types) {
        modelList.addAll(list);
        this.types = types;
        notifyDataSetChanged();
    }
    /**
     * Empties both lists through clearData and then appends; types keeps whatever value the last
     * addData set.
     */
    public void addAllData(List<VouchersInfo.ListBean> list) {
        clearData();
        modelList.addAll(list);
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

    /**
     * setBackground(Drawable) needs API 16, hence the JELLY_BEAN requirement on this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = VoucherAdapter.this.layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "item_voucher"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VouchersInfo.ListBean itemModel = modelList.get(position);
        //--设置文字颜色
        holder.tv_game_name.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"color_18")));
        holder.tv_time.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"grayishc")));
        holder.tv_gametype.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"grayishc")));
        holder.tv_text.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext,"color_ea")));
        //--设置背景
        holder.content_parent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"djj_shiyongs")));
        holder.content_parent.setBackground(mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"djj_shiyongs")));

        // The amount arrives as a string and is shown rounded to a whole number, e.g. "12.5"
        // becomes 13 and "9.49" becomes 9; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        holder.tv_jine.setText(Math.round(Float.parseFloat(itemModel.getAmount())) + "");
        holder.tv_game_name.setText(itemModel.getName());

        String start = itemModel.getStart_time();
        String endTime = itemModel.getEnd_time();
        // The label and clickability are set on every bind because a recycled view may come from a
        // row in the other mode.
        if(types==1){
            holder.tv_qushiyong.setText("立即领取");
            holder.ll_lingqu.setClickable(true);
        }else{
            holder.tv_qushiyong.setText("已领取");
            holder.ll_lingqu.setClickable(false);
        }



        // 使用起始时间
        if (!"0".equals(start) && "0".equals(endTime)) {
            // Start and end are strings of seconds, scaled by 1000 before formatting, with "0"
            // meaning no bound on that side. Exactly one of the four branches below matches each
            // pair; for example, start "0" with a nonzero end shows only the deadline.
            holder.tv_time.setText("使用起始时间："
                    + TimeUtil.formatData(
                    TimeUtil.dateFormatYMD, Long.decode(start) * 1000));
        }
        // 使用截止时间
        if ("0".equals(start) && !"0".equals(endTime)) {
            holder.tv_time.setText("使用截止时间："
                    + TimeUtil.formatData(
                    TimeUtil.dateFormatYMD, Long.decode(endTime) * 1000));
        }
        // 起止时间段内使用
        if (!"0".equals(start) && !"0".equals(endTime)) {
            holder.tv_time.setText(TimeUtil.formatData(
                    TimeUtil.dateFormatYMD, Long.decode(start) * 1000)
                    + "至"
                    + TimeUtil.formatData(
                    TimeUtil.dateFormatYMD, Long.decode(endTime) * 1000));

        }
        // 无限制使用
        if ("0".equals(start) && "0".equals(endTime)) {
            holder.tv_time.setText("不限制使用时间");
        }
        // 满减价满多少
        if ("direct".equals(itemModel.getUse_type())) {
            // A "direct" voucher shows its own rounded amount as the only price level it applies
            // to; any other use type shows a minimum spend instead.
            holder.tv_manjj.setText("仅限" + Math.round(Float.parseFloat(itemModel.getAmount())) + "元档可用");
        } else {
            // Only the exact strings "0", "0.0" and "0.00" count as no minimum; another spelling
            // of zero, such as "0.000", falls through to the formatted threshold.
            if (itemModel.getMeet_amount().equals("0") || itemModel.getMeet_amount().equals("0.0") || itemModel.getMeet_amount().equals("0.00")) {
                holder.tv_manjj.setText("任意金额");
            } else {
                // A formatting failure is logged and clears tv_manjj, so a recycled row keeps no
                // other voucher's text.
                try {
                    holder.tv_manjj.setText("满" + StringUtil.getSingleDouble1(itemModel.getMeet_amount()) + "元可用");
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tv_manjj.setText("");
                }
            }
        }
        // A non-empty game id limits the voucher to that game, shown by name; otherwise the game
        // type is shown.
        if(!TextUtils.isEmpty(itemModel.getGame_id())){
            //显示的为游戏名称
            holder.tv_gametype.setText("仅限《" + itemModel.getGame_name() + "》充值使用");

        }else{
            //显示的为游戏类型
            holder.tv_gametype.setText("仅限《" + itemModel.getGame_type() + "》充值使用");
        }


        // tv_text and ll_shuoming open the same dialog for this row's voucher.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showUpdateAppView(VoucherAdapter.this.mContext, itemModel);
            }
        });

        holder.ll_shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showUpdateAppView(VoucherAdapter.this.mContext, itemModel);
            }
        });

        holder.ll_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks types and is_received itself, so only an unreceived voucher
                // in claim mode sends the request; the listener must be registered by then, since
                // the callback calls it directly.
                if(types==1&&itemModel.getIs_received().equals("0")){
                    DataRequestUtil.getInstance(VoucherAdapter.this.mContext).receiveVoucher(itemModel.getId(), new VoucherCallBack() {
                        @Override
                        public void getCallBack(String msg) {
                            mOnItemClickListener.onItemClick(itemModel.getGame_id(),itemModel.getGame_name());
                            Toast.makeText(VoucherAdapter.this.mContext, msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        return convertView;
    }

    /**
     * Caches the row's views so that recycled rows skip the findViewById lookups.
     */
    class Holder {
        private TextView tv_qushiyong, tv_jine, tv_game_name, tv_manjj, tv_time, tv_text, tv_gametype;
        private LinearLayout content_parent,ll_lingqu,ll_shuoming;

        void initView(View convertView) {

            tv_qushiyong = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_qushiyong"));
            tv_jine = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_jine"));
            tv_game_name = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_game_name"));
            tv_manjj = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_manjj"));
            tv_time = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_time"));
            tv_text = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_text"));
            tv_gametype = (TextView) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "tv_gametype"));
            content_parent = (LinearLayout) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "content_parent"));
            ll_lingqu = (LinearLayout) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "ll_lingqu"));
            ll_shuoming = (LinearLayout) convertView.findViewById(ResourceUtil.getId(VoucherAdapter.this.mContext, "ll_shuoming"));

        }
    }
}
