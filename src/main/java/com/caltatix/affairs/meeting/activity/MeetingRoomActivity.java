/*
 * Shows one meeting room's details, a strip of day cells for a chosen month, that day's meetings,
 * and buttons to follow the room or start a booking. The room arrives as the "info" extra;
 * initView builds the views, then requests the room detail and the selected day's meetings. Day
 * taps, month arrows and network replies change shared fields (year, month, the select fields,
 * meetingList, meetingRoom) and post handler messages, and handleMsg redraws the strip or the
 * meeting list. The booking buttons first look for a free gap in meetingList, so they depend on
 * the last list reply.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.view.HorizontalListView;
import com.caltatix.affairs.meeting.adapter.DateAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.DateInfo;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.meeting.view.DayMeetingListView;
import com.caltatix.affairs.util.DateUtil;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingRoomActivity extends BaseActivity {

    private static final int MESSAGE_REFRESH_DATE_UI = 1001;    // 日期条刷新UI
    private static final int MESSAGE_REFRESH_MEETING_LIST_UI = 1002;    //  刷新会议列表
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * Pixel width of one day cell; handleMsg multiplies it by a cell count to scroll the strip.
     */
    int dateItemWidth;
    MeetingRoom meetingRoom;

    TextView date;
    private HorizontalListView horizontalListView;
    private DateAdapter adapter;
    /**
     * Holds one DateInfo per day of the displayed month, at index day minus one; it backs the
     * adapter and initList rebuilds it.
     */
    private List<DateInfo> list = new ArrayList<>();
    /**
     * month runs from 1 to 12, kept in range by the arrow handling in click.
     */
    int year, month; // 当前显示的 年 月
    int selectYear, selectMonth, selectDay; // 选中的 年 月 日（日为从0开始的下标）

    ScrollView scrollView;
    DayMeetingListView dayMeetingListView;    // 某天的所有会议数据

    List<MeetingInfo> meetingList = new ArrayList<>();  // 当天的所有会议信息
    ImageView focus_icon; // 关注按钮 图标
    TextView focus_text;    // 关注按钮 文字

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_room;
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
        // Everything below reads meetingRoom, so it must be taken from the intent first.
        meetingRoom = (MeetingRoom) getIntent().getSerializableExtra("info");
        MyLog.d("meetingRoom = " + meetingRoom);
        dateItemWidth = UIUtils.getInstance(this).getWidth(107);   // 日期item的宽度

        // 会议室信息
        RelativeLayout room_info = findViewById(R.id.room_info_rl);
        ViewUtil.setViewLayoutParam(room_info, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(room_info, 15,15,20,0);
        TextView name = findViewById(R.id.name);
        TextView number = findViewById(R.id.number);
        TextView function = findViewById(R.id.function);
        ViewUtil.setViewLayoutParam(name, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(number, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
        ViewUtil.setViewLayoutParam(function, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
        ViewUtil.setTextSize(name, 34);
        ViewUtil.setTextSize(number, 28);
        ViewUtil.setTextSize(function, 28);
        name.setText(meetingRoom.getRoomName());
        number.setText(getString(R.string.number) + meetingRoom.getCapacity());
        function.setText(getString(R.string.function) + (TextUtils.isEmpty(meetingRoom.getFunction()) ? "" : meetingRoom.getFunction()));

        // 日期条
        View date_rl = findViewById(R.id.date_rl);
        ViewUtil.setViewLayoutParam(date_rl, LinearLayout.LayoutParams.MATCH_PARENT, 70, 20, 0, 0, 0);
        ImageView left = findViewById(R.id.left);
        ViewUtil.setViewLayoutParam(left, 36, 36, 0, 0, 180, 0);
        addOnClickListener(left);
        ImageView right = findViewById(R.id.right);
        ViewUtil.setViewLayoutParam(right, 36, 36, 0, 0, 0, 180);
        addOnClickListener(right);
        date = findViewById(R.id.date);
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        selectYear = year;
        selectMonth = month;
        // DateUtil.getDay is turned into a zero-based index, so the 1st becomes index 0.
        selectDay = DateUtil.getDay() - 1;    // 默认选中当前日期
        ViewUtil.setTextSize(date, 32);
        horizontalListView = findViewById(R.id.horizontal_list_view);
        ViewUtil.setViewLayoutParam(horizontalListView, LinearLayout.LayoutParams.MATCH_PARENT, 100, -10, 0, 0, 0);
        // The adapter has to exist before setDateText, because setDateText rebuilds list through
        // initList and posts a redraw that notifies the adapter.
        adapter = new DateAdapter(this, list);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(itemClickListener);
        setDateText();

        // 会议列表
        scrollView = findViewById(R.id.scroll_view);
        dayMeetingListView = findViewById(R.id.day_meeting_list_view);

        // 底部
        View bottom_rl = findViewById(R.id.bottom_rl);
        ViewUtil.setViewLayoutParam(bottom_rl, LinearLayout.LayoutParams.MATCH_PARENT, 100, 0, 0, 0, 0);
        RelativeLayout focus = findViewById(R.id.focus);
        ViewUtil.setViewLayoutParam(focus, 150, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        addOnClickListener(focus);
        focus_icon = findViewById(R.id.focus_icon);
        focus_text = findViewById(R.id.focus_text);
        ViewUtil.setViewLayoutParam(focus_icon, 36, 36, 0, 0, 0, 0);
        ViewUtil.setTextSize(focus_text, 22);
        refreshFocusIcon();

        Button fast_reserve = findViewById(R.id.fast_reserve);
        ViewUtil.setViewLayoutParam(fast_reserve, 250, 60, 0, 0, 160, 0);
        ViewUtil.setTextSize(fast_reserve, 30);
        addOnClickListener(fast_reserve);
        Button reserve = findViewById(R.id.reserve);
        ViewUtil.setViewLayoutParam(reserve, 250, 60, 0, 0, 0, 40);
        ViewUtil.setTextSize(reserve, 30);
        addOnClickListener(reserve);

        // Both requests come last, after every view their callbacks update has been found.
        getData();
        getMeetingList();
    }

    /**
     * Selecting a cell moves the selection into the displayed year and month and marks only the
     * tapped DateInfo, then redraws the strip and fetches that day's meetings. List index equals
     * the day index, so position 4 selects the 5th.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int selectPosition = 0;
            for (int i = 0; i < list.size(); i++) {
                DateInfo dateInfo = list.get(i);
                if (i == position) {
                    selectPosition = i;
                    selectYear = year;
                    selectMonth = month;
                    selectDay = i;
                    dateInfo.setSelect(true);
                } else {
                    dateInfo.setSelect(false);
                }
            }
            // The tapped index travels as the message object so handleMsg can scroll the strip to
            // it.
            handler.obtainMessage(MESSAGE_REFRESH_DATE_UI, selectPosition).sendToTarget();
            getMeetingList(); // 获取该天的数据
        }
    };

    /**
     * 初始化日期
     */
    private void initList() {
        // Every cell is created fresh, so only the one matching the stored selection is marked. If
        // the selection lies in another month, none is marked and selectPosition stays 0, which
        // handleMsg treats as no scroll.
        list.clear();
        int selectPosition = 0;
        int days = DateUtil.getMonthDays(year, month);
        int firstWeek = DateUtil.getFirstDayWeek(year, month - 1);
        for (int i = 0; i < days; i++) {
            DateInfo dateInfo = new DateInfo();
            // 对应位置为选中
            if (year == selectYear && month == selectMonth && i == selectDay) {
                selectPosition = i;
                dateInfo.setSelect(true);
            }
            dateInfo.setDay(String.format("%02d", i + 1));
            // Day 1 (i = 0) takes weekRes[firstWeek - 1]. With firstWeek 3, day 1 is labelled
            // Tuesday and day 6 (n = 7) is Sunday again.
            int n = i + firstWeek - 1;
            dateInfo.setWeek(getString(weekRes[n % 7]));
            list.add(dateInfo);
        }
        handler.obtainMessage(MESSAGE_REFRESH_DATE_UI, selectPosition).sendToTarget();
    }

    @Override
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.left:
                // The arrows change only the displayed month and wrap across years, so month 1
                // going back gives month 12 of the year before. The selection and meetingList stay
                // as they were.
                month--;
                if (month < 1) {
                    month = 12;
                    year--;
                }
                setDateText();
                break;
            case R.id.right:
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
                setDateText();
                break;
            case R.id.focus:    // 关注按钮
                // The button state is not flipped locally: on success getData refetches the room
                // and refreshFocusIcon redraws from the server's isNotice value.
                if (!meetingRoom.isNotice()) {  // 未关注 // 关注
                    MeetingHttp.focusMeetingRoom(meetingRoom.getRoomId(), new HttpResponseListener<String>() {
                        @Override
                        public void success(BaseResponse<String> t) {
                            getData();
                        }

                        @Override
                        public void fail(String msg) {
                            toast(msg);
                        }
                    });
                } else {        // 已关注 // 取消关注
                    MeetingHttp.disFocusMeetingRoom(meetingRoom.getRoomId(), new HttpResponseListener<String>() {
                        @Override
                        public void success(BaseResponse<String> t) {
                            getData();
                        }

                        @Override
                        public void fail(String msg) {
                            toast(msg);
                        }
                    });
                }
                break;
            case R.id.fast_reserve: // 快速预定
                // The free-time check uses the selected day's meetings and compares them against
                // the current clock time, or against midnight for a later day.
                if (haveFreeTime()) {
                    // ReserveMeetingActivity receives only the room and the "fast" flag; the
                    // selected day is not passed.
                    Intent intent = new Intent(this, ReserveMeetingActivity.class);
                    intent.putExtra("info", meetingRoom);
                    intent.putExtra("fast", true);
                    startActivity(intent);
                } else {
                    if(isSelectToday()) {
                        toast(getString(R.string.today_is_full));
                    }else {
                        toast(getString(R.string.the_day_is_full));
                    }
                }
                break;
            case R.id.reserve: // 预定
                // Same flow as fast_reserve except that "fast" is false; a full day shows the
                // today or other-day message based on isSelectToday.
                if (haveFreeTime()) {
                    Intent intent = new Intent(this, ReserveMeetingActivity.class);
                    intent.putExtra("info", meetingRoom);
                    intent.putExtra("fast", false);
                    startActivity(intent);
                } else {
                    if(isSelectToday()){
                        toast(getString(R.string.today_is_full));
                    }else {
                        toast(getString(R.string.the_day_is_full));
                    }
                }
                break;
        }
    }

    /**
     * 刷新关注按钮的显示
     */
    private void refreshFocusIcon() {
        // The icon and label come from the current meetingRoom, which getData may have replaced
        // with the server copy.
        if (meetingRoom.isNotice()) {
            focus_icon.setBackgroundResource(R.mipmap.focused);
            focus_text.setText(R.string.focused);
        } else {
            focus_icon.setBackgroundResource(R.mipmap.focus);
            focus_text.setText(R.string.focus);
        }
    }

    /**
     * 判断选中的日期是否是当天
     * @return
     */
    private boolean isSelectToday(){
        // The local year and month hide the fields of the same name, so today's date is compared
        // against the selection, not against the displayed month.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        String todayString = format.format(new Date());
        String[] dateSplit = todayString.split("-");
        int year = Integer.parseInt(dateSplit[0]);
        int month = Integer.parseInt(dateSplit[1]);
        int day = Integer.parseInt(dateSplit[2]);
        // selectDay 为从0开始的下标
        if(year == selectYear && month == selectMonth && day == selectDay + 1){
            return true;
        }
        return false;
    }

    /**
     * 判断是否还有空闲时间
     *
     * @return
     */
    private boolean haveFreeTime() {
        // Walks meetings from last to first and assumes they are sorted by start time. It returns
        // true as soon as a gap of more than 30 minutes ends at midnight or at a later meeting's
        // start. It returns false once a meeting that started at or before now (or, on a later
        // day, at its midnight) leaves no such gap.
        // An empty list is always free. For example, a last meeting ending at 22:00 (1320) leaves
        // 1440 - 1320 = 120, so the result is true.
        Date currentDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
        // Both sides are packed as yyyyMMdd numbers: index 14 of month 3 in year Y gives Y*10000 +
        // 300 + 15. That is greater than today's number only for a later day.
        boolean laterDay = selectYear * 10000 + selectMonth * 100 + selectDay + 1
                > Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(currentDate));
        int currentTime = laterDay ? 0 : getTime(sdf.format(currentDate));   // 当前时间，以后的某天从零点算

        int cutoffTime = 24 * 60;  // 当前截止的时间
        // Example: meetings 09:00-12:00 and 12:10-23:45, with now at 10:00 (600). For the last
        // meeting, 1440 - 1425 = 15 and its start 730 > 600, so cutoff becomes 730. For the first,
        // 730 - 720 = 10 and its start 540 <= 600, so the result is false.
        for (int i = meetingList.size() - 1; i > -1; i--) {
            MeetingInfo meetingInfo = meetingList.get(i);
            if ((cutoffTime - getTime(meetingInfo.getEndTime())) > 30) {
                return true;
            } else if (getTime(meetingInfo.getStartTime()) <= currentTime) {
                return false;
            }
            cutoffTime = getTime(meetingInfo.getStartTime());
        }
        return true;
    }

    /**
     * 将时间转为分钟
     *
     * @param time
     * @return
     */
    private int getTime(String time) {
        // A value such as "<date> 09:30" is cut to the part after the first space. 09:30 then
        // gives 9*60 + 30 = 570. A seconds part is ignored, and text without a colon makes
        // split[1] fail.
        if (time.contains(" ")) {
            time = time.substring(time.indexOf(" ") + 1);
        }
        String[] split = time.split(":");
        return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
    }

    /**
     * 设置顶部时间显示
     */
    private void setDateText() {
        // The header shows the displayed year and month, and initList rebuilds the strip for them,
        // so callers change year or month before calling this.
        date.setText(getString(R.string.meeting_room_date, year, month));
        initList();
    }

    @Override
    protected String title() {
        return getString(R.string.meeting_room_1);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_DATE_UI:
                adapter.notifyDataSetChanged();
                // msg.obj is the boxed selected index sent by initList or by the item listener.
                int position = (int) msg.obj;
                if (position > 0) {
                    horizontalListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls so the selected cell sits three cells from the left. Index
                            // 10 scrolls by 7 widths, while index 2 gives a negative width that is
                            // clamped to 0; index 0 posts no scroll at all.
                            int width = dateItemWidth * (position - 3);
                            if (width < 0) {
                                width = 0;
                            }
                            horizontalListView.scrollTo(width);
                        }
                    });
                }
                break;
            case MESSAGE_REFRESH_MEETING_LIST_UI:
                dayMeetingListView.refreshAllView(meetingList);
                // 滑动到当前时间位置
                int itemHeight = UIUtils.getInstance(this).getHeight(DayMeetingListView.ITEM_HEIGHT);
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Scrolls to four rows above the current hour, so hour 10 gives 6 rows of
                // itemHeight. It uses the clock hour whatever day is selected.
                int height = (hour - 4) * itemHeight;
                MyLog.d("itemHeight = " + itemHeight + ", hour = " + hour + ", height = " + height);
                scrollView.scrollTo(0, height);
                break;
        }
    }

    /**
     * 获取会议室详情
     */
    private void getData() {
        MeetingHttp.getRoomDetail(meetingRoom.getRoomId(), new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> t) {
                if (t != null) {
                    // meetingRoom is replaced by the server copy, so later follow taps and
                    // bookings use its state; only the focus button is redrawn.
                    meetingRoom = t.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshFocusIcon();
                        }
                    });
                }
            }

            @Override
            public void fail(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * 获取某天的会议列表
     */
    private void getMeetingList() {
        // selectDay 为从0开始的下标
        String day = selectYear + "-" + selectMonth + "-" + (selectDay + 1);
        MeetingHttp.getMeetingListByRoomAndDate(meetingRoom.getRoomId(), day, new HttpResponseListener<MeetingInfo>() {
            @Override
            public void success(BaseResponse<MeetingInfo> t) {
                // Cleared on every successful reply, so a null or empty reply leaves the day with
                // no meetings. On failure the list is left as it was and the error shown. The list
                // is refilled on the UI thread, which reads it for the free-time check and drawing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        meetingList.clear();
                        if (t != null && t.getRows() != null && !t.getRows().isEmpty()) {
                            meetingList.addAll(t.getRows());
                        }
                        handler.obtainMessage(MESSAGE_REFRESH_MEETING_LIST_UI).sendToTarget();
                    }
                });
            }

            @Override
            public void fail(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * Index 0 is Sunday through 6 for Saturday. As a field initializer it is set when the activity
     * is constructed, before initView calls initList.
     */
    int[] weekRes = new int[]{R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};

}
