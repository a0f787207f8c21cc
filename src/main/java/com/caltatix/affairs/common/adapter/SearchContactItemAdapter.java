package com.caltatix.affairs.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caltatix.affairs.common.mode.Person;

import java.util.List;

/**
 * 通讯录搜索结果：只有联系人行（姓名、电话）。
 */
public class SearchContactItemAdapter extends BaseAdapter {

    Context context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person item = list.get(position);
        return ContactItemAdapter.PersonHolder.bind(context, convertView, item.getName(), item.getPhone());
    }
}
