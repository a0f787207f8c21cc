/*
 * List adapter over MessageInfo objects using the view-holder pattern. A row is inflated and sized
 * once, its Holder is stored in the view tag, and recycled rows only get new title and
 * creation-time text.
 */
package com.caltatix.affairs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 首页消息列表：每行 70 高，标题和创建时间（首页按 70 一行算列表高度）。
 */
public class MessageItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference as passed in, so later changes to the caller's list show once the adapter
     * is refreshed.
     */
    List<MessageInfo> list;

    public MessageItemAdapter(Context context, List<MessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            View item_rl = convertView.findViewById(R.id.item_rl);
            // Changing this 70 means changing the matching list-height calculation too; for
            // example 5 messages make a list 5 × 70 = 350 tall.
            ViewUtil.setViewLayoutParam(item_rl, ViewGroup.LayoutParams.MATCH_PARENT, 70, 0, 0, 0, 0);
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.time);
            ViewUtil.setTextSize(holder.title, 28);
            ViewUtil.setTextSize(holder.time, 24);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the last argument puts a 20 margin on
            // the title.
            ViewUtil.setViewLayoutParam(holder.title, -1, -2, 0, 0, 0, 20);
            convertView.setTag(holder);
        } else {
            // Views from this adapter always carry a Holder tag, set when they were first created.
            holder = (Holder) convertView.getTag();
        }
        MessageInfo item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getCreateTime());
        return convertView;
    }

    class Holder {
        TextView title;
        TextView time;
    }
}
