/*
 * Shows a list of game activity entries, each as a row with a title, a date and, for some entry
 * types, a coloured label. Callers fill the adapter through addData and empty it through clearData
 * or removeItem. Each of these changes the local list mDatas and then calls notifyDataSetChanged,
 * so the list view rebuilds its rows through getView. Layout, view and drawable ids are all looked
 * up by name through ResourceUtil, using the context kept at construction.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;
import com.dradevel.sdk.milusdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件：GameActivityAdapter
 */
public class GameActivityAdapter extends BaseAdapter {
        /**
         * Rows in display order. getCount, getItem and getView all read this list, so change it
         * only through the methods below to keep the list view in step.
         */
        private List<GetGameActivityListInfo.getGameActivityList> mDatas = new ArrayList<>();
        private Context context;
        private String type;
        public GameActivityAdapter(Context context) {
            super(context);
            this.context = context;
        }


        /**
         * Calls the base class first, then drops the same position from mDatas. A position outside
         * 0..size-1 throws IndexOutOfBoundsException from the list.
         */
        public void removeItem(int postion){
            super.removeItem(postion);
            mDatas.remove(postion);
            notifyDataSetChanged();
        }

        public void clearData(){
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
            // The id is the row position, so ids shift after removeItem and do not follow an
            // entry.
            return position;
        }


        //添加数据
        public void addData(List<GetGameActivityListInfo.getGameActivityList> list){
            // Appends to the end without dropping old rows, so repeated pages accumulate. A null
            // list throws NullPointerException from addAll.
            mDatas.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * The API level guard matches View.setBackground, which the type labels below use.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder ;
            if (convertView == null) {
                holder = new Holder();
                convertView = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "item_gameact"), null);
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            GetGameActivityListInfo.getGameActivityList gameActivity = mDatas.get(position);

            // Only types "2" and "4" have a label and background; any other type clears both, so a
            // recycled row shows nothing it last showed.
            if ("2".equals(gameActivity.getType())){
                holder.yuan.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "botton_yuan_haungf9")));

                holder.yuan.setText("攻略");
            }else if("4".equals(gameActivity.getType())){
                holder.yuan.setText("活动");
                holder.yuan.setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "botton_yuan_huangef")));

            }else {
                holder.yuan.setText("");
                holder.yuan.setBackground(null);
            }
            holder.tv_game_name.setText(gameActivity.getTitle());
            //格式化时间戳
            String formatData = TimeUtil.formatData(TimeUtil.dateFormatYMD, Long.decode(gameActivity.getTime()) * 1000);
            holder.tv_act_time.setText(formatData);
            return convertView;
        }

        class Holder {
            private RelativeLayout rl_goActDel;
            private TextView tv_game_name,tv_act_time,yuan;

            void initView(View convertView) {
                rl_goActDel = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "rl_goActDel"));
                tv_game_name = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_game_name"));
                tv_act_time = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_act_time"));
                yuan = (TextView) convertView.findViewById(ResourceUtil.getId(context, "yuan"));
            }

        }
    }
