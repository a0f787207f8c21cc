/*
 * Shows one meeting's details from the "info" extra, and the "type" extra picks which sections,
 * labels and buttons are visible. The meeting's review status, its meeting status and whether the
 * current user is the booker or the reviewer further narrow what can be edited. Participants sit
 * in a grid backed by list, and attachments sit in a horizontal strip rebuilt from fileList. Edits
 * from other activities, pickers and item-remove callbacks change these lists and then send a
 * handler message, and handleMsg redraws the affected views. Room changes go through MeetingHttp,
 * first fetching candidate rooms into meetingRoomList and then posting the chosen room's id.
 */
package com.caltatix.affairs.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.picker.SinglePicker;
import com.caltatix.affairs.common.util.FileChooseUtils;
import com.caltatix.affairs.meeting.adapter.PersonAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.listener.IPersonItemListener;
import com.caltatix.affairs.meeting.mode.FileInfo;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.meeting.view.FileView;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingActivity extends BaseActivity {

    /**
     * Read once in initView from the "info" extra. It is passed on to the service, device and
     * progress screens, and its id keys both room-transition requests.
     */
    MeetingInfo meetingInfo;
    /**
     * One of the TYPE_ constants, taken from the "type" extra and defaulting to TYPE_TODAY. TODAY
     * and ATTEND show meeting-progress state and control buttons, while RESERVE and REVIEW show
     * review state and the review section.
     */
    int type;
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_ATTEND = 2;
    public static final int TYPE_RESERVE = 3;
    public static final int TYPE_REVIEW = 4;

    GridView gridView;
    /**
     * Participants in grid order, handed to the adapter at construction. Picker indices in
     * transfer and chooseReviewer map straight back into this list, so its order must not change
     * while a picker is open.
     */
    List<Person> list;
    PersonAdapter adapter;
    /**
     * Request codes that let onActivityResult tell the participant screen's result apart from the
     * system file chooser's result.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Message codes switched on in handleMsg; they only need to differ from one another.
     */
    private static final int MESSAGE_REFRESH_PERSON_LIST = 4097;
    private static final int MESSAGE_REFRESH_FILE_LIST = 4098;
    private static final int MESSAGE_SELECT_PERSON = 4099;
    LinearLayout file_list_view;
    private static final int REQUEST_CODE_FILE = 1001;
    /**
     * Attachments in display order. The file refresh message rebuilds every row from this list,
     * while the FileView remove callback deletes one entry and its row directly.
     */
    List<FileInfo> fileList = new ArrayList<>();
    /**
     * Review status uses 1 pending, 2 approved and 3 rejected. The meeting status is read by sign:
     * negative gets the completed label, positive the not-started label, and zero the in-progress
     * label.
     */
    int meetingReviewStatus = 0;
    int meetingStatus = 0;
    ScrollView total_scroll_view;
    TextView personnel_number;
    TextView file_number;
    Button agree;
    Button disagree;
    CommonDialog commonDialog;
    /**
     * Layout params of the review button row, kept so the row's alignment rules can be changed
     * later in place, as on MESSAGE_SELECT_PERSON.
     */
    RelativeLayout.LayoutParams button_ll_layoutParams;
    RelativeLayout transfer_person_rl;
    TextView transfer_person;
    TextView transfer_person_text;
    TextView meeting_room;
    /**
     * Last person chosen in the participant picker. It stays null until the first pick, and after
     * that its name is preselected when the picker opens again.
     */
    Person selectPerson;
    /**
     * Rooms returned by the latest transition query. The picker's names are built from it in the
     * same order, so a picked index selects the matching room.
     */
    List<MeetingRoom> meetingRoomList = new ArrayList<>();
    /**
     * Whether the content text is currently expanded; each tap on an overflowing content view
     * flips it.
     */
    boolean contentOpenFlag;

    /**
     * Set to true only for TYPE_RESERVE when review status is not 3. It decides whether the
     * add-person and add-file controls and the grid's remove icons appear.
     */
    boolean editEnable; //是否可编辑

    /**
     * Reads the extras, sizes every widget through ViewUtil, then chooses visibility and text for
     * each section from type, review status, meeting status and the current user. The participant
     * list and file list are filled here, and each queues its refresh message.
     */
    @Override
    protected void initView() {
        JSONObject object = new JSONObject();
        try {
            object.put("reservationId", "hahaha");
            MyLog.d("Json = " + object.toString());
            MyLog.d("Json 2 = " + GsonUtils.toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // The caller must supply a MeetingInfo under "info"; if it is missing, the cast yields
        // null and the next calls on meetingInfo throw.
        meetingInfo = (MeetingInfo)intent.getSerializableExtra("info");
        type = intent.getIntExtra("type", TYPE_TODAY);
        MyLog.d("type = " + type);
        meetingReviewStatus = meetingInfo.getReviewStatus();
        meetingStatus = meetingInfo.getStatus();

        // Any other type, or a rejected booking, leaves editEnable false, so add and remove
        // controls stay hidden.
        if(type == TYPE_RESERVE && meetingReviewStatus != 3){ //预约界面，审核未驳回时可编辑
            editEnable = true;
        }

        RelativeLayout top_rl = findViewById(R.id.top_rl);
        // Width and height of -1 and -2 equal the platform's MATCH_PARENT and WRAP_CONTENT values.
        ViewUtil.setViewLayoutParam(top_rl, -1, -2, 30, 0, 30, 30);
        ViewUtil.setViewPadding(top_rl, 15, 15, 20, 0 );

        total_scroll_view = findViewById(R.id.total_scroll_view);

        TextView meeting_name = findViewById(R.id.meeting_name);
        ViewUtil.setViewLayoutParam(meeting_name, -1, -2, 0, 0, 0, 120);
        ViewUtil.setTextSize(meeting_name, 32);

        TextView reserve_person_text = findViewById(R.id.meeting_reserve_person_text);
        ViewUtil.setViewLayoutParam(reserve_person_text, -2, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(reserve_person_text, 30);
        TextView reserve_person = findViewById(R.id.meeting_reserve_person);
        ViewUtil.setViewLayoutParam(reserve_person, -1, -2, 0, 0, 130, 10);
        ViewUtil.setTextSize(reserve_person, 30);
        TextView start_time_text = findViewById(R.id.meeting_start_time_text);
        ViewUtil.setViewLayoutParam(start_time_text, -2, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(start_time_text, 30);
        TextView start_time = findViewById(R.id.meeting_start_time);
        ViewUtil.setViewLayoutParam(start_time, -1, -2, 0, 0, 130, 10);
        ViewUtil.setTextSize(start_time, 30);
        TextView end_time_text = findViewById(R.id.meeting_end_time_text);
        ViewUtil.setViewLayoutParam(end_time_text, -2, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(end_time_text, 30);
        TextView end_time = findViewById(R.id.meeting_end_time);
        ViewUtil.setViewLayoutParam(end_time, -1, -2, 0, 0, 130, 10);
        ViewUtil.setTextSize(end_time, 30);
        TextView room_text = findViewById(R.id.meeting_room_text);
        ViewUtil.setViewLayoutParam(room_text, -2, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(room_text, 30);
        meeting_room = findViewById(R.id.meeting_room);
        ViewUtil.setViewLayoutParam(meeting_room, -1, -2, 0, 0, 130, 10);
        ViewUtil.setTextSize(meeting_room, 30);
        TextView content_text = findViewById(R.id.meeting_content_text);
        ViewUtil.setViewLayoutParam(content_text, -2, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(content_text, 30);
        TextView meeting_content = findViewById(R.id.meeting_content);
        ViewUtil.setViewLayoutParam(meeting_content, -1, -2, 0, 0, 130, 10);
        ViewUtil.setTextSize(meeting_content, 30);
        TextView status = findViewById(R.id.status);
        ViewUtil.setViewLayoutParam(status, 100, 40, 0, 0, 0, 0);
        ViewUtil.setTextSize(status, 24);

        // A review status outside 1 to 3 matches no branch and leaves the status label as the
        // layout defines it.
        if(type == TYPE_RESERVE || type == TYPE_REVIEW){ // 预约、审核
            if (meetingInfo.getReviewStatus() == 1) { //审核状态，1待审核2审核通过3审核驳回
                status.setText(R.string.review_not_yet);
                status.setBackgroundResource(R.mipmap.label_blue);
            }else if (meetingInfo.getReviewStatus() == 2) {
                status.setText(R.string.review_pass);
                status.setBackgroundResource(R.mipmap.label_gray);
            }else if (meetingInfo.getReviewStatus() == 3) {
                status.setText(R.string.review_reject);
                status.setBackgroundResource(R.mipmap.label_orange);
            }
        }else { //今日、参加
            // Only the sign of meetingStatus is used, so for example -5 and -1 both show the
            // completed label with the gray background.
            if(meetingStatus < 0){
                status.setText(R.string.meeting_status_complete);
                status.setBackgroundResource(R.mipmap.label_gray);
            }else if(meetingStatus > 0){
                status.setText(R.string.meeting_status_no_start);
                status.setBackgroundResource(R.mipmap.label_blue);
            }else{
                status.setText(R.string.meeting_status_meeting);
                status.setBackgroundResource(R.mipmap.label_orange);
            }
        }

        meeting_name.setText(meetingInfo.getSubject());
        reserve_person.setText(meetingInfo.getReservationUser());
        start_time.setText(meetingInfo.getStartTime());
        end_time.setText(meetingInfo.getEndTime());
        meeting_room.setText(meetingInfo.getRoomName());
        meeting_content.setText(meetingInfo.getContent());

        // The listener stays registered and runs after every layout pass. It checks whether the
        // last laid-out line is ellipsized and, only then, attaches a tap handler. Each new attach
        // replaces the previous handler, and the handler stays in place after expansion, when
        // nothing is ellipsized any more, so the text can still be collapsed.
        meeting_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = meeting_content.getLayout();
                if(layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0){ //显示不全
                    meeting_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Collapsing fixes the view at exactly three lines, while expanding
                            // lifts the single-line limit so the whole text can show.
                            if(contentOpenFlag){
                                contentOpenFlag = false;
                                meeting_content.setLines(3);
                            }else {
                                contentOpenFlag = true;
                                meeting_content.setSingleLine(false);
                            }

                        }
                    });
                }
            }
        });

        RelativeLayout personnel_list_rl = findViewById(R.id.personnel_list_rl);
        ViewUtil.setViewLayoutParam(personnel_list_rl, -1, -2, 30, 0, 30, 30);
        ViewUtil.setViewPadding(personnel_list_rl, 20, 10, 20, 20 );
        TextView personnel_text = findViewById(R.id.personnel_text);
        ViewUtil.setTextSize(personnel_text, 30);
        personnel_number = findViewById(R.id.personnel_number);
        ViewUtil.setViewLinearLayoutParam(personnel_number, -2, -2, 0, 0, 0, 5);
        ViewUtil.setTextSize(personnel_number, 30);
        ImageView add_person = findViewById(R.id.add_person);
        ViewUtil.setViewLinearLayoutParam(add_person, 40, 40, 0, 0, 0, 0);
        // Clicks are registered only when editing is allowed; otherwise the add icon is hidden
        // instead.
        if(editEnable){
            addOnClickListener(findViewById(R.id.add_person_image));
        }else {
            add_person.setVisibility(View.GONE);
        }

        list = new ArrayList<>();
        gridView = findViewById(R.id.grid_view);
        ViewUtil.setViewLayoutParam(gridView, -1, 340, 10, 0, 0, 0);
        // The adapter calls iPersonItemListener when a remove icon is tapped, and those icons are
        // shown only when editing is allowed.
        adapter = new PersonAdapter(this, list, iPersonItemListener);
        adapter.setShowRemove(editEnable);
        gridView.setAdapter(adapter);

        // The listener returns false so the grid still gets the touch and scrolls, after the outer
        // scroll view has been told not to steal it.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决scrollview嵌套gridview滑动冲突问题
                total_scroll_view.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Fills list and queues the person refresh, which sets the grid height and the count text.
        initList();


        RelativeLayout file_rl = findViewById(R.id.file_rl);
        ViewUtil.setViewLayoutParam(file_rl, -1, -2, 30, 0, 30, 30);
        ViewUtil.setViewPadding(file_rl, 20, 20, 20, 20 );
        TextView file_text = findViewById(R.id.file_text);
        ViewUtil.setTextSize(file_text, 30);

        initFileList();
        handler.sendEmptyMessage(MESSAGE_REFRESH_FILE_LIST);

        file_number = findViewById(R.id.file_number);
        ViewUtil.setViewLinearLayoutParam(file_number, -2, -2, 0, 0, 0, 5);
        ViewUtil.setTextSize(file_number, 30);
        // Sets the count right away, from the single entry initFileList added.
        file_number.setText(getString(R.string.file_number, fileList.size()));
        ImageView add_file = findViewById(R.id.add_file);
        ViewUtil.setViewLinearLayoutParam(add_file, 40, 40, 0, 0, 0, 0);
        if(editEnable){
            addOnClickListener(findViewById(R.id.add_file_image));
        }else {
            add_file.setVisibility(View.GONE);
        }
        View scroll_view = findViewById(R.id.scroll_view);
        ViewUtil.setViewLayoutParam(scroll_view, -1, 78, 10, 0, 0, 0);
        file_list_view = findViewById(R.id.file_list_view);


        RelativeLayout seating_rl = findViewById(R.id.seating_rl);
        ViewUtil.setViewLayoutParam(seating_rl, -1, -2, 30, 30, 30, 30);
        ViewUtil.setViewPadding(seating_rl, 20, 20, 20, 20 );
        TextView seating_text = findViewById(R.id.seating_text);
        ViewUtil.setTextSize(seating_text, 30);
        TextView seating = findViewById(R.id.seating);
        ViewUtil.setViewLayoutParam(seating, 150, 50, 10, 0, 0, 0);
        ViewUtil.setTextSize(seating, 30);

        RelativeLayout review_rl = findViewById(R.id.review_rl);
        ViewUtil.setViewLayoutParam(review_rl, -1, -2, 0, 30, 30, 30);
        ViewUtil.setViewPadding(review_rl, 20, 20, 20, 20 );
        transfer_person_rl = findViewById(R.id.transfer_person_rl);
        transfer_person_text = findViewById(R.id.transfer_person_text);
        ViewUtil.setTextSize(transfer_person_text, 30);
        transfer_person = findViewById(R.id.transfer_person);
        ViewUtil.setViewLayoutParam(transfer_person, -2, -2, 4, 0, 0, 0);
        ViewUtil.setTextSize(transfer_person, 24);

        LinearLayout review_button_ll = findViewById(R.id.review_button_ll);
        ViewUtil.setViewLayoutParam(review_button_ll, -2, -2, 10, 0, 0, 0);
        // Later addRule calls change these params in place, so the row's alignment can depend on
        // the review state.
        button_ll_layoutParams = (RelativeLayout.LayoutParams)review_button_ll.getLayoutParams();
        agree = findViewById(R.id.agree);
        ViewUtil.setViewLinearLayoutParam(agree, 160, 50, 0, 0, 0, 0);
        ViewUtil.setTextSize(agree, 26);
        disagree = findViewById(R.id.disagree);
        ViewUtil.setViewLinearLayoutParam(disagree, 160, 50, 0, 0, 20, 0);
        ViewUtil.setTextSize(disagree, 26);
        Button transfer = findViewById(R.id.transfer);
        ViewUtil.setViewLinearLayoutParam(transfer, 160, 50, 0, 0, 20, 0);
        ViewUtil.setTextSize(transfer, 26);
        addOnClickListener(transfer);
        EditText edit = findViewById(R.id.reject_reason_edit);
        ViewUtil.setViewLayoutParam(edit, -1, 60, 30, 0, 0, 0);
        ViewUtil.setTextSize(edit, 28);
        ViewUtil.setViewPadding(edit, 0, 0, 10, 10);
        TextView reason = findViewById(R.id.reject_reason_text);
        ViewUtil.setViewLayoutParam(reason, -1, -2, 10, 0, 0, 0);
        ViewUtil.setTextSize(reason, 28);
        Button choose_reviewer = findViewById(R.id.choose_reviewer);
        ViewUtil.setViewLayoutParam(choose_reviewer, 220, 50, 20, 0, 0, 0);
        ViewUtil.setTextSize(choose_reviewer, 26);
        addOnClickListener(choose_reviewer);


        RelativeLayout summary_rl = findViewById(R.id.summary_rl);
        ViewUtil.setViewLayoutParam(summary_rl, -1, -2, 0, 30, 30, 30);
        ViewUtil.setViewPadding(summary_rl, 20, 20, 20, 20 );
        TextView summary_text = findViewById(R.id.summary_text);
        ViewUtil.setTextSize(summary_text, 30);
        TextView summary_upload = findViewById(R.id.summary_upload);
        ViewUtil.setViewLinearLayoutParam(summary_upload, 150, 50, 20, 0, 0, 0);
        ViewUtil.setTextSize(summary_upload, 26);
        addOnClickListener(summary_upload);
        TextView summary_view = findViewById(R.id.summary_view);
        ViewUtil.setViewLinearLayoutParam(summary_view, 150, 50, 20, 0, 20, 0);
        ViewUtil.setTextSize(summary_view, 26);
        addOnClickListener(summary_view);
        // The check looks only at the two statuses, not at type, so an approved and ended meeting
        // shows the summary section in every mode.
        if(meetingReviewStatus == 2 && meetingStatus < 0){ //审核通过且会议已结束
            summary_rl.setVisibility(View.VISIBLE);
        }else {
            summary_rl.setVisibility(View.GONE);
        }

        RelativeLayout bottom_rl = findViewById(R.id.bottom_rl);
        ViewUtil.setViewLayoutParam(bottom_rl, -1, 100, 0, 0, 0, 0);
        LinearLayout ok_delete_btn_ll = findViewById(R.id.ok_delete_btn_ll);
        ViewUtil.setViewLayoutParam(ok_delete_btn_ll, -1, -2, 0, 0, 30, 30);
        TextView delete = findViewById(R.id.delete);
        ViewUtil.setViewLinearLayoutParam(delete, 0, 60, 0, 0, 0, 0);
        ViewUtil.setTextSize(delete, 30);
        addOnClickListener(delete);
        TextView ok = findViewById(R.id.ok);
        ViewUtil.setViewLinearLayoutParam(ok, 0, 60, 0, 0, 30, 0);
        ViewUtil.setTextSize(ok, 30);
        addOnClickListener(ok);
        TextView review_progress = findViewById(R.id.review_progress);
        ViewUtil.setViewLinearLayoutParam(review_progress, 0, 60, 0, 0, 30, 0);
        ViewUtil.setTextSize(review_progress, 30);
        addOnClickListener(review_progress);

        LinearLayout meeting_control_btn_ll = findViewById(R.id.meeting_control_btn_ll);
        TextView transition = findViewById(R.id.transition);
        ViewUtil.setViewLinearLayoutParam(transition, 200, 60, 0, 0, 0, 0);
        ViewUtil.setTextSize(transition, 30);
        addOnClickListener(transition);
        TextView meeting_service = findViewById(R.id.meeting_service);
        ViewUtil.setViewLinearLayoutParam(meeting_service, 200, 60, 0, 0, 20, 0);
        ViewUtil.setTextSize(meeting_service, 30);
        addOnClickListener(meeting_service);
        TextView device_control = findViewById(R.id.device_control);
        ViewUtil.setViewLinearLayoutParam(device_control, 200, 60, 0, 0, 20, 0);
        ViewUtil.setTextSize(device_control, 30);
        addOnClickListener(device_control);

        // For TODAY and ATTEND, an ended meeting hides the whole bottom bar. A not-started meeting
        // shows the controls without meeting service, and an in-progress meeting shows all three
        // controls.
        if(type == TYPE_TODAY || type == TYPE_ATTEND){ // 今日、参加

            review_rl.setVisibility(View.GONE);
            ok_delete_btn_ll.setVisibility(View.GONE);
            if(meetingStatus < 0){
                bottom_rl.setVisibility(View.GONE);
            }else if(meetingStatus > 0){
                meeting_control_btn_ll.setVisibility(View.VISIBLE);
                meeting_service.setVisibility(View.GONE);
            }else {
                meeting_control_btn_ll.setVisibility(View.VISIBLE);
            }

        }else { //预约、审核
            review_rl.setVisibility(View.VISIBLE);
            ok_delete_btn_ll.setVisibility(View.VISIBLE);
            meeting_control_btn_ll.setVisibility(View.GONE);

            // Rejected: the reviewer and the reject reason are shown read-only, and every review
            // action is hidden.
            if(meetingInfo.getReviewStatus() == 3){ //审核状态已经拒绝
                transfer_person_rl.setVisibility(View.VISIBLE);
                transfer_person_text.setText(R.string.reviewer);
                transfer_person.setText(meetingInfo.getReviewerName());
                review_button_ll.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                reason.setVisibility(View.VISIBLE);
                reason.setText(meetingInfo.getRejectReason());
                choose_reviewer.setVisibility(View.GONE);
            }else if(meetingInfo.getReviewStatus() == 1){ //待审核

                // Pending and the current user is the reviewer. With no transfer yet, agree,
                // disagree and transfer show with the row aligned left. Once the meeting has been
                // transferred, the transferee's name is shown, the transfer button is hidden and
                // the row is aligned to the end.
                if(MyApplication.me.getUserId() == meetingInfo.getReviewerId()){ //我是复核人
                    if(TextUtils.isEmpty(meetingInfo.getTransferId())){ //没有转交人
                        transfer_person_rl.setVisibility(View.GONE);
                        transfer_person_text.setText(R.string.reviewer);
                        transfer_person.setText(meetingInfo.getReviewerName());
                        review_button_ll.setVisibility(View.VISIBLE);
                        button_ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        transfer.setVisibility(View.VISIBLE);
                    }else { //已经转交给别人
                        transfer_person_rl.setVisibility(View.VISIBLE);
                        transfer_person_text.setText(R.string.transfer);
                        transfer_person.setText(meetingInfo.getTransferName());
                        review_button_ll.setVisibility(View.VISIBLE);
                        button_ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                        transfer.setVisibility(View.GONE);
                    }
                    edit.setVisibility(View.VISIBLE);
                    reason.setVisibility(View.GONE);
                    choose_reviewer.setVisibility(View.GONE);
                }else {
                    transfer_person_rl.setVisibility(View.VISIBLE);
                    transfer_person_text.setText(R.string.reviewer);
                    transfer_person.setText(meetingInfo.getReviewerName());
                    review_button_ll.setVisibility(View.GONE);
                    edit.setVisibility(View.GONE);
                    reason.setVisibility(View.GONE);
                    // The user id is turned into a String to compare with the booking's
                    // reservationId. Choosing a reviewer is offered only to the booker, and only
                    // while the meeting has not started (status above 0).
                    if(String.valueOf(MyApplication.me.getUserId()).equals(meetingInfo.getReservationId()) && meetingInfo.getStatus() > 0){
                        choose_reviewer.setVisibility(View.VISIBLE);
                    }else {
                        choose_reviewer.setVisibility(View.GONE);
                    }
                }

            }else {
                transfer_person_rl.setVisibility(View.VISIBLE);
                transfer_person_text.setText(R.string.reviewer);
                transfer_person.setText(meetingInfo.getReviewerName());
                review_button_ll.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                reason.setVisibility(View.GONE);
                if(String.valueOf(MyApplication.me.getUserId()).equals(meetingInfo.getReservationId()) && meetingInfo.getStatus() > 0){
                    choose_reviewer.setVisibility(View.VISIBLE);
                }else {
                    choose_reviewer.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Seeds one attachment of type 1 with no local path, so tapping its row shows only the name
     * toast.
     */
    private void initFileList() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setName("第一个文件");
        fileInfo.setType(1);
        fileList.add(fileInfo);
    }

    /**
     * 假数据
     */
    private void initList() {
        int max = 15;
        // Math.random() is in [0, 1), so times 15 it is in [0, 15); the cast gives 0 to 14, and
        // adding 1 gives 1 to 15. For example, 0.42 gives 6.3, then 6, then 7 people with ids 1000
        // to 1006.
        int random = (int)(Math.random() * max) + 1;
        for (int i = 0; i < random; i ++){
            Person person = new Person();
            person.setUserId(1000 + i);
            person.setName("测试用户" + i);
            person.setPhone("13800000000");
            list.add(person);
        }

        handler.sendEmptyMessage(MESSAGE_REFRESH_PERSON_LIST);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting;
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
     * Routes clicks by view id for the views registered with addOnClickListener in initView.
     */
    @Override
    protected void click(View view) {
        switch (view.getId()){
            case R.id.add_person_image:
                Intent participantsIntent = new Intent(this, AddParticipantsActivity.class);
                // The cast works because list is an ArrayList, which is Serializable. The chosen
                // people come back under the same key with REQUEST_CODE.
                participantsIntent.putExtra("personList",(Serializable)list);
                startActivityForResult(participantsIntent, REQUEST_CODE);
                break;

            case R.id.add_file_image:
                // The wildcard type accepts anything, and EXTRA_MIME_TYPES narrows the chooser to
                // application, image, video and text content. The result comes back with
                // REQUEST_CODE_FILE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//无类型限制
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "image/*", "video/*", "text/*"});
                startActivityForResult(intent, REQUEST_CODE_FILE);
                break;

            case R.id.meeting_service: //会议服务
                Intent serviceIntent = new Intent(this, MeetingServiceActivity.class);
                serviceIntent.putExtra("info", meetingInfo);
                startActivity(serviceIntent);
                break;

            case R.id.device_control: // 设备控制
                Intent deviceIntent = new Intent(this, DeviceControlActivity.class);
                deviceIntent.putExtra("info", meetingInfo);
                startActivity(deviceIntent);
                break;

            case R.id.transition:// 会议转场
                transition();
                break;

            case R.id.review_progress: // 审核进度
                Intent progressIntent = new Intent(this, ReviewProgressActivity.class);
                progressIntent.putExtra("info", meetingInfo);
                startActivity(progressIntent);
                break;

            // Both transfer and choose-reviewer open the same picker over the current
            // participants.
            case R.id.transfer:
                transfer();
                break;

            case R.id.choose_reviewer:
                chooseReviewer();
                break;
            case R.id.delete:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected String title() {
        return getString(R.string.meeting_details);
    }

    /**
     * Redraws the part of the screen named by msg.what from the current list, fileList or
     * selectPerson.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what){
            case MESSAGE_REFRESH_PERSON_LIST:
                // Fewer than six people gets the shorter 170 height and six or more gets 340. For
                // example, 5 people gives 170 and 6 gives 340.
                if(list.size() < 6){
                    ViewUtil.setViewLayoutParam(gridView, -1, 170, 10, 0, 0, 0);
                }else {
                    ViewUtil.setViewLayoutParam(gridView, -1, 340, 10, 0, 0, 0);
                }

                adapter.notifyDataSetChanged();
                personnel_number.setText(list.size() + getString(R.string.person));
                break;
            case MESSAGE_REFRESH_FILE_LIST:
                // Every row is dropped and rebuilt, so calling this twice never duplicates rows.
                file_list_view.removeAllViews();
                file_number.setText(getString(R.string.file_number, fileList.size()));

                for(int i = 0;i < fileList.size(); i++){
                    FileInfo fileInfo = fileList.get(i);
                    FileView fileView = new FileView(this);
                    fileView.setData(fileInfo, fileListener);
                    file_list_view.addView(fileView);
                    // Remove icons appear only for the booker, and only while the meeting status
                    // is above 0.
                    if(String.valueOf(MyApplication.me.getUserId()).equals(meetingInfo.getReservationId()) && meetingInfo.getStatus() > 0){
                        fileView.showRemove(true);
                    }else {
                        fileView.showRemove(false);
                    }
                    // After addView the row carries LinearLayout params. Every row after the first
                    // gets a left margin of 20 scaled by UIUtils, so the first row sits flush
                    // left.
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)fileView.getLayoutParams();
                    if(i > 0){
                        linearLayoutParams.leftMargin = UIUtils.getInstance(this).getWidth(20);
                    }
                    fileView.setLayoutParams(linearLayoutParams);
                    // The tag carries the FileInfo, so the one shared click listener can find
                    // which file was tapped.
                    fileView.setTag(fileInfo);
                    fileView.setOnClickListener(fileOnClickListener);
                }
                break;

            // Shows the picked person as the transferee, aligns the button row to the end and
            // hides agree and disagree.
            case MESSAGE_SELECT_PERSON:
                transfer_person.setText(selectPerson.getName());
                transfer_person_rl.setVisibility(View.VISIBLE);
                transfer_person_text.setText(R.string.transfer_person);
                button_ll_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                agree.setVisibility(View.GONE);
                disagree.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Removes the FileInfo from fileList and its row from the container without a full rebuild,
     * then updates the count.
     */
    FileView.FileListener fileListener = new FileView.FileListener() {
        @Override
        public void remove(View view, FileInfo fileInfo) {
            fileList.remove(fileInfo);
            file_list_view.removeView(view);
            file_number.setText(getString(R.string.file_number, fileList.size()));
        }
    };

    /**
     * Removes by adapter position, then queues a refresh so the grid height and count follow the
     * new size.
     */
    IPersonItemListener iPersonItemListener = new IPersonItemListener() {
        @Override
        public void remove(int position) {
            Person person = list.get(position);
            list.remove(position);
            handler.sendEmptyMessage(MESSAGE_REFRESH_PERSON_LIST);
        }
    };

    /**
     * Always shows the file name. The file is opened only when it has a non-empty local path that
     * exists on disk, so seeded entries with no path just toast.
     */
    View.OnClickListener fileOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FileInfo fileInfo = (FileInfo)view.getTag();
            Toast.makeText(MeetingActivity.this, fileInfo.getName(), Toast.LENGTH_SHORT).show();
            String path = fileInfo.getLocalPath();
            if(!TextUtils.isEmpty(path)){
                File file = new File(path);
                if(file.exists()){
                    FileChooseUtils.openFile(MeetingActivity.this, path);
                }
            }
        }
    };

    /**
     * Merges results from the participant and file screens; any other request code or a non-OK
     * result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            // Returned people are appended as they are, with no duplicate check, so a person
            // chosen again appears twice. A null or empty list skips the refresh.
            List persons = (List)data.getSerializableExtra("personList");
            if(persons != null && !persons.isEmpty()){
                this.list.addAll(persons);
                handler.sendEmptyMessage(MESSAGE_REFRESH_PERSON_LIST);
            }

        }else if(requestCode == REQUEST_CODE_FILE && resultCode == Activity.RESULT_OK){
            MyLog.d("选择的文件uri: " + data.getData());
            MyLog.d("选择的文件path: " + data.getData().getPath());
            String filePath = FileChooseUtils.getChooseFileResultPath(this, data.getData());
            MyLog.d("选择的文件path：" + filePath);
            Toast.makeText(this, filePath, Toast.LENGTH_SHORT).show();

            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(FileChooseUtils.getName(filePath));
            fileInfo.setLocalPath(filePath);
            fileInfo.setType(FileChooseUtils.getFileType(filePath));
            // The new entry goes last, and the refresh message rebuilds all rows including it.
            fileList.add(fileInfo);
            handler.sendEmptyMessage(MESSAGE_REFRESH_FILE_LIST);

        }
    }

    /**
     * Names are built in list order, so the picker index equals the list index used in
     * onItemPicked.
     */
    private void transfer(){
        List<String> nameList = new ArrayList<>();
        for(Person person:list){
            nameList.add(person.getName());
        }
        // Preselects the previously picked name, if there is one.
        showSinglePicker(nameList, selectPerson == null ? null : selectPerson.getName());
    }

    /**
     * Builds the same name list as transfer and opens the same picker, so a pick here also updates
     * selectPerson and the transfer display.
     */
    private void chooseReviewer() {
        List<String> nameList = new ArrayList<>();
        for(Person person:list){
            nameList.add(person.getName());
        }
        showSinglePicker(nameList, selectPerson == null ? null : selectPerson.getName());
    }

    /**
     * The parameter list shadows the field. onItemPicked reads the field explicitly through
     * MeetingActivity.this, so the picked index must match the field's order.
     */
    public void showSinglePicker(List<String> list, String select) {
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        if(!TextUtils.isEmpty(select)){
            picker.setSelectedItem(select);
        }
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));//顶部线颜色
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));//标签文字颜色
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));//分隔线颜色
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                selectPerson = MeetingActivity.this.list.get(index);
                handler.sendEmptyMessage(MESSAGE_SELECT_PERSON);

            }
        });
        picker.show();
    }

    /**
     * Shows progress and asks for rooms this meeting can move to. An empty reply or a failure only
     * shows a toast; otherwise the room names go to the transition picker.
     */
    public void transition(){
        showProgress(getString(R.string.loading));
        MeetingHttp.getTransitionRooms(meetingInfo.getId(), new HttpResponseListener<MeetingRoom>() {
            @Override
            public void success(BaseResponse<MeetingRoom> baseRsp) {
                dismissProgress();
                // Cleared before the empty check, so a failed lookup never leaves rooms from an
                // earlier query.
                meetingRoomList.clear();
                if(baseRsp == null || baseRsp.getRows() ==null || baseRsp.getRows().isEmpty()){
                    toast(getString(R.string.no_transition_room));
                    return;
                }
                if(baseRsp != null && baseRsp.getRows() != null && !baseRsp.getRows().isEmpty()){
                    meetingRoomList.addAll(baseRsp.getRows());
                }
                List<String> nameList = new ArrayList<>();
                for(MeetingRoom room:meetingRoomList){
                    nameList.add(room.getRoomName());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // get(0) cannot fail here because an empty reply returned earlier.
                        // runOnUiThread runs the picker on the main thread, at once if the
                        // callback is already on it.
                        showTransitionSinglePicker(nameList, nameList.get(0));
                    }
                });
            }
            @Override
            public void fail(String message) {
                dismissProgress();
                toast(message);
            }
        });
    }

    /**
     * On a pick, posts the chosen room's id for this meeting. On success it shows a toast and sets
     * the room label on the main thread; on failure it only shows the message.
     */
    public void showTransitionSinglePicker(List<String> list, String select) {
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        if(!TextUtils.isEmpty(select)){
            picker.setSelectedItem(select);
        }
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));//顶部线颜色
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));//标签文字颜色
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));//分隔线颜色
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                MeetingRoom meetingRoom = meetingRoomList.get(index);
                MeetingHttp.transitionRoom(meetingInfo.getId(), meetingRoom.getRoomId(), new HttpResponseListener<String>() {
                    @Override
                    public void success(BaseResponse<String> baseRsp) {
                        toast(getString(R.string.transition_success));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                meeting_room.setText(meetingRoom.getRoomName());
                            }
                        });

                    }

                    @Override
                    public void fail(String message) {
                        toast(message);
                    }
                });
            }
        });
        picker.show();
    }

    /**
     * Builds a confirmation dialog with a red irreversibility warning. The listener closes it
     * through the commonDialog field, which is assigned before any button can be pressed.
     */
    private void showDeleteDialog(){
        commonDialog = new CommonDialog(this);
        commonDialog.setTitle(getString(R.string.delete_meeting_title))
                .setMessage(getString(R.string.irreversible_operation))
                .setMessageColor(getResources().getColor(R.color.red))
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        commonDialog.dismiss();

                    }
                    @Override
                    public void onNegativeClick() {
                        commonDialog.dismiss();

                    }
                });
        commonDialog.show();
    }
}
