/*
 * Shows a list of Person entries as rows with a name and an icon, where the icon is chosen by
 * isSelect(). Rows are inflated and sized once, then rebound through a Holder kept in the row's
 * tag.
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
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 选择审批人
 */

public class SelectPersonAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so a change to an entry's select flag shows only after the adapter is
     * refreshed.
     */
    List<Person> list;

    public SelectPersonAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView's list.get is never reached in that case.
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
        Holder holder = null;
        // Layout sizes are set only when a row is first inflated; recycled rows already carry
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_person_list_item, null);
            holder = new Holder();
            holder.total_item_rl = convertView.findViewById(R.id.total_item_rl);
            ViewUtil.setViewLayoutParam(holder.total_item_rl, ViewGroup.LayoutParams.MATCH_PARENT, 90
                    , 0, 0, 0, 0);
            holder.name = convertView.findViewById(R.id.name);
            holder.select = convertView.findViewById(R.id.select);
            ViewUtil.setViewLayoutParam(holder.name, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    , 0, 0, 10, 0);
            ViewUtil.setViewLayoutParam(holder.select, 36, 36
                    , 0, 0, 0, 10);
            ViewUtil.setTextSize(holder.name, 34);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Person person = list.get(position);
        holder.name.setText(person.getName());
        // Both branches set the icon because a recycled row may still show the previous person's
        // state.
        if (person.isSelect()) {
            holder.select.setBackgroundResource(R.mipmap.selected);
        } else {
            holder.select.setBackgroundResource(R.mipmap.select);
        }
        return convertView;
    }

    class Holder {
        View total_item_rl;
        TextView name;
        ImageView select;
    }
}
