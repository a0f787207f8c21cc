/*
 * Books a meeting room. It reads the room and a fast-booking flag from the launching intent, fills
 * in default start and end slots, lets the user adjust them with date and time pickers, manages
 * the participant list and submits everything through MeetingHttp.reserveMeeting. The chosen dates
 * and times live in four string fields that the pickers change only after their checks pass, and
 * the reserve button checks them again before sending. The participant list starts with the
 * organiser, grows with results from AddParticipantsActivity and shrinks through the adapter's
 * remove callback; each change posts MESSAGE_REFRESH_LIST so handleMsg updates the count label and
 * the grid. In fast mode the topic and content inputs are never bound, and a topic is generated
 * from the time range.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.picker.DateTimePicker;
import com.caltatix.affairs.meeting.adapter.PersonAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.listener.IPersonItemListener;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约会议
 */
public class ReserveMeetingActivity extends BaseActivity {

    /**
     * Used to read the current hour in getStartTime and getEndTime and to format the current time
     * for the start-time check; the "HH:mm" pattern gives a 24-hour clock.
     */
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Tags the AddParticipantsActivity request so onActivityResult picks out only its result.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * The only message handled by handleMsg; it re-renders the participant count and grid from
     * list.
     */
    private static final int MESSAGE_REFRESH_LIST = 0x1001;

    /**
     * Dereferenced in initView and reserve, so the launching intent must carry the "info" extra.
     */
    MeetingRoom meetingRoom;

    TextView start_time_date;
    TextView start_time;
    TextView end_time_date;
    TextView end_time;

    /**
     * These four strings are what reserve sends, and the text views above only mirror them. Dates
     * follow DATE_FORMAT and times "HH:mm", which showDatePicker and showTimePicker split by "-"
     * and ":" to preselect their wheels.
     */
    String startTimeDate;
    String startTime;
    String endTimeDate;
    String endTime;

    EditText topic;
    EditText content;

    TextView personnel_number;
    PersonAdapter adapter;
    GridView gridView;
    /**
     * The same list object is given to the adapter, so the grid is updated by changing this list
     * and then calling notifyDataSetChanged.
     */
    List<Person> list;

    /**
     * 预约类型 true：立即预约  false：非立即预约
     */
    boolean isFast;
    /**
     * 是否加密 true:加密  false:非加密
     */
    boolean isEncrypt;


