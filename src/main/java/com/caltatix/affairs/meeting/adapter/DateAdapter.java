/*
 * Supplies rows for an Android list of DateInfo entries, each showing a day and a week text over a
 * background view. The adapter keeps the list reference passed to its constructor. getCount and
 * getItem treat a null list as empty, so getView is only reached for real positions. getView
 * inflates and sizes a row once and caches its child views in a Holder stored as the row's tag. On
 * every call it rebinds the texts and the selected look from the DateInfo at that position.
 */
package com.caltatix.affairs.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.meeting.mode.DateInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

public class DateAdapter extends BaseAdapter {

    Context context;

    List<DateInfo> list;



    public DateAdapter(Context context, List<DateInfo> list) {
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
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.date_list_item, null);
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            // Sizing runs only on a fresh inflate; recycled rows keep the sizes set here.
            ViewUtil.setViewLayoutParam(holder.total_item_rl, 107, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);

            holder.bg = convertView.findViewById(R.id.bg);
            holder.day = convertView.findViewById(R.id.day);
            holder.week = convertView.findViewById(R.id.week);

            ViewUtil.setViewLayoutParam(holder.bg, 80, 80, 0, 0, 0, 0);
            ViewUtil.setTextSize(holder.day, 26);
            ViewUtil.setTextSize(holder.week, 24);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        DateInfo info = list.get(position);
        // Both branches set visibility and both text colours because a recycled row still carries
        // the previous entry's look. A selected row shows the background with white text; any
        // other row hides it with GONE and uses color666.
        if (info.isSelect()){
            holder.bg.setVisibility(View.VISIBLE);

            holder.day.setTextColor(context.getResources().getColor(R.color.white));
            holder.week.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.bg.setVisibility(View.GONE);

            holder.day.setTextColor(context.getResources().getColor(R.color.color666));
            holder.week.setTextColor(context.getResources().getColor(R.color.color666));
        }


        holder.day.setText(info.getDay() );
        holder.week.setText(info.getWeek());

        return convertView;
    }


    class Holder {
        View total_item_rl;
        View bg;
        TextView day;
        TextView week;

    }
}
