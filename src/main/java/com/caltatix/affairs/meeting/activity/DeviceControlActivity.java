/*
 * Shows a fixed grid of eleven device tiles and wires each one to shared click and switch
 * callbacks. The four parallel arrays images, imageOns, texts and clicks share their positions
 * with viewList, and initView hands entry i of each array to tile i through setData. Turning the
 * first tile's switch on or off sets the checked state of the other ten tiles to match.
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.view.DeviceView;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceControlActivity extends BaseActivity {

    MeetingInfo meetingInfo;

    /**
     * Entry i of this array, imageOns, texts and clicks all belong to viewList entry i, so their
     * order must match the add order in initView. Each array needs 11 entries for the loop there.
     */
    int[] images = {R.mipmap.power, R.mipmap.light, R.mipmap.air_conditioner, R.mipmap.music, R.mipmap.curtain,
            R.mipmap.camera, R.mipmap.pc, R.mipmap.tv, R.mipmap.video_recorder, R.mipmap.door, R.mipmap.one_machine};

    int[] imageOns = {R.mipmap.power_on, R.mipmap.light_on, R.mipmap.air_conditioner_on, R.mipmap.music_on, R.mipmap.curtain_on,
            R.mipmap.camera_on, R.mipmap.pc_on, R.mipmap.tv_on, R.mipmap.video_recorder_on, R.mipmap.door_on, R.mipmap.one_machine_on};

    int[] texts = {R.string.device_1, R.string.device_2, R.string.device_3, R.string.device_4, R.string.device_5,
            R.string.device_6, R.string.device_7, R.string.device_8, R.string.device_9, R.string.device_10, R.string.device_11};

    /**
     * Passed as the fourth setData argument for each tile, in the same order as the other arrays.
     */
    Boolean[] clicks = {false, false, true, true, true, true, false, true, true, false, true};


    /**
     * Tiles in the order device_1 to device_11; clickSwitch relies on index 0 being device_1.
     */
    List<DeviceView> viewList = new ArrayList<>();

    @Override
    protected void initView() {

        meetingInfo = (MeetingInfo)getIntent().getSerializableExtra("info");

        LinearLayout one = findViewById(R.id.one_ll);
        ViewUtil.setViewLayoutParam(one, ViewGroup.LayoutParams.MATCH_PARENT, 217,30,0, 30, 30);
        DeviceView device1 = findViewById(R.id.device_1);
        ViewUtil.setViewLinearLayoutParam(device1, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device2 = findViewById(R.id.device_2);
        ViewUtil.setViewLinearLayoutParam(device2, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        // The third tile in each of the first three rows gets no layout change here and keeps what
        // the layout file gives it.
        DeviceView device3 = findViewById(R.id.device_3);

        LinearLayout two = findViewById(R.id.two_ll);
        ViewUtil.setViewLayoutParam(two, ViewGroup.LayoutParams.MATCH_PARENT, 217,20,0, 30, 30);
        DeviceView device4 = findViewById(R.id.device_4);
        ViewUtil.setViewLinearLayoutParam(device4, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device5 = findViewById(R.id.device_5);
        ViewUtil.setViewLinearLayoutParam(device5, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device6 = findViewById(R.id.device_6);

        LinearLayout three = findViewById(R.id.three_ll);
        ViewUtil.setViewLayoutParam(three, ViewGroup.LayoutParams.MATCH_PARENT, 217,20,0, 30, 30);
        DeviceView device7 = findViewById(R.id.device_7);
        ViewUtil.setViewLinearLayoutParam(device7, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device8 = findViewById(R.id.device_8);
        ViewUtil.setViewLinearLayoutParam(device8, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device9 = findViewById(R.id.device_9);

        LinearLayout four = findViewById(R.id.four_ll);
        // The fourth row wraps its content and holds only two tiles. Each gets a fixed width of
        // 217, where the tiles in the rows above get 0.
        ViewUtil.setViewLayoutParam(four, ViewGroup.LayoutParams.WRAP_CONTENT, 217,20,0, 30, 30);
        DeviceView device10 = findViewById(R.id.device_10);
        ViewUtil.setViewLinearLayoutParam(device10, 217, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);
        DeviceView device11 = findViewById(R.id.device_11);
        ViewUtil.setViewLinearLayoutParam(device11, 217, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,20);

        // The add order sets each tile's index into the arrays and into the loop in clickSwitch.
        viewList.add(device1);
        viewList.add(device2);
        viewList.add(device3);
        viewList.add(device4);
        viewList.add(device5);
        viewList.add(device6);
        viewList.add(device7);
        viewList.add(device8);
        viewList.add(device9);
        viewList.add(device10);
        viewList.add(device11);

        // The bound 11 is the tile count; if any array or viewList held fewer entries, this loop
        // would throw an index-out-of-bounds exception.
        for (int i = 0; i < 11; i++){

            viewList.get(i).setData(images[i], imageOns[i], texts[i], clicks[i], deviceListener);
        }
    }

    DeviceView.DeviceListener deviceListener = new DeviceView.DeviceListener() {
        @Override
        public void clickView(View view) {

            switch (view.getId()){

                case R.id.device_11:

                    break;
            }
        }

        @Override
        public void clickSwitch(View view, boolean isOn) {

            switch (view.getId()){

                // the first device is the master switch for all others
                case R.id.device_1:

                    // Starting at 1 skips the master tile itself; indices 1 to 10 cover device_2
                    // to device_11.
                    for (int i = 1; i < 11; i++){

                        viewList.get(i).setChecked(isOn);
                    }
                    break;
            }
        }
    };

    @Override
    protected String title() {
        return getString(R.string.device_control);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_control;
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
    protected void click(View view) {

    }

    @Override
    protected void handleMsg(Message msg) {

    }
}
