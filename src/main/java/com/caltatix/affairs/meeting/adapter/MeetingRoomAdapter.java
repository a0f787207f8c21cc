/*
 * Shows MeetingRoom entries as list rows with a name, message, capacity, function and an open or
 * closed label. getView inflates the item layout once per row, sizes its views through ViewUtil
 * and keeps them in a Holder stored as the row tag. On every call it rebinds each text field from
 * the entry at the given position. A null list counts as empty.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class MeetingRoomAdapter extends BaseAdapter {

    Context context;

    List<MeetingRoom> list;


    public MeetingRoomAdapter(Context context, List<MeetingRoom> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_room_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 15, 15, 30, 30);

            ViewUtil.setViewPadding(holder.total_item_rl, 20, 20, 20, 0);

            holder.name = convertView.findViewById(R.id.name);
            // The vr image is only sized here; no per-room value is bound to it.
            holder.vr = convertView.findViewById(R.id.vr);
            holder.status = convertView.findViewById(R.id.status);
            holder.message = convertView.findViewById(R.id.message);
            holder.number = convertView.findViewById(R.id.number);
            holder.function = convertView.findViewById(R.id.function);


            ViewUtil.setViewLayoutParam(holder.name, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.vr, 48, 48, 0, 0, 20, 0);
            ViewUtil.setViewLayoutParam(holder.status, 80, 40, 0, 0, 0, 0);

            ViewUtil.setViewLayoutParam(holder.number, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
            ViewUtil.setViewLayoutParam(holder.function, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 10);

            ViewUtil.setTextSize(holder.name, 34);
            ViewUtil.setTextSize(holder.status, 24);
            ViewUtil.setTextSize(holder.message, 24);
            ViewUtil.setTextSize(holder.number, 28);
            ViewUtil.setTextSize(holder.function, 28);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MeetingRoom info = list.get(position);
        // TextView shows an empty text when given null, so a missing name or message leaves the
        // field blank.
        holder.name.setText(info.getRoomName());

        holder.message.setText(info.getMessage());

        // Capacity is appended to the label by string concatenation, with no separator between
        // label and value.
        holder.number.setText(context.getResources().getString(R.string.number) + info.getCapacity());
        // A null or empty function prints the label alone instead of the word null, via
        // TextUtils.isEmpty.
        holder.function.setText(context.getResources().getString(R.string.function) + (TextUtils.isEmpty(info.getFunction()) ? "" : info.getFunction()));


        // status 1 means the room is open
        if (info.getStatus() == 1){
            holder.status.setBackgroundResource(R.mipmap.label_blue);
            holder.status.setText(context.getResources().getString(R.string.open));
        }else {
            // Any status other than 1, including 0 and negatives, falls to the orange close label.
            // Both branches set text and background, so a recycled row never keeps the previous
            // room's label.
            holder.status.setBackgroundResource(R.mipmap.label_orange);
            holder.status.setText(context.getResources().getString(R.string.close));
        }
       return convertView;
    }

    /**
     * Caches the row's child views so rebinds skip findViewById.
     */
    class Holder {
        View total_item_rl;
        TextView name;
        ImageView vr;
        TextView status;
        TextView message;
        TextView number;
        TextView function;

    }
}
