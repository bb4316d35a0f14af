/*
 * Lists items offered for trade, one row each with game thumbnail, listing title, game name,
 * listing time and price. Rows reuse their views through a Holder kept in the view's tag. Only the
 * row's tv_type view reacts to taps. It opens a trade detail activity in another app, passing the
 * listing id and game name.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.util.FileUtil;
import com.dradevel.sdk.milusdk.util.ImageLoaderUtils;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DealListAdapter extends BaseAdapter {
  /**
   * Backing list read by getCount, getItem and getView.
   */
  private List<DealLisInfo.DealList> mDatas = new ArrayList<>();
  private Context context;
  private String type;

  public DealListAdapter(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public void removeItem(int pos) {
    super.removeItem(pos);
    // Base removal first, then the same index here; pos out of range throws.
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
   * Appends only; a fresh list needs clearData first.
   */
  public void addData(List<DealLisInfo.DealList> data) {
    this.mDatas.addAll(data);

    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    // Position as id; ids move when earlier rows are removed.
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {
    Holder holder = null;
    View view;

    if (convertView == null) {
      holder = new Holder();
      // Null root, so the row layout's root params are not applied.
      view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_deal_adapter"), null);
      holder.initView(view);
      view.setTag(holder);//关键是这里，将控件绑定到视图上。
    } else {
      holder = (Holder) convertView.getTag();
      view = convertView;
    }
    final DealLisInfo.DealList item = mDatas.get(position);
    // A null game or image on the entry throws here.
    ImageLoaderUtils.display(context, holder.image_game, item.getGame().getImg().getThumb(),
        ResourceUtil.getMipapId(context, "youxi"));

    // Listing time is seconds as text, scaled to milliseconds; an empty time shows no date.
    String startTime = TextUtils.isEmpty(item.getTime()) ? "" : TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, ( Long.decode(item.getTime()))*1000);

    // The label is always set, so a recycled row never keeps an old time; with no time it shows
    // the prefix alone.
    holder.tv_libaoTime.setText("上架时间：" + startTime );
    holder.tv_libaoCenter.setText(item.getTitle());
    holder.tv_libaoName.setText(item.getGame().getName());

    // Price is shown after a yuan sign and space, e.g. "30" shows as "￥ 30".
    holder.tv_jiage.setText("￥ "+item.getPrice());


    holder.tv_type.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // After the activity name the call passes "tradeId" with the item id, "gameName" with the
        // game name, then two empty strings.
        FileUtil.intentOtherAppWithBundle(mContext,
            "com.gznb.game.ui.main.activity.TradeDetailActivity", "tradeId", item.getId(), "gameName", item.getGame().getName(),
            "", "");
      }
    });


    return view;
  }

  /**
   * Caches one row's views by id names resolved at runtime.
   */
  class Holder {
    private ImageView image_game;
    private TextView tv_type, tv_libaoName, tv_libaoCenter, tv_libaoTime,tv_jiage;
    private RelativeLayout rl_item;

    void initView(View view) {
      image_game = (ImageView) view.findViewById(ResourceUtil.getId(context, "image_game"));
      tv_type = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_type"));
      rl_item = (RelativeLayout) view.findViewById(ResourceUtil.getId(context, "rl_item"));
      tv_libaoName = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoName"));
      tv_libaoCenter = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoCenter"));
      tv_libaoTime = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_libaoTime"));
      tv_jiage = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_jiage"));
    }
  }
}
