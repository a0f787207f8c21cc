/*
 * Shows one meeting's details and a service-request form: initView reads a MeetingInfo from the
 * launching intent, sizes every view through ViewUtil, fills the header texts, and registers the
 * buttons for BaseActivity's click dispatch. The content text becomes tappable only after a layout
 * pass shows its last line ellipsized. From then on, each tap flips contentOpenFlag between an
 * expanded view and a three-line view. The status label is fixed to the in-meeting text on an
 * orange label and is not derived from meetingInfo.
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 会议服务页面
 */
public class MeetingServiceActivity extends BaseActivity {
    @Override
    protected String title() {
        return getString(R.string.meeting_service);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_service;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    /**
     * Read once in initView from the "info" extra. It must be present, because the setText calls
     * below dereference it and a null value throws NullPointerException.
     */
    MeetingInfo meetingInfo;
    @Override
    protected void initView() {

        meetingInfo = (MeetingInfo) getIntent().getSerializableExtra("info");

        RelativeLayout top_rl = findViewById(R.id.top_rl);
        // The -1 and -2 arguments passed to ViewUtil throughout match the values of Android's
        // LayoutParams.MATCH_PARENT and WRAP_CONTENT constants.
        ViewUtil.setViewLayoutParam(top_rl,-1,-2,30,0,30,30);
        ViewUtil.setViewPadding(top_rl,15,15,20,0);
        TextView meeting_name = findViewById(R.id.meeting_name);
        ViewUtil.setViewLayoutParam(meeting_name,-1,-2,0,0,0,120);
        ViewUtil.setTextSize(meeting_name,32);

        TextView meeting_reserve_person_text = findViewById(R.id.meeting_reserve_person_text);
        ViewUtil.setViewLayoutParam(meeting_reserve_person_text,-2,-2,10,0,0,0);
        ViewUtil.setTextSize(meeting_reserve_person_text,30);
        TextView meeting_reserve_person = findViewById(R.id.meeting_reserve_person);
        ViewUtil.setViewLayoutParam(meeting_reserve_person,-1,-2,0,0,130,10);
        ViewUtil.setTextSize(meeting_reserve_person,30);
        TextView meeting_time_text = findViewById(R.id.meeting_time_text);
        ViewUtil.setViewLayoutParam(meeting_time_text,-2,-2,10,0,0,0);
        ViewUtil.setTextSize(meeting_time_text,30);
        TextView meeting_time = findViewById(R.id.meeting_time);
        ViewUtil.setViewLayoutParam(meeting_time,-1,-2,0,0,130,10);
        ViewUtil.setTextSize(meeting_time,30);
        TextView meeting_room_text = findViewById(R.id.meeting_room_text);
        ViewUtil.setViewLayoutParam(meeting_room_text,-2,-2,10,0,0,0);
        ViewUtil.setTextSize(meeting_room_text,30);
        TextView meeting_room = findViewById(R.id.meeting_room);
        ViewUtil.setViewLayoutParam(meeting_room,-1,-2,0,0,130,10);
        ViewUtil.setTextSize(meeting_room,30);
        TextView meeting_content_text = findViewById(R.id.meeting_content_text);
        ViewUtil.setViewLayoutParam(meeting_content_text,-2,-2,10,0,0,0);
        ViewUtil.setTextSize(meeting_content_text,30);
        TextView meeting_content = findViewById(R.id.meeting_content);
        ViewUtil.setViewLayoutParam(meeting_content,-1,-2,0,0,130,10);
        ViewUtil.setTextSize(meeting_content,30);
        TextView status = findViewById(R.id.status);
        ViewUtil.setViewLayoutParam(status,100,40,0,0,0,0);
        ViewUtil.setTextSize(status,24);

        // Every open of the page gets the in-meeting text and orange label, whatever the times in
        // meetingInfo are.
        status.setText(R.string.meeting_status_meeting);
        status.setBackgroundResource(R.mipmap.label_orange);

        meeting_name.setText(meetingInfo.getSubject());
        meeting_reserve_person.setText(meetingInfo.getReservationUser());
        // Joins the date and the time range with a space and a hyphen, so a date d with start
        // 09:00 and end 10:30 shows as "d 09:00-10:30".
        meeting_time.setText(meetingInfo.getDate() + " " + meetingInfo.getStartTime() + "-" + meetingInfo.getEndTime());
        meeting_room.setText(meetingInfo.getRoomName());
        meeting_content.setText(meetingInfo.getContent());
        // 内容被省略时才允许点击展开/收起
        meeting_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // This listener runs after every layout pass and is never removed, so it can run many
            // times. Each run that sees ellipsis installs a fresh click listener in place of the
            // earlier one. The toggle state survives this replacement because it lives in the
            // contentOpenFlag field, not inside the listener.
            @Override
            public void onGlobalLayout() {
                // getLayout() returns null until the text has been laid out, which is why the null
                // check comes first.
                Layout layout = meeting_content.getLayout();
                // Only the last line is tested, because ellipsizing truncates the final visible
                // line. A count above zero means part of the content is hidden.
                if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    meeting_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // contentOpenFlag starts false, so the first tap expands the text and
                            // the second collapses it back to exactly three lines.
                            if (contentOpenFlag) {
                                contentOpenFlag = false;
                                meeting_content.setLines(3);
                            } else {
                                contentOpenFlag = true;
                                // Passing false leaves single-line mode and lifts its line cap, so
                                // the whole content can show.
                                meeting_content.setSingleLine(false);
                            }
                        }
                    });
                }
            }
        });


        // The second card holds the supplies, the free-text requirements and the cancel/ok
        // buttons. Here these views are only sized.
        LinearLayout meeting_supplies_ll = findViewById(R.id.meeting_supplies_ll);
        ViewUtil.setViewLayoutParam(meeting_supplies_ll,-1,-2,30,0,30,30);
        ViewUtil.setViewPadding(meeting_supplies_ll,20,20,20,20);
        TextView meeting_supplies = findViewById(R.id.meeting_supplies);
        ViewUtil.setViewLinearLayoutParam(meeting_supplies,-2,-2,0,0,0,0);
        ViewUtil.setTextSize(meeting_supplies,32);
        View tea_ll = findViewById(R.id.tea_ll);
        ViewUtil.setViewLinearLayoutParam(tea_ll,-1,-2,10,0,0,0);
        TextView tea = findViewById(R.id.tea);
        ViewUtil.setTextSize(tea,30);
        View paper_ll = findViewById(R.id.paper_ll);
        ViewUtil.setViewLinearLayoutParam(paper_ll,-1,-2,10,0,0,0);
        TextView paper = findViewById(R.id.paper);
        ViewUtil.setTextSize(paper,30);
        View pen_ll = findViewById(R.id.pen_ll);
        ViewUtil.setViewLinearLayoutParam(pen_ll,-1,-2,10,0,0,0);
        TextView pen = findViewById(R.id.pen);
        ViewUtil.setTextSize(pen,30);
        View tissue_ll = findViewById(R.id.tissue_ll);
        ViewUtil.setViewLinearLayoutParam(tissue_ll,-1,-2,10,0,0,0);
        TextView tissue = findViewById(R.id.tissue);
        ViewUtil.setTextSize(tissue,30);
        TextView notes = findViewById(R.id.notes);
        ViewUtil.setViewLinearLayoutParam(notes,-2,-2,20,0,0,0);
        ViewUtil.setTextSize(notes,32);
        EditText service_requirements_edit = findViewById(R.id.service_requirements_edit);
        ViewUtil.setViewLinearLayoutParam(service_requirements_edit,-1,160,20,0,0,0);
        ViewUtil.setTextSize(service_requirements_edit,28);
        ViewUtil.setViewPadding(service_requirements_edit,10,10,10,10);

        LinearLayout ok_delete_btn_ll = findViewById(R.id.ok_delete_btn_ll);
        ViewUtil.setViewLinearLayoutParam(ok_delete_btn_ll,-2,-2,20,0,0,0);
        TextView cancel = findViewById(R.id.cancel);
        ViewUtil.setViewLinearLayoutParam(cancel,130,50,0,0,0,0);
        ViewUtil.setTextSize(cancel,28);
        // Views registered through addOnClickListener deliver their taps to click(View), where
        // they are told apart by id.
        addOnClickListener(cancel);
        TextView ok = findViewById(R.id.ok);
        ViewUtil.setViewLinearLayoutParam(ok,130,50,0,0,20,0);
        ViewUtil.setTextSize(ok,28);
        addOnClickListener(ok);

        LinearLayout call_ll = findViewById(R.id.call_ll);
        ViewUtil.setViewLayoutParam(call_ll,-2,-2,0,30,0,0);
        TextView call_service = findViewById(R.id.call_service);
        ViewUtil.setViewLinearLayoutParam(call_service,280,60,0,0,0,0);
        ViewUtil.setTextSize(call_service,30);
        addOnClickListener(call_service);
        TextView call_operation = findViewById(R.id.call_operation);
        ViewUtil.setViewLinearLayoutParam(call_operation,280,60,0,0,30,0);
        ViewUtil.setTextSize(call_operation,30);
        addOnClickListener(call_operation);
    }

    /**
     * True while the content is expanded. Only the click listener installed in onGlobalLayout
     * reads or writes it.
     */
    boolean contentOpenFlag;

    @Override
    protected void click(View v) {
    }

    @Override
    protected void handleMsg(Message msg) {

    }
}
