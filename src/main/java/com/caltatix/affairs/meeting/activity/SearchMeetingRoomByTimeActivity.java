/*
 * Lists the meeting rooms that are free for a chosen date and time span. The span is seeded from
 * the launching Intent and can be changed through the pickers. getData runs on start and on the
 * search button. It fetches all rooms, and listFreeRooms then asks each room for its meetings on
 * the date. Each answer is counted under one lock. When the last room has answered, list is
 * rebuilt in the server's room order from the free rooms, and MESSAGE_REFRESH_UI makes handleMsg
 * redraw it. date, startTime and endTime are the shared state that the pickers write and the
 * requests read.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.picker.DateTimePicker;
import com.caltatix.affairs.meeting.adapter.MeetingRoomAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchMeetingRoomByTimeActivity extends BaseActivity {
    List<MeetingRoom> list = new ArrayList<>();
    ListView listView;
    RelativeLayout no_data_rl;
    MeetingRoomAdapter adapter;
    TextView date_text;
    TextView start_text;
    TextView end_text;
    /**
     * Held as "yyyy-MM-dd", like DATE_FORMAT; showDatePicker splits it on "-" into three integers.
     */
    String date;
    /**
     * startTime and endTime are held as "HH:mm"; showTimePicker splits them on ":".
     */
    String startTime;
    String endTime;

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";

    @Override
    protected void initView() {
        RelativeLayout timeSearchRl = findViewById(R.id.time_search_rl);
        ViewUtil.setViewLayoutParam(timeSearchRl,-1,-2,30,0,30,30);

        View timeSearchRlOne = findViewById(R.id.time_search_rl_one);
        ViewUtil.setViewLayoutParam(timeSearchRlOne, -1, 90, 0, 0, 50, 50);

        View calendarImage = findViewById(R.id.calendar_image);
        ViewUtil.setViewLayoutParam(calendarImage, 48, 48, 0, 0, 0, 0);

        date_text = findViewById(R.id.date);
        ViewUtil.setViewLayoutParam(date_text, -2, -2, 0, 0, 60, 0);
        ViewUtil.setTextSize(date_text, 32);
        addOnClickListener(date_text);

        View timeSearchRlTwo = findViewById(R.id.time_search_rl_two);
        ViewUtil.setViewLayoutParam(timeSearchRlTwo, -1, 90, 0, 0, 50, 50);

        View timeImage = findViewById(R.id.time_image); //时间图片
        ViewUtil.setViewLayoutParam(timeImage, 48, 48, 0, 0, 0, 0);

        start_text = findViewById(R.id.start);
        ViewUtil.setViewLayoutParam(start_text, 200, -1, 0, 0, 0, 35);
        ViewUtil.setTextSize(start_text, 32);
        addOnClickListener(start_text);

        TextView to = findViewById(R.id.to);
        ViewUtil.setTextSize(to, 32);

        end_text = findViewById(R.id.end);
        ViewUtil.setViewLayoutParam(end_text, 200, -1, 0, 0, 35, 0);
        ViewUtil.setTextSize(end_text, 32);
        addOnClickListener(end_text);

        TextView search = findViewById(R.id.time_search_button);
        ViewUtil.setViewLayoutParam(search, -1, 66, 20, 20, 50, 50);
        ViewUtil.setTextSize(search, 32);
        addOnClickListener(search);

        Intent intent = getIntent();
        // The Intent must carry "date", "startTime" and "endTime", because the pickers and
        // listFreeRooms parse them without any null check.
        date = intent.getStringExtra("date");
        date_text.setText(date);
        startTime = intent.getStringExtra("startTime");
        start_text.setText(startTime);
        endTime = intent.getStringExtra("endTime");
        end_text.setText(endTime);

        no_data_rl = findViewById(R.id.no_data_rl);

        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image,211,221,0,0,0,0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text,30);

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView,-1,-2,15,0,0,0);
        // The adapter shares list, which is only refilled in place by getData and listFreeRooms.
        adapter = new MeetingRoomAdapter(this,list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);

        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_meeting_room_by_time;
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
        return getString(R.string.search_by_time);
    }

    @Override
    protected void click(View v) {
        switch (v.getId()){
            case R.id.date:
                showDatePicker();
                break;
            case R.id.start:
                showTimePicker(true);
                break;
            case R.id.end:
                showTimePicker(false);
                break;
            case R.id.time_search_button:
                // Reloads the list for the chosen date and times.
                getData();
                break;
        }
    }

    private static final int MESSAGE_REFRESH_UI = 1001;
    @Override
    protected void handleMsg(Message msg) {
        if(msg.what == MESSAGE_REFRESH_UI){
            // Also covers a round where no room turned out free.
            if(list.isEmpty()){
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
            // Positions index list, the adapter's data.
            MeetingRoom info = list.get(position);
            Intent intent = new Intent(SearchMeetingRoomByTimeActivity.this,MeetingRoomActivity.class);
            intent.putExtra("info",info);
            startActivity(intent);
        }
    };

    public void showDatePicker() {
        // date wheels only, time wheels hidden
        DateTimePicker picker = new DateTimePicker(this,0,-1);
        // Offers dates from January 1 of the current year through the end of 2050.
        picker.setDateRangeStart(Integer.parseInt(DateFormat.format("yyyy",new Date()).toString()),1,1);
        picker.setDateRangeEnd(2050,12, 31);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        // Preselects the stored date; with the format "yyyy-MM-dd", parts 0, 1 and 2 are the year,
        // month and day.
        String dates[] = date.split("-");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);
        // The trailing hour and minute are 0 because the time wheels are hidden.
        picker.setSelectedItem(year,month,day,0,0);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String date = year+"-"+month+"-"+day;
                Date picked = TimeUtils.getTime(date,DATE_FORMAT);
                Date now = new Date();
                // Refuses a date more than 24 hours (86,400,000 ms) before the current moment. A
                // refused pick keeps the previous date, and an accepted one only updates the text;
                // the rooms reload on the search button.
                if(picked.getTime() < now.getTime() - 24*3600*1000){   //差24小时
                    toast(getString(R.string.date_error));
                }else{
                    // Assigns the field explicitly, because the local date in this callback
                    // shadows it.
                    SearchMeetingRoomByTimeActivity.this.date = date;
                    date_text.setText(date);

                }
            }
        });
        picker.show();
    }

    public void showTimePicker(boolean isStartTime) {
        // date wheels hidden, 24-hour time wheels
        DateTimePicker picker = new DateTimePicker(this,-1,3);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        String oldTime;
        if(isStartTime){
            oldTime = startTime;
        }else{
            oldTime = endTime;
        }
        String times[] = oldTime.split(":");
        // For example, "09:30" gives hour 9 and minute 30 to preselect the wheels.
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        // The leading two zeros fill the hidden date wheels.
        picker.setSelectedItem(0,0,hour,minute);

        picker.setOnDateTimePickListener(new DateTimePicker.OnTimePickListener() {

            @Override
            public void onDateTimePicked(String hour, String minute) {
                String time = hour + ":" + minute;
                if(isStartTime){
                    // The new start is checked against the current end, start first; on refusal
                    // both the field and the text keep the old value.
                    if(!TimeUtils.isOk(time,endTime)){
                        toast(getString(R.string.start_time_error));
                    }else{
                        startTime = time;
                        start_text.setText(startTime);
                    }
                }else{
                    // The same check with the new end, again passing start first.
                    if(!TimeUtils.isOk(startTime,time)){
                        toast(getString(R.string.end_time_error));
                    }else{
                        endTime = time;
                        end_text.setText(endTime);
                    }
                }
            }
        });
        picker.show();
    }

    private void getData(){
        MeetingHttp.getRoomList(new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> response) {
                // A null or empty response shows the empty view instead of stale rooms.
                if(response != null && response.getRows() != null && !response.getRows().isEmpty()){
                    // Free rooms are posted only after every room's meetings have been checked.
                    listFreeRooms(response.getRows());
                }else{
                    list.clear();
                    handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
                }
            }

            @Override
            public void fail(String msg) {
                // The message is shown and the list keeps the rooms of the previous search.
                toast(msg);
            }
        });
    }

    /**
     * Asks each room's meetings of the chosen date and lists, once all have answered, the rooms
     * with none overlapping the chosen start and end.
     */
    private void listFreeRooms(List<MeetingRoom> rooms){
        // Joins date and time into one string for TimeUtils and captures the bounds once, so picks
        // made during this round do not change its test.
        long start = TimeUtils.getTimeLong(date + " " + startTime);
        long end = TimeUtils.getTimeLong(date + " " + endTime);
        // Collects the rooms that answered free, in arrival order, which can differ from the order
        // of rooms.
        List<MeetingRoom> free = new ArrayList<>();
        // A one-element array works as a counter that the anonymous listeners can change, and also
        // serves as their lock. It starts at the number of rooms, which getData guarantees is not
        // zero, so the count does reach zero.
        int[] left = {rooms.size()};
        for(MeetingRoom room : rooms){
            MeetingHttp.getMeetingListByRoomAndDate(room.getRoomId(), date, new HttpResponseListener<MeetingInfo>() {
                @Override
                public void success(BaseResponse<MeetingInfo> t) {
                    boolean isFree = true;
                    // A room whose answer has no rows counts as free.
                    if(t != null && t.getRows() != null){
                        for(MeetingInfo m : t.getRows()){
                            // Treats a meeting as a clash when it starts before the chosen end and
                            // ends after the chosen start. For a chosen span of 10:00 to 11:00, a
                            // meeting from 09:30 to 10:30 clashes, while one from 11:00 to 12:00
                            // does not, because meetings that only touch the span are allowed.
                            if(TimeUtils.getTimeLong(m.getStartTime()) < end && start < TimeUtils.getTimeLong(m.getEndTime())){
                                isFree = false;
                            }
                        }
                    }
                    answered(isFree);
                }

                @Override
                public void fail(String msg) {
                    // A failed room counts as busy, but it still counts down so that the round can
                    // finish.
                    answered(false);
                }

                private void answered(boolean isFree){
                    // The add and the decrement happen together under the lock, so exactly one
                    // answer sees the count reach zero.
                    synchronized (left){
                        if(isFree){
                            free.add(room);
                        }
                        if(--left[0] == 0){
                            list.clear();
                            // Walks rooms rather than free, so the rooms are shown in the server's
                            // order whatever order the answers came in.
                            for(MeetingRoom r : rooms){
                                if(free.contains(r)){
                                    list.add(r);
                                }
                            }
                            handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
                        }
                    }
                }
            });
        }
    }
}
