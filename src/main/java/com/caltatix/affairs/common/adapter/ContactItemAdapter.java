/*
 * Adds a second row type for group headers on top of the contact-row adapter. getItemViewType
 * picks the type from Person.isSplit, header rows are inflated and filled here, and every other
 * row goes through the parent's getView.
 */
package com.caltatix.affairs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.util.ViewUtil;

import java.util.List;

/**
 * 通讯录列表：分组行（isSplit，名字是分组字母）和联系人行（姓名、电话）。
 */
public class ContactItemAdapter extends SearchContactItemAdapter {

    static final int TYPE_SPLIT = 0;
    static final int TYPE_PERSON = 1;

    public ContactItemAdapter(Context context, List<Person> list) {
        super(context, list);
    }

    /**
     * Two types make ListView keep header and contact views in separate recycle pools, so a
     * recycled convertView always matches the row's kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires these values to stay within 0 to getViewTypeCount() - 1.
        return list.get(position).isSplit() ? TYPE_SPLIT : TYPE_PERSON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person item = list.get(position);
        if (item.isSplit()) {
            // Padding and text size are set only when a header is first inflated; recycled headers
            // already carry them.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.contact_split_item, null);
                TextView split = convertView.findViewById(R.id.split_text);
                ViewUtil.setViewPadding(split, 10, 10, 30, 30);
                ViewUtil.setTextSize(split, 28);
            }
            ((TextView) convertView.findViewById(R.id.split_text)).setText(item.getName());
            return convertView;
        }
        return super.getView(position, convertView, parent);
    }
}
