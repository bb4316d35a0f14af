/*
 * Binds gift-bag entries into list rows, reusing each row's views through a Holder kept in the
 * view's tag. addData appends entries and sets one flag for the whole list. When the flag is
 * false, each row's button either claims an unclaimed bag through a network request or shows it as
 * claimed. When the flag is true, every row's button shows the key the entry already holds. Both
 * the claim and show paths end in wxts, a non-cancelable dialog whose button copies the key and
 * posts a refresh event. Tapping the row body opens a web-view activity for that entry.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.net.DisplayUtil;
import com.dradevel.sdk.milusdk.util.StringUtil;
import com.dradevel.sdk.milusdk.ui.activity.AdWebViewActivity;
import com.dradevel.sdk.milusdk.ui.activity.interfaces.ActivitysCallBack;
import com.dradevel.sdk.milusdk.util.DataRequestUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllGiftBagAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView; the base class's own data is not read by
     * these methods.
     */
    private List<GiftBagListInfo.giftbaglist> mDatas = new ArrayList<>();
    private Context context;
    /**
     * One flag for every row, set by the latest addData call; getView reads it at bind time, so
     * earlier rows switch mode too on the next redraw.
     */
    private boolean isReceived;

    public AllGiftBagAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void removeItem(int pos) {
        // The base removal runs first, then the same index is dropped here; pos must be in range
        // for mDatas or remove throws IndexOutOfBoundsException.
        super.removeItem(pos);
        mDatas.remove(pos);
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

    /**
     * Appends rather than replaces, so callers clear first for a fresh page; an empty list still
     * updates the flag and refreshes.
     */
    public void addData(List<GiftBagListInfo.giftbaglist> data, boolean isReceived) {
        this.mDatas.addAll(data);
        this.isReceived = isReceived;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id shifts after an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view;

        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null root, so the row layout's own root layout params are not
            // applied.
            view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_allgift_adapter"), null);
            holder.initView(view);
            view.setTag(holder);//关键是这里，将控件绑定到视图上。
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }
        // A null game or image on the entry throws on the next line.
        final GiftBagListInfo.giftbaglist item = mDatas.get(position);
        ImageLoaderUtils.display(context, holder.image_game, item.getGame().getImg().getThumb(), ResourceUtil.getMipapId(context, "youxi"));

        // When either time is empty the label is cleared, so a recycled row shows no other item's
        // dates.
        holder.tv_libaoTime.setText("");
        if (!TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            // Times are second counts as text, scaled to milliseconds, e.g. "1600000000" becomes
            // 1600000000000; Long.decode also reads "0x" or "#" as hex and a leading 0 as octal,
            // and non-numeric text throws uncaught.
            String startTime = TimeUtil.formatData(TimeUtil.dateFormatYMD, (Long.decode(item.getStartTime())) * 1000);
            String endTime = TimeUtil.formatData(TimeUtil.dateFormatYMD, (Long.decode(item.getEndTime())) * 1000);

            holder.tv_libaoTime.setText("时效：" + startTime + "  至  " + endTime);
        }
        holder.tv_libaoCenter.setText(item.getName());
        holder.tv_libaoName.setText(item.getGame().getName());

        // Claim mode: the button follows each entry's own claimed state.
        if (!isReceived) {//领取页面

            if (!item.isReceived()) {//还没领取
                holder.tv_type.setText("领取");
                // A new listener is set on every bind so a recycled row never keeps another
                // entry's handler; item is captured final for it.
                holder.tv_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直接调用接口领取礼包
                        DataRequestUtil.getInstance(context).getReceiveGift(context, item.getId(), new ActivitysCallBack() {
                            @Override
                            public void getCallBack(MemberInfo data) {
                                // The dialog shows the key from the server's reply, not the
                                // entry's; a null reply shows nothing.
                                if (data != null) {
                                    wxts(data.getGiftKey());
                                }
                            }
                        });
                    }
                });
            } else {//已经领取了
                holder.tv_type.setText("已领取");
                // Clears any listener left by this row's previous entry.
                holder.tv_type.setOnClickListener(null);
            }
        } else {
            // Key mode: every row offers its stored key, whatever the entry's own claimed flag
            // says.
            holder.tv_type.setText("复制");
            holder.tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxts(item.getGiftKey());
                }
            });
        }

        holder.ll_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base class's mContext; the values passed are the entry's id, content,
                // game name and claimed flag.
                AdWebViewActivity.startAction(mContext,item.getId(),item.getContent(),item.getGame().getName(),item.isReceived());
            }
        });

        return view;

    }

    /**
     * show() runs before setContentView so the dialog's own layout is already installed and is
     * replaced; setCancelable(false) leaves the button as the only way out, and the window is
     * sized 310 by 110 dp converted to pixels.
     */
    private void wxts(final String GiftKey) {
        final AlertDialog dialog = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "Dialog")).create();
        dialog.show();
        View view = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_fzlbm"), null);
        dialog.getWindow().setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(DisplayUtil.dip2px(mContext, 310), DisplayUtil.dip2px(mContext, 110));
        // The view with id btnCancel serves as the copy button.
        TextView tv_fzMessage = (TextView) view.findViewById(ResourceUtil.getId(context, "btnCancel"));
        TextView tv_title = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_titles"));
        tv_title.setText("礼包码：" + GiftKey);
        tv_fzMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.copyContent(mContext, GiftKey);//复制到剪切板
                dialog.dismiss();
                // 标记刷新
                EventBus.getDefault().post("AllGiftBagAdapter");
            }
        });
    }


    /**
     * Caches one row's views by resource id looked up by name at runtime, so each row is searched
     * only once.
     */
    class Holder {
        private ImageView image_game;
        private TextView tv_type, tv_libaoName, tv_libaoCenter, tv_libaoTime;
        private RelativeLayout rl_item;
        private LinearLayout ll_libao;

        void initView(View view) {
            image_game = (ImageView) view.findViewById(ResourceUtil.getId(context, "image_game"));
            tv_type = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_type"));
            rl_item = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "rl_item"));
            tv_libaoName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoName"));
            tv_libaoCenter = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoCenter"));
            tv_libaoTime = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoTime"));
            ll_libao = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "ll_libao"));
        }
    }
}
