/*
 * Lets the user pick a date and a start and end time, then passes those three strings to a
 * time-based room search, and also lists meeting rooms fetched from the server. initView lays out
 * the screen and seeds date with today, the start with the next whole hour and the end with two
 * hours ahead. The pickers overwrite date, startTime and endTime only when a pick passes its
 * check. getData clears and refills list in the HTTP callback and posts a message, and handleMsg
 * then switches between the empty panel and the list. Tapping a row or the search bar starts
 * another activity.
 */
package com.caltatix.affairs.meeting.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.picker.DateTimePicker;
import com.caltatix.affairs.meeting.activity.MeetingRoomActivity;
import com.caltatix.affairs.meeting.activity.SearchMeetingRoomActivity;
import com.caltatix.affairs.meeting.activity.SearchMeetingRoomByTimeActivity;
import com.caltatix.affairs.meeting.adapter.MeetingRoomAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReserveFragment extends BaseFragment {
    /**
     * What getData posts after refilling list; handleMsg acts only on this value.
     */
    private static final int MESSAGE_REFRESH_LIST = 1001;//刷新列表数据

    RelativeLayout no_data_rl;
    TextView start_text;
    TextView end_text;
    TextView date_text;
    ListView listView;
    /**
     * Shared with the adapter built in initView, so it is cleared and refilled in place rather
     * than replaced, and the row click listener indexes it by position.
     */
    List<MeetingRoom> list = new ArrayList<>();
    MeetingRoomAdapter adapter;

    /**
     * These three strings are the state shared by the pickers, their checks and the time search:
     * times are kept as "HH:mm" and split on ':' to preselect the wheels, and the search button
     * sends all three unchanged.
     */
    String startTime; //开始时间
    String endTime; //结束时间
    String date; //日期

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";

    public ReserveFragment(IActivityListener listener) {
        super(listener);
    }

    public ReserveFragment() {
    }

    @Override
    protected void initView(View view) {
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl), -1, 90, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.title_text), 36);

        RelativeLayout search_rl = view.findViewById(R.id.search_rl);
        ViewUtil.setViewLayoutParam(search_rl, -1, 80, 30, 0, 30, 30);
        TextView search = view.findViewById(R.id.search);
        ViewUtil.setViewLayoutParam(search, -1, -2, 0, 0, 40, 30);
        ViewUtil.setTextSize(search, 32);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.search_icon), 38, 38, 0, 0, 0, 40);
        addOnClickListener(search_rl);

        RelativeLayout time_search_rl = view.findViewById(R.id.time_search_rl);
        ViewUtil.setViewLayoutParam(time_search_rl, -1, -2, 30, 0, 30, 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.time_search_rl_one), -1, 90, 0, 0, 50, 50);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.calendar_image), 48, 48, 0, 0, 0, 0);
        date_text = view.findViewById(R.id.date);
        ViewUtil.setViewLayoutParam(date_text, -2, -2, 0, 0, 60, 0);
        ViewUtil.setTextSize(date_text, 32);
        addOnClickListener(date_text);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.time_search_rl_two), -1, 90, 0, 0, 50, 50);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.time_image), 48, 48, 0, 0, 0, 0);
        start_text = view.findViewById(R.id.start);
        ViewUtil.setViewLayoutParam(start_text, 200, -1, 0, 0, 0, 35);
        ViewUtil.setTextSize(start_text, 32);
        addOnClickListener(start_text);
        TextView to = view.findViewById(R.id.to);
        ViewUtil.setTextSize(to, 32);
        end_text = view.findViewById(R.id.end);
        ViewUtil.setViewLayoutParam(end_text, 200, -1, 0, 0, 35, 0);
        ViewUtil.setTextSize(end_text, 32);
        addOnClickListener(end_text);
        TextView time_search_button = view.findViewById(R.id.time_search_button);
        ViewUtil.setViewLayoutParam(time_search_button, -1, 66, 20, 20, 50, 50);
        ViewUtil.setTextSize(time_search_button, 32);
        addOnClickListener(time_search_button);
        // Today in yyyy-MM-dd; showDatePicker splits this on '-' to preselect the picker, so any
        // value stored here must keep three numeric parts.
        date = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        date_text.setText(date);
        // Fields and labels are filled from the same values, so what the user sees matches what
        // the search button sends.
        this.startTime = this.getStartTime();
        this.endTime = this.getEndTime();
        start_text.setText(this.startTime);
        end_text.setText(this.endTime);

        ViewUtil.setViewLayoutParam(view.findViewById(R.id.line_rl), -1, -2, 20, 10, 30, 30);
        TextView attention = view.findViewById(R.id.attention);
        ViewUtil.setViewLayoutParam(attention, -2, -2, 0, 0, 10, 10);
        ViewUtil.setTextSize(attention, 32);

        no_data_rl = view.findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.no_data_image), 211, 221, 0, 0, 0, 0);
        TextView no_data_text = view.findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);
        listView = view.findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, -1, -1, 0, 0, 0, 0);

        // The adapter holds the same list instance that getData refills.
        adapter = new MeetingRoomAdapter(this.getContext(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Rounds up to the next whole hour using only the hour of the current time: at 09:40 the hour
     * becomes 10 and the result is "10:00". At 23:xx the hour reaches 24 and wraps to "00:00".
     */
    private String getStartTime(){
        SimpleDateFormat sdf=new SimpleDateFormat(TIME_FORMAT);
        int hour = Integer.parseInt(sdf.format(new Date()).split(":")[0]) + 1; //当前时间+1
        String hh = (hour > 23 ? hour-24 : hour) + ""; //>23点的情况下
        // %02d pads single digits, so hour 7 becomes "07:00".
        return  String.format("%02d", Integer.parseInt(hh)) + ":00";
    }

    /**
     * Default end is two whole hours ahead. At 09:40 it is "11:00", at 22:10 it is "23:59" (the
     * last minute of the day, not before the start) and at 23:15 it is "01:00".
     */
    private String getEndTime(){
        SimpleDateFormat sdf=new SimpleDateFormat(TIME_FORMAT);
        int hour = Integer.parseInt(sdf.format(new Date()).split(":")[0]) + 2; //当前时间+2
        if (hour == 24) { //22点多时不回绕到开始时间之前
            return "23:59";
        }
        String hh = (hour > 23 ? hour-24 : hour) + ""; //>23点的情况下
        return  String.format("%02d", Integer.parseInt(hh)) + ":00";
    }

    @Override
    protected void click(View view) {
        // Routes clicks for the five views registered with addOnClickListener in initView.
        switch (view.getId()){
            case R.id.search_rl: //搜索
                Intent intent_search = new Intent(listener.getActivity(), SearchMeetingRoomActivity.class);
                startActivity(intent_search);
                break;
            case R.id.date: //日期 年-月-日
                this.showDatePicker();
                break;
            case R.id.start: //开始时间
                this.showTimePicker(true);
                break;
            case R.id.end: //结束时间
                this.showTimePicker(false);
                break;
            case R.id.time_search_button:
                // Sends the current date, startTime and endTime under the keys "date", "startTime"
                // and "endTime"; these hold either the defaults or the last accepted picks.
                Intent intent = new Intent(listener.getActivity(), SearchMeetingRoomByTimeActivity.class);
                intent.putExtra("date",date);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                startActivity(intent);
                break;
        }
    }

    /**
     * 选择日期
     */
    public void showDatePicker() {
        DateTimePicker picker = new DateTimePicker(listener.getActivity(), 0, -1);
        // Allowed range runs from 1 January of the current year to the end of 2050.
        int year = Integer.parseInt(DateFormat.format("yyyy",new Date()).toString());
        picker.setDateRangeStart(year, 1, 1);
        picker.setDateRangeEnd(2050, 12, 31);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        // Relies on date having three '-'-separated numeric parts, as the default from initView
        // does.
        String[] split = date.split("-");
        picker.setSelectedItem(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),0, 0);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                final String cur_date = year + "-" + month + "-" + day;
                Date picked = TimeUtils.getTime(cur_date, "yyyy-MM-dd");
                Date now = new Date();
                // Rejects a date whose parsed time is more than one day before now. If the parsed
                // date falls at midnight, then at 10:30 today's midnight is 10.5 hours back and
                // passes, while yesterday's is 34.5 hours back and is rejected; any future date
                // passes.
                if (picked.getTime() < now.getTime() - 24 * 60 * 60 * 1000) { //早于当前时间一天以上不可预定
                    toast(getString(R.string.date_error)); //用户选择的日期不能小于系统日期
                    return;
                }

                // Only an accepted pick updates date and its label.
                date = cur_date;
                date_text.setText(date);
            }
        });
        picker.show();
    }

    /**
     *  选择时间
     * @param isStart 是否开始时间
     */
    public void showTimePicker(final boolean isStart) {
        DateTimePicker picker = new DateTimePicker(listener.getActivity(), -1, 3);
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
         // Preselects the wheels from the value being edited, so each field must keep an hour and
         // a numeric minute around a single ':'.
         String[] split = isStart ? startTime.split(":") : endTime.split(":");
         picker.setSelectedItem(0, 0, Integer.parseInt(split[0]), Integer.parseInt(split[1]));
         picker.setOnDateTimePickListener(new DateTimePicker.OnTimePickListener() {

            @Override
            public void onDateTimePicked(String hour, String minute) {
                String time = hour + ":" + minute;
                // Each side is checked against the other's current value, so moving both times
                // later means changing the end first, and moving both earlier means changing the
                // start first.
                if (isStart) { //开始时间
                    if (!TimeUtils.isOk(time, endTime)){ // 开始时间大于结束时间，false，否则true
                        toast(getString(R.string.start_time_error)); //开始时间不能晚于结束时间
                        return;
                    }
                    // Reached only when the check passes; a rejected pick leaves the previous
                    // value and label in place.
                    startTime = time;
                    start_text.setText(startTime);
                }else {//结束时间
                    if (!TimeUtils.isOk(startTime, time)){
                        toast(getString(R.string.end_time_error)); //结束时间不能早于开始时间
                        return;
                    }
                    endTime = time;
                    end_text.setText(endTime);
                }
            }
        });
        picker.show();
    }

    @Override
    public void getData() {
        MyLog.d("====================ReserveFragment getData()===================");
        //获取会议室通知列表
        MeetingHttp.getRoomNoticeList(new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> response) {
                // Cleared before the null checks, so a null or empty response empties the list and
                // leads to the no-data panel.
                list.clear();
                if (response != null && response.getRows() != null && !response.getRows().isEmpty()){
                    list.addAll(response.getRows());
                }
                // View changes happen in handleMsg rather than in this callback.
                handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
            }

            @Override
            public void fail(String message) {

            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MESSAGE_REFRESH_LIST){
            // An empty list hides the ListView and shows the no-data panel; the adapter is
            // notified only when there are rows to show.
            if (list.isEmpty()){
                no_data_rl.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else {
                no_data_rl.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into list, the list handed to the adapter.
            MeetingRoom room = list.get(position);
            Intent intent = new Intent(ReserveFragment.this.getContext(), MeetingRoomActivity.class);
            intent.putExtra("info",room);
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reserve;
    }
}
