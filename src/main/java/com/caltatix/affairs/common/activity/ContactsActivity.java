/*
 * Shows the organisation's contacts as a list grouped under letter headers, with a side letter bar
 * for jumping to a group and a search overlay that filters by name or phone, and opens the dialer
 * when a person is tapped. getData fills list from the server and posts MESSAGE_REFRESH_LIST.
 * handleMsg then toggles the empty view and calls sortList, which sorts list and rebuilds
 * personList with header entries inserted. The main ListView is fed from personList, while search
 * reads list and writes searchList for the overlay's ListView. The SlideBar finds a header's index
 * in personList and scrolls there through a handler message.
 */
package com.caltatix.affairs.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.adapter.ContactItemAdapter;
import com.caltatix.affairs.common.adapter.SearchContactItemAdapter;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.PinyinComparator;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.common.view.SlideBar;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SoftKeyboardUtil;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends BaseActivity
{
    /**
     * Persons as received from the server, with no header entries; sortList sorts it in place and
     * search filters from it.
     */
    List<Person> list;
    /**
     * Display list: each group is a header Person (isSplit true, name set to the letter) followed
     * by that group's persons, so an index here is a row position in listView.
     */
    List<Person> personList;
    ListView listView;
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_contact;
    }

    @Override
    protected boolean showBack()
    {
        return true;
    }

    @Override
    protected boolean showHelp()
    {
        return false;
    }

    RelativeLayout no_data_rl;
    SearchView searchView;
    TextView cancel;
    ListView searchListView;
    TextView search_no_data_text;
    RelativeLayout search_list_rl;
    @Override
    protected void initView()
    {
        // All three lists are created before the adapters below are built from them.
        list = new ArrayList<>();
        personList = new ArrayList<>();
        searchList = new ArrayList<>();
        searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,20,0,20,20);
        // The callbacks use cancel and search_list_rl, which are only assigned further down, so
        // they rely on SearchView not invoking them during setListener.
        searchView.setListener(new SearchView.SearchListener()
        {
            @Override
            public void clickEdit()
            {
                cancel.setVisibility(View.VISIBLE);
                search_list_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                MyLog.d("焦点状态：" + hasFocus);
                if(hasFocus)
                {
                    cancel.setVisibility(View.VISIBLE);
                    search_list_rl.setVisibility(View.VISIBLE);
                }else
                {
                    cancel.setVisibility(View.GONE);
                    SoftKeyboardUtil.hideSoftKeyboard(ContactsActivity.this);
                }
            }

            @Override
            public void afterTextChanged(String str)
            {
                // The overlay turns white while a query is typed; click() restores bg_1 when
                // search is closed.
                search_list_rl.setBackgroundResource(R.color.white);
                search(str);
            }
        });
        cancel = findViewById(R.id.cancel);
        ViewUtil.setViewLayoutParam(cancel, ViewGroup.LayoutParams.WRAP_CONTENT, 70, 30,0,0,30);
        ViewUtil.setTextSize(cancel, 32);
        addOnClickListener(cancel);
        search_list_rl = findViewById(R.id.search_list_rl);
        ViewUtil.setViewLayoutParam(search_list_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0, 0);
        // A tap on the overlay itself closes search the same way as cancel, since click() handles
        // both ids.
        addOnClickListener(search_list_rl);
        searchListView = findViewById(R.id.search_list_view);
        ViewUtil.setViewLayoutParam(searchListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0,0,20,0);
        searchAdapter = new SearchContactItemAdapter(this, searchList);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(searchItemClickListener);
        search_no_data_text = findViewById(R.id.search_no_data_text);
        ViewUtil.setTextSize(search_no_data_text, 30);
        SlideBar slideBar = findViewById(R.id.slide_bar);
        ViewUtil.setViewLayoutParam(slideBar, 60, ViewGroup.LayoutParams.MATCH_PARENT, 10, 20, 0 ,0);
        slideBar.setOnTouchAssortListener(onTouchAssortListener);
        no_data_rl = findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(findViewById(R.id.no_data_image), 211, 221,0,0,0,0);
        ViewUtil.setTextSize(findViewById(R.id.no_data_text), 30);
        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 10,0,0,0);
        adapter = new ContactItemAdapter(this, personList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Must stay last: handleMsg toggles no_data_rl and sortList() notifies adapter, and both are
        // assigned above.
        getData();
    }
    List<Person> searchList;
    SearchContactItemAdapter searchAdapter;
    ContactItemAdapter adapter;
    static final int MESSAGE_SCROLL_LIST_VIEW = 1001;
    static final int MESSAGE_REFRESH_LIST = 1002;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The position indexes personList because the adapter was built from it; header rows
            // are logged but do nothing.
            Person person = personList.get(position);
            MyLog.d("点击：" + person.getName() + ", 是否是分隔符：" + person.isSplit());
            if(!person.isSplit())
            {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };
    AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // searchList holds no header entries, so every row is a real person and no isSplit
            // check is needed.
            Person person = searchList.get(position);
            MyLog.d("点击：" + person.getName() + ", 电话：" + person.getPhone());
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + person.getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    SlideBar.OnTouchAssortListener onTouchAssortListener = new SlideBar.OnTouchAssortListener()
    {
        @Override
        public void onTouchAssortListener(String name)
        {
            // Linear scan for the header whose name equals the touched letter. For personList
            // [A-header, Ann, B-header, Bob], touching "B" gives 2. A letter with no group leaves
            // -1 and nothing scrolls.
            int position = -1;
            for(int i = 0; i < personList.size(); i ++)
            {
                Person person = personList.get(i);
                if(person.isSplit() && person.getName().equals(name))
                {
                    position = i;
                    break;
                }
            }
            if(position != -1)
            {
                handler.obtainMessage(MESSAGE_SCROLL_LIST_VIEW, position).sendToTarget();
            }
        }
    };

    @Override
    protected void click(View v)
    {
        int vId = v.getId();
        if(vId == R.id.cancel || vId == R.id.search_list_rl)
        {
            searchView.setSearchStr("");
            cancel.setVisibility(View.GONE);
            search_no_data_text.setVisibility(View.GONE);
            search_list_rl.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            search_list_rl.setBackgroundResource(R.color.bg_1);
            SoftKeyboardUtil.hideSoftKeyboard(this);
        }
    }

    @Override
    protected String title()
    {
        return getString(R.string.contacts);
    }

    @Override
    protected void handleMsg(Message msg)
    {
        if(msg.what == MESSAGE_SCROLL_LIST_VIEW)
        {
            // The position was boxed into an Integer by obtainMessage; the cast unboxes it.
            int selection = (int)msg.obj;
            // The selection is posted to the list's own queue so that it runs after any pending
            // layout of the list.
            listView.post(new Runnable() {

                @Override
                public void run() {

                    listView.setSelection(selection);
                } });
        }else if(msg.what == MESSAGE_REFRESH_LIST)
        {
            // The empty view depends on the raw list, which is complete at this point because
            // getData adds all rows before posting this message.
            no_data_rl.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            sortList();
        }
    }

    /**
     * Fills list with the organization's users from the server; the grouped view is built in
     * handleMsg, on the main thread.
     */
    private void getData()
    {
        MeetingHttp.getParticipants(new HttpResponseListener<Person>()
        {
            @Override
            public void success(BaseResponse<Person> response)
            {
                list.addAll(response.getRows());
                handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
            }

            @Override
            public void fail(String msg)
            {
            }
        });
    }

    private void sortList()
    {
        // Grouping depends on the sort putting persons with equal getFirst() next to each other;
        // otherwise one letter would get several headers.
        Collections.sort(list, new PinyinComparator());
        // groupLetter starts null; equals(null) is false, so the first person always opens a group.
        String groupLetter = null;
        for(int i = 0; i < list.size(); i ++)
        {
            Person person = list.get(i);
            // A new header is added whenever the first letter changes. Sorted letters A, A, B give
            // [A-header, p1, p2, B-header, p3].
            if(!person.getFirst().equals(groupLetter))
            {
                groupLetter = person.getFirst();
                Person split = new Person();
                split.setSplit(true);
                split.setName(groupLetter);
                personList.add(split);
            }
            personList.add(person);
        }
        adapter.notifyDataSetChanged();
    }

    private void search(String str)
    {
        // Results are rebuilt on every call. An empty query matches nothing, so the no-data text
        // shows.
        searchList.clear();
        if(!TextUtils.isEmpty(str))
        {
            for(Person person : list)
            {
                // Plain case-sensitive substring match. For example, "138" matches any person
                // whose phone contains those digits.
                if(person.getName().contains(str) || person.getPhone().contains(str))
                {
                    MyLog.d("添加：" + person.getName());
                    searchList.add(person);
                }
            }
        }
        if(searchList.isEmpty())
        {
            MyLog.d("无内容");
            search_no_data_text.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }else
        {
            MyLog.d("有内容：" + searchList.size());
            search_no_data_text.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
        searchAdapter.notifyDataSetChanged();
    }
}
