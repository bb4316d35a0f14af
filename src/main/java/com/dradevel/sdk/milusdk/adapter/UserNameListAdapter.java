/*
 * Binds a list of UserNameListInfo entries (user name and password) to rows of an Android list
 * view, reusing inflated rows through a Holder kept in each row's tag. Callers fill it with
 * addData and register the two listener interfaces. getView then wires each row so that a tap on
 * tv_quxiao reports the name, password and position to the first listener. A tap on the whole row
 * (rl_xhitem) reports the name and password to the second. removeItem and clearData update the
 * base adapter and the local list together before redrawing.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.UserNameListInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class UserNameListAdapter extends BaseAdapter {
    private int pos;

    /**
     * Keeps its own copy of the context because getView and Holder resolve layout, color and view
     * ids through this field rather than through the inherited mContext.
     */
    public UserNameListAdapter(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Receives taps on tv_quxiao together with the row's position; it has to be registered before
     * any such tap, since the click handler calls it without checking for null.
     */
    private setOnItemClickListener mOnItemClickListener = null;
    private setOnItemClickListeners mOnItemClickListeners = null;

    public interface setOnItemClickListener {
        void onItemClick(String UserName, String passWord, int position);
    }

    public interface setOnItemClickListeners {
        void onItemClick(String UserName, String passWord);
    }

    public void setOnItemClickLitener(setOnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemClickLiteners(setOnItemClickListeners mOnItemClickListeners) {
        this.mOnItemClickListeners = mOnItemClickListeners;
    }

    /**
     * Backs getCount, getItem and getView; getItemId simply returns the position, not an id taken
     * from the entry.
     */
    private List<UserNameListInfo> mDatas = new ArrayList<>();
    private Context context;

    /**
     * Updates the base adapter first, then the local list; position must lie in 0..size-1, or
     * List.remove throws IndexOutOfBoundsException.
     */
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
     * Appends rather than replaces, so passing the same entries twice shows them twice; call
     * clearData first to reload.
     */
    public void addData(List<UserNameListInfo> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = UserNameListAdapter.this.layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_usname_list_adapter"), null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final UserNameListInfo item = mDatas.get(position);
        // Row 0 is drawn orange and every other row black; the color is set on every bind because
        // a recycled view may still carry orange from row 0.
        if (position == 0) {
            holder.tv_userName.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "orange")));
        } else {
            holder.tv_userName.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "black")));
        }
        holder.tv_userName.setText(item.getUserName());
        holder.tv_passWord.setText(item.getPassWord());
        // Listeners are set again on every bind so that they capture this row's item and position,
        // not those of the row the view last showed.
        holder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item.getUserName(), item.getPassWord(), position);
            }
        });
        holder.rl_xhitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListeners.onItemClick(item.getUserName(), item.getPassWord());
            }
        });
        return convertView;
    }

    class Holder {
        private TextView tv_userName, tv_passWord, tv_quxiao;
        private RelativeLayout rl_xhitem;

        void initView(View convertView) {
            tv_userName = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_userName"));
            tv_quxiao = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_quxiao"));
            tv_passWord = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_passWord"));
            rl_xhitem = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "rl_xhitem"));

        }
    }
}
