/*
 * Base list adapter over Person objects; ContactItemAdapter and MembersItemAdapter extend it and
 * share its context, list and count logic. Each row is built by the static PersonHolder.bind,
 * which inflates and sizes a contact_item view once, keeps its two TextViews in the view tag, and
 * on recycled views only rewrites the texts.
 */
package com.caltatix.affairs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 通讯录搜索结果：只有联系人行（姓名、电话）。
 */
public class SearchContactItemAdapter extends BaseAdapter {

    Context context;
    /**
     * Package-visible so subclasses read the same list; it is kept by reference, not copied.
     */
    List<Person> list;

    public SearchContactItemAdapter(Context context, List<Person> list) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person item = list.get(position);
        // Here the second line is the phone; subclasses pass a different value through the same
        // bind.
        return PersonHolder.bind(context, convertView, item.getName(), item.getPhone());
    }

    /**
     * 联系人行（contact_item：姓名和下面一行小字），通讯录、搜索结果和成员列表共用。
     */
    static class PersonHolder {
        TextView name;
        TextView subText;

        /**
         * convertView must be null or a view this method created earlier, because its tag is cast
         * to PersonHolder.
         */
        static View bind(Context context, View convertView, String name, String subText) {
            PersonHolder holder;
            if (convertView == null) {
                holder = new PersonHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
                // Padding, text sizes and margins are applied only at inflation, so a recycled row
                // keeps them without redoing the work.
                ViewUtil.setViewPadding(convertView, 20, 20, 30, 30);
                holder.name = convertView.findViewById(R.id.name);
                holder.subText = convertView.findViewById(R.id.sub_text);
                ViewUtil.setTextSize(holder.name, 30);
                ViewUtil.setTextSize(holder.subText, 26);
                // The third argument is the top margin, so 8 spaces the second line below the
                // name.
                ViewUtil.setViewLayoutParam(holder.subText, -2, -2, 8, 0, 0, 0);
                convertView.setTag(holder);
            } else {
                holder = (PersonHolder) convertView.getTag();
            }
            // TextView shows a null string as empty, so a missing phone or time leaves a blank
            // line.
            holder.name.setText(name);
            holder.subText.setText(subText);
            return convertView;
        }
    }
}
