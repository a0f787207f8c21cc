/*
 * Reuses the shared contact row but puts each member's Person.getTime value on the second line
 * instead of the phone; count, items and ids come from SearchContactItemAdapter.
 */
package com.caltatix.affairs.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.caltatix.affairs.common.mode.Person;

import java.util.List;

/**
 * 组织成员列表：与通讯录搜索结果相同的行，显示姓名和加入时间。
 */
public class MembersItemAdapter extends SearchContactItemAdapter {

    public MembersItemAdapter(Context context, List<Person> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Person item = list.get(position);
        return PersonHolder.bind(context, convertView, item.getName(), item.getTime());
    }
}
