/*
 * Shows a list of getXhList.xhlist entries by alias, and draws each row's action label in one of
 * two modes chosen by a single boolean that all rows share. addData appends entries and sets the
 * mode. addDatas only switches the mode and redraws, leaving the entries as they are. Rows are
 * recycled through a Holder kept in each view's tag.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.getXhList;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class getXhListAdapter extends BaseAdapter {
    /**
     * True gives every row the orange label with you visible; false gives the darkgrey label with
     * you hidden.
     */
    private boolean type;

    public getXhListAdapter(Context context){
        super(context);
        this.context = context;
    }

    private List<getXhList.xhlist> mDatas = new ArrayList<>();
    private Context context;

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        mDatas.remove(position);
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

    /**
     * Sets the mode for all rows, old and new, then appends the entries.
     */
    public void addData(List<getXhList.xhlist> list,boolean type) {
        this.type = type;
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Redraws the existing rows in the new mode without touching the data; for example, switching
     * from true to false relabels every row at once.
     */
    public void addDatas(boolean type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            holder = new Holder();
            convertView=layoutInflater.inflate(ResourceUtil.getLayoutId(mContext,"item_xhlist"),null);
            holder.initView(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        if(mDatas!=null || mDatas.size()>0){
            final getXhList.xhlist item = mDatas.get(position);
            holder.tv_xhName.setText(item.getAlias());
            if(type){
                holder.tv_yxOrbj.setText("进入游戏");
                holder.tv_yxOrbj.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "orange")));
                holder.you.setVisibility(View.VISIBLE);
            }else{
                holder.tv_yxOrbj.setText("修改");
                holder.tv_yxOrbj.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "darkgrey")));
                // INVISIBLE rather than GONE keeps the space of you in the layout, so the row does
                // not shift between modes.
                holder.you.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views, whose ids are resolved by name through ResourceUtil with this
     * adapter's context.
     */
    class Holder {
        private TextView tv_xhName, tv_yxOrbj,you;

        void initView(View convertView) {
            tv_xhName = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_xhName"));
            tv_yxOrbj = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_yxOrbj"));
            you = (TextView) convertView.findViewById(ResourceUtil.getId(context, "you"));

        }
    }
}
