/*
 * Loads every meeting room once and shows the rooms that match both the typed text and the choices
 * from the right-hand filter panel. The full answer is kept in list, while the adapter shows
 * searchList, which search() rebuilds from list. search() records the text in searchText so that
 * filter() and a late server answer can reapply it. The panel state is held in numberSelectIndex
 * and facilitySelected and is checked per room by fits(). Tapping a row opens MeetingRoomActivity
 * with that room.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.meeting.adapter.MeetingRoomAdapter;
import com.caltatix.affairs.meeting.dialog.PopupWindowRight;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SoftKeyboardUtil;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchMeetingRoomActivity extends BaseActivity {
    ListView listView;
    RelativeLayout no_data_rl;
    /**
     * All rooms from the server; it is written only by getData and read only by search.
     */
    List<MeetingRoom> list = new ArrayList<>();
    /**
     * The rooms currently shown. The adapter is bound to this list, so row positions index it.
     */
    List<MeetingRoom> searchList = new ArrayList<>();
    MeetingRoomAdapter adapter;
    private static final int MESSAGE_REFRESH_UI = 1001;


    @Override
    protected void initView() {
        SearchView searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView,-1, -2,20,0,20,20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void clickEdit() {

            }

            @Override
            public void afterTextChanged(String text) {
                // Each edit reruns the whole search from the full list, so deleting characters
                // widens the result again.
                search(text);
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });


        TextView filter = findViewById(R.id.filter);
        ViewUtil.setViewLayoutParam(filter, -2, 80, 30, 0, 0, 30);
        ViewUtil.setTextSize(filter, 32);
        addOnClickListener(filter);

        no_data_rl = findViewById(R.id.no_data_rl);

        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image,211,221,0,0,0,0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text,30);

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView,-1,-2,5,0,0,0);
        adapter = new MeetingRoomAdapter(this,searchList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);


        getData();

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_meeting_room;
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
    protected String title() {
        return getString(R.string.search);
    }

    @Override
    protected void click(View v) {
        switch (v.getId()){
            case R.id.filter:
                // Hides the keyboard before the panel opens over the window.
                SoftKeyboardUtil.hideSoftKeyboard(this);
                showRightDialog();
                break;
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        if(msg.what == MESSAGE_REFRESH_UI){
            // Keys off searchList, so a search or filter with no match also shows the empty view.
            if(searchList.isEmpty()){
                no_data_rl.setVisibility(View.VISIBLE);
            }else{
                no_data_rl.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads searchList, not list, because the row position belongs to the filtered adapter
            // data.
            MeetingRoom info = searchList.get(position);
            Intent intent = new Intent(SearchMeetingRoomActivity.this,MeetingRoomActivity.class);
            intent.putExtra("info",info);
            startActivity(intent);
        }
    };

    /**
     * A case-sensitive substring match on the room name. An empty text matches every room, because
     * String.contains("") is true. Rooms outside the filter panel's choices are left out.
     */
    private void search(String text){
        searchText = text;
        searchList.clear();
        for(MeetingRoom info : list){
            // Both conditions must hold, and each room must have a non-null name for contains to
            // run.
            if(info.getRoomName().contains(text) && fits(info)){
                searchList.add(info);
            }
        }
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    /**
     * Index into NUMBER_RANGES of the chosen capacity range; -1 means no range, and fits then
     * skips the capacity test.
     */
    int numberSelectIndex = -1;
    /**
     * One flag per entry of FACILITIES, matched by index.
     */
    boolean[] facilitySelected = new boolean[8];
    private void showRightDialog(){
        // Hands the current choices to the panel so that a save can overwrite them.
        PopupWindowRight window = new PopupWindowRight(this, numberSelectIndex, facilitySelected, new PopupWindowRight.PopupListener() {
            @Override
            public void save(int numberSelect, boolean[] select) {
                numberSelectIndex = numberSelect;
                MyLog.d("numberSelect = "+numberSelect);
                // Copies into the existing array rather than replacing it, so the same array is
                // passed to the next panel.
                for(int i = 0; i < select.length; i++){
                    facilitySelected[i] = select[i];
                    MyLog.d("facilitySelected["+i+"] = "+facilitySelected[i]);
                }
                // Reapplies the new choices to the last typed text.
                filter();
            }
        });
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM| Gravity.RIGHT,0,0);
    }

    /**
     * The panel's choices in its order (popup_dialog_right): the capacity range of each number
     * item and the facility word of each toggle, matched against the room's function text.
     */
    static final int[][] NUMBER_RANGES = {{0, 10}, {11, 20}, {21, 50}, {51, 100}, {101, 200}, {201, Integer.MAX_VALUE}};
    /**
     * Index i here pairs with facilitySelected[i]; the order must match the panel's toggles.
     */
    static final String[] FACILITIES = {"无纸化会议", "白板", "视频会议", "录播会议", "电子桌牌", "投影仪", "音响", "LED屏"};
    /**
     * Starts empty, so the first search after loading matches every room name.
     */
    String searchText = "";

    private boolean fits(MeetingRoom info){
        // Both bounds are inclusive. For example, index 2 gives {21, 50}, so capacities 21 and 50
        // pass and 20 and 51 fail. The last range has no real upper limit because of
        // Integer.MAX_VALUE.
        if(numberSelectIndex >= 0 && (info.getCapacity() < NUMBER_RANGES[numberSelectIndex][0] || info.getCapacity() > NUMBER_RANGES[numberSelectIndex][1])){
            return false;
        }
        for(int i = 0; i < FACILITIES.length; i++){
            // Every selected facility must appear in the function text. A room with no function
            // text fails as soon as any facility is selected.
            if(facilitySelected[i] && (info.getFunction() == null || !info.getFunction().contains(FACILITIES[i]))){
                return false;
            }
        }
        return true;
    }

    /**
     * Narrows the rooms matching the current search text by the panel's choices.
     */
    private void filter(){
        search(searchText);
    }

    private void getData(){
        MeetingHttp.getRoomList(new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> response) {
                // Replaces the old rooms instead of appending. A null or empty answer leaves the
                // list empty, so the search shows the empty view.
                list.clear();
                if(response != null && response.getRows() != null && !response.getRows().isEmpty()){
                    list.addAll(response.getRows());
                }
                // Refills searchList with the rooms matching the text already typed and posts the
                // refresh.
                search(searchText);
            }

            @Override
            public void fail(String msg) {

            }
        });
    }


}
