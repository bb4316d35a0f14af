package com.dradevel.sdk.milusdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.List;

/**
 * Feeds an expandable FAQ list whose group headers show a category title and icon and whose
 * children show question text. Group counts and headers come from mGroupList. Child counts and
 * getChild read the items of mChildList at the same index, but getChildView binds text from
 * mGroupList's items. Both lists therefore must hold matching entries at every group index.
 * addData extends both together to keep them aligned.
 */
public class DemoAdapter extends BaseExpandableListAdapter {

    /**
     * Both lists are kept by reference, so addData changes the caller's lists; a fixed-size list
     * such as Arrays.asList makes addAll throw.
     */
    List<KefuInfo.FaqBean> mGroupList;
    List<KefuInfo.FaqBean> mChildList;
    Context mContext;

    public DemoAdapter(Context context, List<KefuInfo.FaqBean> groupList,
            List<KefuInfo.FaqBean> childList) {
        this.mGroupList = groupList;
        this.mChildList = childList;
        mContext = context;
    }

    public void addData(List<KefuInfo.FaqBean> groupList,
            List<KefuInfo.FaqBean> childList) {
        // Groups and children are appended in one call so their indexes stay paired.
        this.mGroupList.addAll(groupList);
        this.mChildList.addAll(childList);
        notifyDataSetChanged();


    }


    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of the items at that index in mChildList; null items
        // throws.
        return mChildList.get(groupPosition).getItems().size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).getItems().get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child id is the sum of the two positions, e.g. group 1 child 2 gives 3, the same as
        // group 2 child 1.
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * setBackground needs API level 16, which is why the NewApi lint check is suppressed here.
     */
    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated against the parent without attaching, so the header layout's own params are
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "def_section_head"), parent, false);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final KefuInfo.FaqBean group = mGroupList.get(groupPosition);
        // Icons exist only for these five titles; any other title clears the icon, so a recycled
        // header keeps no previous one. A null title throws in the switch.
        switch (group.getText()){
            case "会员问题":
                holder.image_header.setBackground(this.mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"hywt_icon")));
                break;
            case "交易问题":
                holder.image_header.setBackground(this.mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"jywt_icon")));
                break;
            case "平台问题":
                holder.image_header.setBackground(this.mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"ptwt_icon")));
                break;
            case "游戏问题":
                holder.image_header.setBackground(this.mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"gamewt_icon")));
                break;
            case "货币问题":
                holder.image_header.setBackground(this.mContext.getResources().getDrawable(ResourceUtil.getMipapId(mContext,"hbwt_icon")));
                break;
            default:
                holder.image_header.setBackground(null);
                break;
        }
        // The title is set after the switch; the icon was already chosen from it.
        holder.header.setText(group.getText());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        Holders holders;

        if (convertView == null) {
            holders = new Holders();

            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext, "item_section_content"), parent, false);
            holders.initView(convertView);
            convertView.setTag(holders);
        } else {
            holders = (Holders) convertView.getTag();
        }
        // Row text comes from mGroupList's items, not from mChildList.
        final KefuInfo.FaqBean.ItemsBean child = mGroupList.get(groupPosition).getItems().get(childPosition);

        StringBuffer stringBuffer = new StringBuffer();
        // A null question is appended by StringBuffer as the text "null".
        stringBuffer.append(child.getQ());
        holders.tv.setText(stringBuffer.toString());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks.
        return true;
    }

    /**
     * Header views, looked up once per inflated header.
     */
    class Holder {
        private TextView header;
        private ImageView image_header;

        void initView(View view) {
            header = (TextView) view.findViewById(ResourceUtil.getId(mContext, "header"));
            image_header = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "image_header"));
        }
    }

    /**
     * Child row view, looked up once per inflated row.
     */
    class Holders {
        private TextView tv;

        void initView(View view) {
            tv = (TextView) view.findViewById(ResourceUtil.getId(mContext, "tv"));
        }
    }
}
