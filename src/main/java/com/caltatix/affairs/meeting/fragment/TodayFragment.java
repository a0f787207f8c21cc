/*
 * Shows today's meetings in a list sorted by their own ordering and scrolls so the first meeting
 * with a non-negative status sits near the top. getData refills list inside the HTTP callback,
 * sorts it and posts MESSAGE_REFRESH_UI. handleMsg then toggles the empty panel, refreshes the
 * adapter and works out the scroll position. Tapping a row opens MeetingActivity with that meeting
 * and the today type. The two dialog helpers share the commonDialog field so their button
 * callbacks can dismiss the dialog they built.
 */
package com.caltatix.affairs.meeting.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.meeting.activity.MeetingActivity;
import com.caltatix.affairs.meeting.adapter.MeetingAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.meeting.mode.MeetingInfo;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 今日会议
 */
public class TodayFragment extends BaseFragment {
    /**
     * Posted by getData after list is refilled and sorted; handleMsg ignores other values.
     */
    final static int MESSAGE_REFRESH_UI = 1001; //刷新首页，包括列表数据

    RelativeLayout no_data_rl;
    ListView listView;
    /**
     * Same instance as the adapter's data, so it is cleared and refilled in place.
     */
    List<MeetingInfo> list = new ArrayList<>();
    MeetingAdapter adapter;
    CommonDialog commonDialog;

    public TodayFragment(IActivityListener listener) {
        super(listener);
    }

    public TodayFragment() {
    }

    @Override
    protected void initView(View view) {
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl), -1, 90, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.title_text), 36);

        no_data_rl = view.findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.no_data_image), 211, 221, 0, 0, 0, 0);
        TextView no_data_text = view.findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text, 30);
        no_data_text.setText(getString(R.string.no_meeting_today));
        // Hidden until the first refresh decides whether there is anything to show.
        no_data_rl.setVisibility(View.GONE);

        listView = view.findViewById(R.id.list_view);

        adapter = new MeetingAdapter(this.getContext(), list);
        adapter.setShowLeft(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Each call replaces commonDialog with a new dialog, and both buttons only dismiss it.
     */
    private void showBindingDialog(){
        commonDialog = new CommonDialog(getContext());
        commonDialog.setTitle("提示")
                .setMessage("哈哈哈")
                .setNegative("取消")
                .setPositive("确定")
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

    /**
     * Like showBindingDialog but with setSingle(true), no negative label and the caller's message.
     */
    private void showSingleDialog(String message) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setTitle("提示")
                .setMessage(message)
                .setSingle(true)
                .setPositive("确定")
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

    @Override
    protected void click(View view) {

    }

    @Override
    public void getData() {
        MeetingHttp.getTodayMeetingList(new HttpResponseListener<MeetingInfo>() {
            @Override
            public void success(BaseResponse<MeetingInfo> response) {
                list.clear();
                // The list is cleared even when the response is null or empty, so the refresh then
                // shows the no-data panel.
                if (response != null && response.getRows() != null && !response.getRows().isEmpty()){
                    list.addAll(response.getRows());
                }
                // Sorted before posting, so the index search in handleMsg scans meetings in
                // MeetingInfo's natural order.
                Collections.sort(list);
                handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
            }

            @Override
            public void fail(String message) {
                // On failure the previous list and views stay as they were; only a toast is shown.
                toast(message);
            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MESSAGE_REFRESH_UI){
            if (list.isEmpty()){
                no_data_rl.setVisibility(View.VISIBLE);
            }else {
                no_data_rl.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

            // Stays 0 when no meeting has status >= 0, which leads to no scroll.
            int index = 0; //当前正在进行的会议 或 距离当前时间最近的会议。
            for (int i = 0; i < list.size(); i++) {
                MeetingInfo info = list.get(i);
                if (info.getStatus() >= 0 ){
                    index = i;
                    break;
                }
            }
            MyLog.d("接近当前时间的会议，index = " + index);

            // Example: index 5 gives selection 3, so meetings 3 and 4 appear above meeting 5; an
            // index of 2 or less causes no scroll.
            if (index > 2) { //前面多于2项时才需要滚动
                final int finalIndex = index - 2;
                // Queued with post so it runs after the current message, once the ListView has
                // picked up the data change.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(finalIndex);//让该会议前两项位于列表顶部
                    }
                });
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into list, the list the adapter was built on.
            MeetingInfo info = list.get(position);

            Intent intent = new Intent(TodayFragment.this.getContext(), MeetingActivity.class);
            intent.putExtra("info",info);
            intent.putExtra("type",MeetingActivity.TYPE_TODAY);
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_today;
    }
}
