/*
 * Lists meeting rooms either as the rooms the user follows ("my_attention") or as all rooms for
 * management ("room_manager"), chosen by the "type" extra. Each onResume refetches the rooms into
 * list, then search copies the rooms whose name contains the key into searchList, which the
 * adapter shows. handleMsg then toggles the no-data view and notifies the adapter. Tapping a row
 * opens the room page in follow mode or the edit page otherwise, passing the room as "info".
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.meeting.adapter.MeetingRoomAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 	我的关注
 	会议室管理
 */
public class MeetingRoomListActivity extends BaseActivity {

    private static final int MESSAGE_REFRESH_UI = 1001;

    RelativeLayout no_data_rl;
    ListView listView;
    MeetingRoomAdapter adapter;
    /**
     * Holds the full server result, kept so the filter can always rerun from it.
     */
    List<MeetingRoom> list = new ArrayList<>();
    /**
     * Holds the filtered rooms shown by the adapter; row positions index into this list.
     */
    List<MeetingRoom> searchList = new ArrayList<>();

    String type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_room_list;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected void initView() {
        SearchView searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 20, 0, 20, 20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void afterTextChanged(String s) {
                search(s);
            }

            @Override
            public void clickEdit() {

            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        no_data_rl = findViewById(R.id.no_data_rl);
        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211, 221, 0, 0, 0, 0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);
        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5, 20, 0, 0);
        adapter = new MeetingRoomAdapter(this, searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        Button add = findViewById(R.id.add);
        ViewUtil.setViewLayoutParam(add, LinearLayout.LayoutParams.MATCH_PARENT, 60, 10, 30, 70, 70);
        ViewUtil.setTextSize(add, 32);
        addOnClickListener(add);

        // Any type other than the two known values keeps the default title and the add button, and
        // takes the management branch in getData and the row click.
        type = getIntent().getStringExtra("type");
        if("my_attention".equals(type)){    // 我的关注
            top_title.setText(R.string.my_attention);
            add.setVisibility(View.GONE);
        }else if("room_manager".equals(type)){  // 会议室管理
            top_title.setText(R.string.room_manager);
        }

    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 列表显示的是搜索结果
            MeetingRoom meetingRoom = searchList.get(position);
            Intent intent;
            if("my_attention".equals(type)){    // 我的关注
                intent = new Intent(MeetingRoomListActivity.this, MeetingRoomActivity.class);
            }else {
                intent = new Intent(MeetingRoomListActivity.this, AddMeetingRoomActivity.class);
                // The edit screen also gets the mode, while the room page gets only the room.
                intent.putExtra("type", type);
            }
            intent.putExtra("info", meetingRoom);
            startActivity(intent);
        }
    };

    /**
     * 获取会议室列表
     */
    private void getData() {
        // "my_attention" lists the followed rooms; room_manager lists every room.
        HttpResponseListener<MeetingRoom> listener = new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> t) {
                list.clear();
                if(t != null && t.getRows() != null && !t.getRows().isEmpty()){
                    list.addAll(t.getRows());
                }
                // Resets the filter to an empty key, which matches every room, so text already
                // typed in the search box is not applied until it changes again.
                search("");
            }

            @Override
            public void fail(String msg) {
                toast(msg);
            }
        };
        if ("my_attention".equals(type)) {
            MeetingHttp.getRoomNoticeList(listener);
        } else {
            MeetingHttp.getRoomList(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume brings back changes made on the screens this one opens.
        getData();
    }

    /**
     * 搜索会议室名称
     * @param key
     */
    private void search(String key){
        // contains is case-sensitive: key "A1" keeps "A101" but not "a101".
        searchList.clear();
        for(MeetingRoom room : list){
            if(room.getRoomName().contains(key)){
                searchList.add(room);
            }
        }
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    @Override
    protected void click(View view) {
        switch (view.getId()){
            case R.id.add:
                Intent intent = new Intent(this, AddMeetingRoomActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String title() {
        return getString(R.string.my_attention);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what){
            case MESSAGE_REFRESH_UI:
                // The no-data view depends on the unfiltered list, so a search with no matches
                // shows an empty list without that view.
                if(list.isEmpty()){
                    no_data_rl.setVisibility(View.VISIBLE);
                }else {
                    no_data_rl.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
