/*
 * Shows the review progress of one meeting. The meeting comes in as the "info" extra of the
 * launching Intent, and its instance id is used to request the progress rows from MeetingHttp. A
 * successful answer replaces the contents of the shared list in place. It then posts
 * MESSAGE_REFRESH_UI, and handleMsg uses that message to switch the empty view on or off and
 * redraw the adapter.
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.meeting.adapter.ReviewProgressAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.meeting.mode.ReviewProgressInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewProgressActivity extends BaseActivity {
    ListView listView;
    RelativeLayout no_data_rl;
    /**
     * The adapter holds this same instance, so the list is only cleared and refilled, never
     * reassigned.
     */
    List<ReviewProgressInfo> list = new ArrayList<>();
    ReviewProgressAdapter adapter;
    MeetingInfo meetingInfo;

    private static final int MESSAGE_REFRESH_UI = 1001;
    @Override
    protected void initView() {
        // Requires the Intent to carry a MeetingInfo under "info", because getData reads its
        // instance id.
        meetingInfo = (MeetingInfo) getIntent().getSerializableExtra("info");

        no_data_rl = findViewById(R.id.no_data_rl);
        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image,211,221,0,0,0,0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text,30);
        no_data_text.setText(getString(R.string.no_meeting_today));


        View list_rl = findViewById(R.id.list_rl);
        ViewUtil.setViewLayoutParam(list_rl,-1,-1,20,0,0,0);

        listView = findViewById(R.id.list_view);
        adapter = new ReviewProgressAdapter(this,list);
        listView.setAdapter(adapter);

        // Called last, once the adapter is bound and no_data_rl is found, because the refresh
        // message uses both.
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_review_progress;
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
        return getString(R.string.review_progress);
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected void handleMsg(Message msg) {
        if(msg.what == MESSAGE_REFRESH_UI){
            // An empty answer leaves the list empty, so the empty view is shown instead of a blank
            // list.
            if(list.isEmpty()){
                no_data_rl.setVisibility(View.VISIBLE);
            }else{
                no_data_rl.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void getData(){
        MeetingHttp.getMeetingProgress(meetingInfo.getInstanceId(),1,50, new HttpResponseListener<ReviewProgressInfo>() {
            @Override
            public void success(BaseResponse<ReviewProgressInfo> response) {
                // Clears the list before adding, so each answer replaces the rows rather than
                // appending to them.
                list.clear();
                if(response != null && response.getRows() != null && !response.getRows().isEmpty()){
                    list.addAll(response.getRows());
                }
                // The view is not touched inside the callback; the refresh goes through handler to
                // handleMsg.
                handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
            }

            @Override
            public void fail(String msg) {

            }
        });
    }

}
