/*
 * Renders MessageInfo entries as message cards: a title with its creation time, then a meeting
 * topic, a time span and a room. getView inflates and sizes the row once and keeps the changing
 * views in a Holder attached as the tag. On every call it refills the texts from the entry at that
 * position, and the time line gets an AM or PM suffix from getAMOrPM. A null list yields no rows.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.Calendar;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    Context context;

    List<MessageInfo> list;


    public MessageAdapter(Context context, List<MessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable when messages are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_message_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15, 15, 30, 30);

            ViewUtil.setViewPadding(holder.total_item_rl, 20, 25, 30, 30);


            // The notice icon is sized once and not kept in the Holder, since nothing about it is
            // bound per message.
            ImageView notice = convertView.findViewById(R.id.message_item_notice);
            ViewUtil.setViewLinearLayoutParam(notice, 36, 36, 8, 5, 0, 0);

            holder.title = convertView.findViewById(R.id.message_item_title);
            ViewUtil.setViewLinearLayoutParam(holder.title, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 10, 10);

            ViewUtil.setTextSize(holder.title, 34);

            holder.message_time = convertView.findViewById(R.id.message_item_time);
            ViewUtil.setTextSize(holder.message_time, 28);


            // The divider line is kept in the Holder but only sized, never rebound.
            holder.line = convertView.findViewById(R.id.item_meeting_line);
            ViewUtil.setViewLinearLayoutParam(holder.line, ViewGroup.LayoutParams.MATCH_PARENT, 1, 10, 0, 0, 0);

            holder.topic = convertView.findViewById(R.id.item_meeting_topic);
            ViewUtil.setViewLinearLayoutParam(holder.topic, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 12, 0, 0, 0);
            ViewUtil.setTextSize(holder.topic, 30);


            holder.time = convertView.findViewById(R.id.item_meeting_time);
            ViewUtil.setViewLinearLayoutParam(holder.time, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8, 0, 0, 0);
            ViewUtil.setTextSize(holder.time, 28);
            holder.room = convertView.findViewById(R.id.item_meeting_room);
            ViewUtil.setViewLinearLayoutParam(holder.room, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8, 0, 0, 0);
            ViewUtil.setTextSize(holder.room, 28);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MessageInfo item = list.get(position);
        holder.title.setText(item.getTitle());

        holder.message_time.setText(item.getCreateTime());

        holder.topic.setText(context.getResources().getString(R.string.meeting_topic) + item.getTopic());
        // Builds label, date, a space, start, "-", end, then the suffix. The suffix comes from the
        // start time only, so a slot running from 11:30 to 12:30 ends in " AM".
        holder.time.setText(context.getResources().getString(R.string.time) + item.getDate() + " " + item.getStartTime() + "-" + item.getEndTime() + getAMOrPM(item));
        holder.room.setText(context.getResources().getString(R.string.meeting_room) + item.getRoomName());

        return convertView;
    }

    /**
     * Parses the start time to milliseconds through TimeUtils and reads Calendar.AM_PM in the
     * default time zone. Hours 0 to 11 give " AM" and 12 to 23 give " PM", each with a leading
     * space for appending.
     */
    private String getAMOrPM(MessageInfo item) {
        long time = TimeUtils.getTimeLong(item.getStartTime());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            return " AM";
        } else
            return " PM";

    }

    /**
     * Holds the rebound views of one inflated row, reused via the row tag.
     */
    class Holder {
        View total_item_rl;
        TextView title;
        TextView message_time;
        View line;
        TextView topic;
        TextView time;
        TextView room;

    }
}
