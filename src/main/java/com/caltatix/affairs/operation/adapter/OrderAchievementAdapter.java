/*
 * Shows a list of OrderAchievementInfo items, one row each with a tip, an order number and a time.
 * Each row is inflated and sized through ViewUtil only when no recycled view is offered. Its text
 * views are cached in a ViewHolder stored with setTag, so later binds only set the three strings
 * from the item at that position.
 */
package com.caltatix.affairs.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.operation.mode.OrderAchievementInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class OrderAchievementAdapter extends BaseAdapter {

    private Context context;
    private List<OrderAchievementInfo> list;

    public OrderAchievementAdapter(Context context, List<OrderAchievementInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only replaces the list reference; the caller must call notifyDataSetChanged for the list
     * view to redraw.
     */
    public void setData(List<OrderAchievementInfo> list) {
        this.list = list;
    }

    public List<OrderAchievementInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with a given achievement after the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Sizing runs only on a fresh inflate; recycled rows keep the sizes applied here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_achievement_item_layout, null);
            ViewUtil.setViewPadding(convertView.findViewById(R.id.rl_item), 20, 20, 0, 0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the left block fills the width and
            // wraps its height.
            ViewUtil.setViewLayoutParam(convertView.findViewById(R.id.ll_left), -1, -2, 0, 0, 0, 30);
            holder.tv_tip = convertView.findViewById(R.id.tv_tip);
            ViewUtil.setTextSize(holder.tv_tip, 28);
            holder.tv_no = convertView.findViewById(R.id.tv_no);
            ViewUtil.setViewLinearLayoutParam(holder.tv_no, -2, -2, 0, 0, 15, 0);
            ViewUtil.setTextSize(holder.tv_no, 28);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            ViewUtil.setViewLinearLayoutParam(holder.tv_time, -1, -2, 5, 0, 0, 0);
            ViewUtil.setTextSize(holder.tv_time, 26);
            holder.tv_score = convertView.findViewById(R.id.tv_score);
            ViewUtil.setTextSize(holder.tv_score, 28);
            // The holder travels with the view and is read back on reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is non-null whenever this runs, because getCount must have returned a positive
        // size.
        OrderAchievementInfo info = list.get(position);
        holder.tv_tip.setText(info.getTip());
        holder.tv_no.setText(info.getOrderNo());
        holder.tv_time.setText(info.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tv_tip;
        TextView tv_no;
        TextView tv_time;
        TextView tv_score;
    }
}