    @Override
    protected void initView() {
        Intent intent = getIntent();
        meetingRoom = (MeetingRoom) intent.getSerializableExtra("info");
        // A missing extra means a normal, non-fast booking with topic and content fields.
        isFast = intent.getBooleanExtra("fast", false);
        MyLog.d("meetingRoom = " + meetingRoom + ", isFast = " + isFast);

        RelativeLayout roomInfoRl = findViewById(R.id.room_info_rl);
        ViewUtil.setViewLayoutParam(roomInfoRl, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(roomInfoRl, 0, 0, 20, 20);

        RelativeLayout nameLayout = findViewById(R.id.room_name_rl);
        ViewUtil.setViewLayoutParam(nameLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                90, 0, 0, 0, 0);
        TextView name = findViewById(R.id.room_name_text);
        ViewUtil.setViewLayoutParam(name, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(name, 30);
        TextView roomName = findViewById(R.id.room_name);
        ViewUtil.setViewLayoutParam(roomName, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(roomName, 30);
        roomName.setText(meetingRoom.getRoomName());

        RelativeLayout startTimeLayout = findViewById(R.id.start_time_rl);
        ViewUtil.setViewLayoutParam(startTimeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                90, 0, 0, 0, 0);
        TextView startTimeText = findViewById(R.id.start_time_text);
        ViewUtil.setTextSize(startTimeText, 30);

        start_time_date = findViewById(R.id.start_time_date);
        ViewUtil.setViewLayoutParam(start_time_date, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(start_time_date, 30);
        // Each date is that of its default hour below: today, or tomorrow once the hour wraps
        // past midnight.
        startTimeDate = new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis() + 60 * 60 * 1000L));
        start_time_date.setText(startTimeDate);
        addOnClickListener(start_time_date);

        start_time = findViewById(R.id.start_time);
        ViewUtil.setViewLayoutParam(start_time, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(start_time, 30);
        addOnClickListener(start_time);


        RelativeLayout endTimeLayout = findViewById(R.id.end_time_rl);
        ViewUtil.setViewLayoutParam(endTimeLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                90, 0, 0, 0, 0);
        TextView endTimeText = findViewById(R.id.end_time_text);
        ViewUtil.setTextSize(endTimeText, 30);

        end_time_date = findViewById(R.id.end_time_date);
        ViewUtil.setViewLayoutParam(end_time_date, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(end_time_date, 30);
        // For example, at 22:30 this is tomorrow's date, and getEndTime gives "00:00", so the
        // default end is midnight of the next day.
        endTimeDate = new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis() + 2 * 60 * 60 * 1000L));
        end_time_date.setText(endTimeDate);
        addOnClickListener(end_time_date);

        end_time = findViewById(R.id.end_time);
        ViewUtil.setViewLayoutParam(end_time, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(end_time, 30);
        addOnClickListener(end_time);

        // Minutes are dropped, so at 14:40 the defaults are 15:00 and 16:00, one and two hours
        // ahead rounded down to the hour.
        startTime = getStartTime();
        endTime = getEndTime();
        start_time.setText(startTime);
        end_time.setText(endTime);

        // Only in this branch are topic and content bound. In fast mode both stay null, which
        // click handles by not reading topic and reserve handles by using "" for content.
        if (!isFast) {
            // 非立即预约，会议信息
            RelativeLayout meetingInfoRl = findViewById(R.id.meeting_info_rl);
            ViewUtil.setViewLayoutParam(meetingInfoRl, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
            ViewUtil.setViewPadding(meetingInfoRl, 0, 20, 20, 20);
            meetingInfoRl.setVisibility(View.VISIBLE);

            RelativeLayout topicLayout = findViewById(R.id.topic_rl);
            ViewUtil.setViewLayoutParam(topicLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    90, 0, 0, 0, 0);
            TextView topicText = findViewById(R.id.topic_text);
            ViewUtil.setTextSize(topicText, 30);

            topic = findViewById(R.id.topic);
            MyLog.d("topic初始化");
            ViewUtil.setViewLayoutParam(topic, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 10, 0, 30, 0);
            ViewUtil.setTextSize(topic, 30);

            TextView contentText = findViewById(R.id.content_text);
            ViewUtil.setViewLayoutParam(contentText, ViewGroup.LayoutParams.WRAP_CONTENT,
                    90, 0, 0, 0, 0);
            ViewUtil.setTextSize(contentText, 30);

            content = findViewById(R.id.content);
            ViewUtil.setViewLayoutParam(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    200, 0, 0, 0, 0);
            ViewUtil.setViewPadding(content, 10, 10, 10, 10);
            ViewUtil.setTextSize(content, 30);
        }

        RelativeLayout personnelListRl = findViewById(R.id.personnel_list_rl);
        ViewUtil.setViewLayoutParam(personnelListRl, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(personnelListRl, 20, 10, 20, 20);

        TextView personnelText = findViewById(R.id.personnel_text);
        ViewUtil.setTextSize(personnelText, 30);


        RelativeLayout addPersonImage = findViewById(R.id.add_person_image);
        addOnClickListener(addPersonImage);

        personnel_number = findViewById(R.id.personnel_number);
        ViewUtil.setViewLayoutParam(personnel_number, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 5);
        ViewUtil.setTextSize(personnel_number, 30);
        // Placeholder count; the refresh posted by addMe below replaces it with the real size.
        personnel_number.setText("0" + getString(R.string.person));

        ImageView addPerson = findViewById(R.id.add_person);
        ViewUtil.setViewLayoutParam(addPerson, 40, 40, 0, 0, 0, 0);

        final RadioGroup radioGroup = findViewById(R.id.radio_group);
        ViewUtil.setViewLayoutParam(radioGroup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

        RadioButton publicBtn = findViewById(R.id.public_btn);
        ViewUtil.setTextSize(publicBtn, 22);

        RadioButton secrecyBtn = findViewById(R.id.secrecy_btn);
        ViewUtil.setTextSize(secrecyBtn, 22);
        // The button's params are RadioGroup.LayoutParams because it sits inside the group. Its
        // left margin is scaled through UIUtils and written back so the gap takes effect.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) secrecyBtn.getLayoutParams();
        layoutParams.leftMargin = UIUtils.getInstance(MyApplication.getInstance()).getWidth(20);
        secrecyBtn.setLayoutParams(layoutParams);
        // isEncrypt follows the secrecy button on each change, and before any change it keeps its
        // default of false.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean checked = secrecyBtn.isChecked();
                MyLog.d("checked = " + checked);
                isEncrypt = checked;
            }
        });

        list = new ArrayList<>();
        gridView = findViewById(R.id.grid_view);
        ViewUtil.setViewLayoutParam(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 0, 0);
        adapter = new PersonAdapter(this, list, iPersonItemListener);
        // Enables the per-item remove control, whose taps arrive at iPersonItemListener.remove.
        adapter.setShowRemove(true);
        gridView.setAdapter(adapter);
        // Called after the adapter is attached, so the refresh it posts has a grid and count label
        // to update.
        addMe();

        Button reserve = findViewById(R.id.reserve);
        ViewUtil.setViewLayoutParam(reserve, ViewGroup.LayoutParams.MATCH_PARENT,
                60, 30, 30, 70, 70);
        addOnClickListener(reserve);
    }

    /**
     * 添加自己（即发起人）
     */
    private void addMe() {
        // MyApplication.me is the organiser. Unless removed, its userId is sent in the
        // participants list as well as separately in reserve.
        list.add(MyApplication.me);
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    /**
     * 获取会议开始时间
     */
    private String getStartTime() {
        // Takes the hour from the current "HH:mm" time, adds one and wraps past 23, so 23:15 gives
        // "00:00"; the matching date is set in initView.
        int now = Integer.parseInt(new SimpleDateFormat(TIME_FORMAT).format(new Date()).split(":")[0]);
        now++;
        if (now > 23) {
            now -= 24;
        }
        return String.format("%02d", now) + ":00";
    }

    /**
     * 获取会议结束时间
     */
    private String getEndTime() {
        // Works like getStartTime but two hours ahead: 22:10 gives 24, which wraps to "00:00", and
        // 23:05 gives 25, which wraps to "01:00".
        int now = Integer.parseInt(new SimpleDateFormat(TIME_FORMAT).format(new Date()).split(":")[0]);
        now += 2;
        if (now > 23) {
            now -= 24;
        }
        return String.format("%02d", now) + ":00";
    }

    @Override
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.start_time_date:
                showDatePicker(true);
                break;

            case R.id.start_time:
                showTimePicker(true);
                break;

            case R.id.end_time_date:
                showDatePicker(false);
                break;

            case R.id.end_time:
                showTimePicker(false);
                break;

            case R.id.add_person_image:
                // Sends the current list as "personList" (ArrayList is Serializable), and the
                // chosen people come back in onActivityResult.
                Intent intent = new Intent(this, AddParticipantsActivity.class);
                intent.putExtra("personList", (Serializable) list);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.reserve:
                // Checked again here because showDatePicker only rejects past dates and never
                // compares the two endpoints. A date changed after the times were picked can leave
                // the range invalid, and a false result blocks the booking.
                if (!TimeUtils.isOk(startTimeDate, startTime, endTimeDate, endTime)) {
                    toast(getString(R.string.start_time_error));
                    return;
                }

                // Applies the same TimeUtils.isLess interval check that the end-time picker uses.
                boolean isLess = TimeUtils.isLess(startTimeDate, startTime, endTimeDate, endTime);
                if (isLess) {
                    toast(getString(R.string.time_too_less_error));
                    return;
                }

                MyLog.d("isFast = " + isFast);
                String topicStr;
                if (isFast) {
                    // The generated topic has the form "<start date> <start time>-<end date> <end
                    // time>" followed by the suffix 的会议.
                    topicStr = startTimeDate + " " + startTime + "-" + endTimeDate + " " + endTime + "的会议";
                } else {
                    topicStr = topic.getText().toString().trim();
                    if (TextUtils.isEmpty(topicStr)) {
                        toast(getString(R.string.topic_is_null));
                        return;
                    }
                }

                reserve(topicStr);
                break;
        }
    }

    /**
     * 预约
     */
    private void reserve(String topicStr) {
        // These locals shadow the fields, and this. reaches the fields to build "yyyy-MM-dd HH:mm"
        // strings for the request.
        String startTime = this.startTimeDate + " " + this.startTime;
        String endTime = this.endTimeDate + " " + this.endTime;
        List<Integer> persons = new ArrayList<>();
        // Every list entry contributes its userId in list order, the organiser included.
        for (Person person : list) {
            persons.add(person.getUserId());
        }
        // content is bound only in non-fast mode.
        String contentStr = content == null ? "" : content.getText().toString().trim();
        MeetingHttp.reserveMeeting(topicStr, contentStr, isEncrypt, meetingRoom.getRoomId(), MyApplication.me.getPhone(),
                MyApplication.me.getUserId(), startTime, endTime, persons, new HttpResponseListener<String>() {
                    @Override
                    public void success(BaseResponse<String> response) {
                        toast(getString(R.string.reserve_success));
                        // finish is posted to the UI thread, so it runs there whichever thread
                        // calls success.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void fail(String errorMessage) {
                        // On failure the activity stays open with its inputs kept, so the user can
                        // try again.
                        toast(errorMessage);
                    }
                });
    }

    /**
     * 点击删除回调
     */
    IPersonItemListener iPersonItemListener = new IPersonItemListener() {
        @Override
        public void remove(int position) {
            // The position comes from the adapter and indexes this same list, and the refresh
            // keeps the count and grid in step.
            list.remove(position);
            handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
        }
    };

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
        return getString(R.string.reserve_meeting);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reserve_meeting;
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_LIST:
                // For example, the organiser plus two added people shows "3" followed by the
                // person string.
                personnel_number.setText(list.size() + getString(R.string.person));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 选择日期
     *
     * @param isStart 是否是开始时间
     */
    public void showDatePicker(final boolean isStart) {
        // The range runs from January 1 of the current year to the end of 2050, and the wheels
        // open on the date currently held for this endpoint.
        DateTimePicker picker = new DateTimePicker(this, 0, -1);
        picker.setDateRangeStart(Integer.parseInt(DateFormat.format("yyyy", new Date()).toString()), 1, 1);
        picker.setDateRangeEnd(2050, 12, 31);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        String time = isStart ? startTimeDate : endTimeDate;
        // Relies on the field being "yyyy-MM-dd"; parseInt accepts the zero-padded month and day.
        String[] split = time.split("-");
        picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                Integer.parseInt(split[2]), 0, 0);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour,
                                         String minute) {
                String s = year + "-" + month + "-" + day;
                Date pickedDate = TimeUtils.getTime(s, DATE_FORMAT);
                Date now = new Date();
                // Rejects dates more than a day before now. Taking the parsed date as the start of
                // that day, today passes, while yesterday's start is over 24 hours back and fails.
                boolean beforeNow = pickedDate.getTime() < now.getTime() - 24 * 60 * 60 * 1000;
                if (beforeNow) {
                    toast(getString(R.string.date_error));
                    return;
                }

                if (isStart) {
                    startTimeDate = s;
                    start_time_date.setText(startTimeDate);
                } else {
                    endTimeDate = s;
                    end_time_date.setText(endTimeDate);
                }
            }
        });
        picker.show();
    }

    /**
     * 选择时间
     *
     * @param isStart 是否是开始时间
     */
    public void showTimePicker(final boolean isStart) {
        DateTimePicker picker = new DateTimePicker(this, -1, 3);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        String time = isStart ? startTime : endTime;
        String[] split = time.split(":");
        // Preselects the wheels from the current "HH:mm" value of the endpoint being edited.
        picker.setSelectedItem(0, 0, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        picker.setOnDateTimePickListener(new DateTimePicker.OnTimePickListener() {
            @Override
            public void onDateTimePicked(String hour, String minute) {
                String s = hour + ":" + minute;
                if (isStart) {
                    // 开始时间
                    Date now = new Date();
                    // Both sides use the same patterns as the fields: the start date plus the
                    // picked time, and the current date and time.
                    boolean before = TimeUtils.isOk(startTimeDate, s, new SimpleDateFormat(DATE_FORMAT)
                            .format(now), new SimpleDateFormat(TIME_FORMAT).format(now));
                    // A true result from isOk(start date and picked time, current date and time)
                    // rejects the new start.
                    if (before) {
                        toast(getString(R.string.before_now_error));
                        return;
                    }

                    // The new start is checked only against the current time, not against the
                    // stored end; the reserve button rechecks the pair.
                    startTime = s;
                    start_time.setText(startTime);

                } else {
                    // 结束时间
                    boolean after = TimeUtils.isOk(startTimeDate, startTime, endTimeDate, s);
                    if (!after) {
                        toast(getString(R.string.end_time_error));
                        return;
                    }

                    boolean isLess = TimeUtils.isLess(startTimeDate, startTime, endTimeDate, s);
                    if (isLess) {
                        toast(getString(R.string.time_too_less_error));
                        return;
                    }

                    endTime = s;
                    end_time.setText(endTime);
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only the participant picker's successful result is used, and a null or empty list leaves
        // the participants unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            List<Person> persons = (List<Person>) data.getSerializableExtra("personList");
            if (persons != null && !persons.isEmpty()) {
                // Returned people are appended after the entries already present.
                list.addAll(persons);
                handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
            }
        }
    }
}
