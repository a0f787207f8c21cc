/*
 * Form screen for creating a meeting room, or, when the "type" extra is "room_manager", for
 * editing or deleting the room passed in the "info" extra. initView sizes the views, prefills the
 * form in edit mode and calls getData, which fetches the floor tree. dealData flattens that tree
 * into two parallel lists of bookable floors and their path names. A MESSAGE_REFRESH_UI message
 * then sets the location label for an edited room. The picker and the save path share selectIndex,
 * the index into florList whose floor id is sent with add or modify requests.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.picker.SinglePicker;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.FlorInfo;
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddMeetingRoomActivity extends BaseActivity {

    TextEditView name;
    TextView location;
    TextEditView number;
    Switch reserve_switch;
    /**
     * dealData fills florList and florNameList together, so one index names and identifies the
     * same floor. The picker shows the names, and selectIndex is then used against florList.
     */
    List<FlorInfo> florList = new ArrayList<>();
    List<String> florNameList = new ArrayList<>();
    MeetingRoom meetingRoom;
    String type;
    //默认选中
    int selectIndex = 0;
    private static final int MESSAGE_REFRESH_UI = 1001;

    @Override
    protected void initView() {
        Intent i = getIntent();
        type = i.getStringExtra("type");
        MyLog.d("type = " + type);
        // Only the "room_manager" paths read meetingRoom: the prefill below, handleMsg, modify and
        // dialogOk.
        meetingRoom = (MeetingRoom) i.getSerializableExtra("info");
        MyLog.d("meetingRoom = " + meetingRoom);
        LinearLayout room_info_rl = findViewById(R.id.room_info_rl);
        ViewUtil.setViewLayoutParam(room_info_rl, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(room_info_rl, 10, 10, 0, 20);

        name = findViewById(R.id.name);

        View location_rl = findViewById(R.id.location_rl);
        ViewUtil.setViewLinearLayoutParam(location_rl, ViewGroup.LayoutParams.MATCH_PARENT,
                90, 0, 0, 0, 0);

        TextView location_text = findViewById(R.id.location_text);
        ViewUtil.setViewLayoutParam(location_text, 182, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 26, 0);
        ViewUtil.setTextSize(location_text, 32);

        location = findViewById(R.id.location);
        ViewUtil.setTextSize(location, 32);
        number = findViewById(R.id.number);

        addOnClickListener(location);

        RelativeLayout reserve_rl = findViewById(R.id.reserve_rl);
        ViewUtil.setViewLayoutParam(reserve_rl, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(reserve_rl, 30, 30, 30, 30);
        TextView reserve_rl_text_1 = findViewById(R.id.reserve_rl_text_1);
        ViewUtil.setTextSize(reserve_rl_text_1, 32);
        TextView reserve_rl_text_2 = findViewById(R.id.reserve_rl_text_2);
        ViewUtil.setViewLayoutParam(reserve_rl_text_2,ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,5,0,0,0);
        ViewUtil.setTextSize(reserve_rl_text_2, 26);
        reserve_switch = findViewById(R.id.reserve_switch);

        LinearLayout button_ll = findViewById(R.id.button_ll);
        ViewUtil.setViewLayoutParam(button_ll, ViewGroup.LayoutParams.MATCH_PARENT, 90, 0,
                0, 70, 70);

        Button delete = findViewById(R.id.delete);
        Button save = findViewById(R.id.save);
        // Edit mode retitles the screen and prefills name, capacity and the switch; the location
        // label waits for the floor list and is set in handleMsg.
        if ("room_manager".equals(type)) {
            top_title.setText(R.string.modify_meeting_room);
            //按钮平分，间隔30
            ViewUtil.setViewLinearLayoutParam(delete, 0, 60, 0, 0, 0, 0);
            ViewUtil.setViewLinearLayoutParam(save, 0, 60, 0, 0, 30, 0);
            name.setText(meetingRoom.getRoomName());
            number.setText(String.valueOf(meetingRoom.getCapacity()));
            // Status 1 turns the switch on; any other value leaves it off.
            reserve_switch.setChecked(meetingRoom.getStatus() == 1 ? true : false);
        } else {
            // Add mode hides delete, so save alone takes the button row.
            delete.setVisibility(View.GONE);
            ViewUtil.setViewLinearLayoutParam(save, 0, 60, 0, 0, 0, 0);
        }
        ViewUtil.setTextSize(delete, 30);
        addOnClickListener(delete);
        ViewUtil.setTextSize(save, 30);
        addOnClickListener(save);

        // Floors are requested only after the form is set up; until they arrive, the location
        // picker refuses to open.
        getData();
    }

    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // The delete request itself is sent in dialogOk, not here.
                showDialog("确定要删除该会议室吗？", false);
                break;
            case R.id.location:
                // Until getData has filled the lists, or when no floor had type 3, the picker is
                // not opened.
                if (florNameList.isEmpty()) {
                    toast(getString(R.string.no_list_data));
                    return;
                }
                showSinglePicker(location.getText().toString());
                break;
            case R.id.save:
                // Fields are checked in order: name, then location, then capacity. The first empty
                // one stops the save with its own toast, and capacity is sent as the entered
                // string.
                String name_str = name.getText();
                if (TextUtils.isEmpty(name_str)) {
                    Toast.makeText(this, R.string.name_is_null_2, Toast.LENGTH_SHORT).show();
                    return;
                }
                String location_str = location.getText().toString();
                if (TextUtils.isEmpty(location_str)) {
                    Toast.makeText(this, R.string.location_is_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                String number_str = number.getText();
                if (TextUtils.isEmpty(number_str)) {
                    Toast.makeText(this, R.string.number_is_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean is_reserve = reserve_switch.isChecked();
                // The same type check as initView chooses between updating meetingRoom and
                // creating a new room.
                if ("room_manager".equals(type)) {
                    modify(name_str, number_str, is_reserve);
                } else {
                    add(name_str, number_str, is_reserve);
                }
                break;
        }
    }

    public void showSinglePicker(String content) {
        SinglePicker<String> picker = new SinglePicker<>(this, florNameList);
        // Preselecting the current label makes the picker open on the floor already shown.
        if (!TextUtils.isEmpty(content)) {
            picker.setSelectedItem(content);
        }
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The picked index is valid for florList because that list was built in step with
                // florNameList.
                selectIndex = index;
                location.setText(item);
            }
        });
        picker.show();
    }

    private void add(String name, String number, boolean isReserve) {
        // The floor id comes from florList at selectIndex. Code 200 means success, any other code
        // shows the server's message, and a request failure shows the error text; the screen stays
        // open in every case.
        MeetingHttp.addMeetingRoom(name, florList.get(selectIndex).getFloorId(), number, isReserve, new HttpResponseListener<String>() {
            @Override
            public void success(BaseResponse<String> response) {
                if (response.getCode() == 200) {
                    toast(getString(R.string.add_success));
                } else {
                    toast(response.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                toast(error);
            }
        });
    }

    private void modify(String name, String number, boolean isReserve) {
        // Same flow as add, keyed by the edited room's id and also sending the floor at
        // selectIndex.
        MeetingHttp.modifyMeetingRoom(meetingRoom.getRoomId(), name, florList.get(selectIndex).getFloorId(), number, isReserve, new HttpResponseListener<String>() {
            @Override
            public void success(BaseResponse<String> response) {
                if (response.getCode() == 200) {
                    toast(getString(R.string.modify_success));
                } else {
                    toast(response.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                toast(error);
            }
        });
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
        return getString(R.string.add_meeting_room);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_UI:
                //解析层级
                if ("room_manager".equals(type)) {
                    String location_str = null;
                    for (int i = 0; i < florList.size(); i++) {
                        FlorInfo florInfo = florList.get(i);
                        MyLog.d(florInfo.getFloorName() + ", roomLocation = " + meetingRoom.getLocation() + ", floorId = " + florInfo.getFloorId());
                        if (florInfo.getFloorId() == meetingRoom.getLocation()) {
                            location_str = florInfo.getFloorName();
                            selectIndex = i;
                            break;
                        }
                    }
                    // With no matching floor, the raw location id is shown instead and selectIndex
                    // keeps its current value.
                    if (TextUtils.isEmpty(location_str)) {
                        location.setText(String.valueOf(meetingRoom.getLocation()));
                    } else {
                        location.setText(location_str);
                    }

                }
        }
    }

    @Override
    protected void dialogOk() {
        // Deletes by the edited room's id and reports the result the same way add and modify do.
        MeetingHttp.deleteMeetingRoom(meetingRoom.getRoomId(), new HttpResponseListener<String>() {
            @Override
            public void success(BaseResponse<String> response) {
                if (response.getCode() == 200) {
                    toast(getString(R.string.delete_success));
                } else {
                    toast(response.getMsg());
                }
            }

            @Override
            public void fail(String error) {
                toast(error);
            }
        });
    }

    private void getData() {
        MeetingHttp.getFloorList(new HttpResponseListener<List<FlorInfo>>() {
            @Override
            public void success(BaseResponse<List<FlorInfo>> response) {
                // Both lists are cleared before refilling, so a repeated fetch does not duplicate
                // entries.
                florList.clear();
                florNameList.clear();
                if (response.getData() != null && !response.getData().isEmpty()) {
                    dealData(response.getData(), null);
                }
                // The refresh message is sent even when no floors came back, so edit mode still
                // shows the raw location id.
                handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
            }

            @Override
            public void fail(String error) {
                toast(error);
            }
        });
    }

    /**
     * Walks the floor tree depth-first and prefixes each node's name with its parent's path before
     * going deeper, so each child receives the full path as name. Nodes with children are never
     * added; only leaves with floorType 3 are. For example, with A > 2F > 201 (type 3), A stays A
     * because name is null at the top, 2F becomes A/2F, and 201 is stored as A/2F/201. Names are
     * changed in place on the fetched objects.
     */
    private void dealData(List<FlorInfo> list, String name) {
        for (FlorInfo flor : list) {
            //不是最后一级
            if (flor.getChildren() != null && !flor.getChildren().isEmpty()) {
                if (!TextUtils.isEmpty(name)) {
                    flor.setFloorName(name + "/" + flor.getFloorName());
                }
                dealData(flor.getChildren(), flor.getFloorName());
            } else {
                //只取floorType = 3
                if (flor.getFloorType() == 3) {
                    if (!TextUtils.isEmpty(name)) {
                        flor.setFloorName(name + "/" + flor.getFloorName());
                    }
                    florList.add(flor);
                    florNameList.add(flor.getFloorName());
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_meeting_room;
    }
}
