package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.meeting.adapter.MessageAdapter;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MeetingMessageListActivity extends BaseActivity {

    ListView listView;
    RelativeLayout no_data_rl;

    List<MessageInfo> list = new ArrayList<>();

    private static final int MESSAGE_REFRESH_UI = 0X3E9;
    MessageAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_message_list;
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
        return getString(R.string.message_center);
    }

    @Override
    protected void initView() {
        no_data_rl = findViewById(R.id.no_data_rl);
        ViewUtil.setViewLayoutParam(findViewById(R.id.no_data_image), 211, 221, 0, 0, 0, 0);
        TextView noDataTextview = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(noDataTextview, 30);
        noDataTextview.setText(getString(R.string.no_news_data));

        listView = findViewById(R.id.list_view);
        ViewUtil.setViewLayoutParam(listView, -1, -1, 20, 20, 0, 0);
        adapter = new MessageAdapter(MeetingMessageListActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // This runs after the adapter and no_data_rl are assigned, so handleMsg never sees them
        // null.
        getData();
    }

    private void getData() {
        // 生成随机数量的示例消息
        list.clear();
        // Math.random() is below 1, so count runs from 0 to 9; a count of 0 leaves the list empty
        // and shows the no-data view.
        int count = (int) (Math.random()*10);
        for (int i = 0; i < count; i++) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageId("id" + i);
            messageInfo.setTitle("消息标题" + (i + 1));
            messageInfo.setDate("2022-09-01");
            messageInfo.setStartTime("10:00");
            messageInfo.setEndTime("10:30");
            messageInfo.setRoomName("商学楼10楼1023室");
            messageInfo.setTopic("讨论疫情防控措施");
            messageInfo.setCreateTime(TimeUtils.getTimeString(System.currentTimeMillis()));
            messageInfo.setContent("消息内容，今日会议从9点开始，请大家准时到场。会议过程中请保持安静，积极参与会议讨论内容。\n" +
                    "  从阳性感染者分布情况看，贵阳市本轮疫情阳性感染者主要集中在花溪区、南明区花果园区域，其中，花溪区病例均与石板物流园有关联，南明区云岩区病例，均与花溪区石板镇物流园、花果园相关联。但从核酸检测的情况看，外溢风险较大，将相关区域实施静态管理，能够最有效阻断病毒传播链条，早日赢得防控胜利。\n" +
                    "\n" +
                    "从本轮疫情毒株潜伏特性看，贵阳市本轮疫情毒株为新冠病毒奥密克戎BA.2.76变异毒株，其潜伏期平均在4天左右。本次实行静态管理区域中，花溪区全域已完成2轮核酸检测，其余“五区一市”区域也完成了1轮核酸检测，通过4天的静态管理，每个区域将至少完成3轮全员核酸筛查。");
            list.add(messageInfo);
        }
        // The refresh goes through the handler so that it runs in handleMsg, the one place that
        // toggles the empty view and notifies the adapter.
        handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_UI:
                // The empty view is switched both ways, so a later refill that returns items hides
                // it again.
                if (list.isEmpty()) {
                    no_data_rl.setVisibility(View.VISIBLE);
                } else {
                    no_data_rl.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void click(View view) {
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added to the list view, so the click position indexes the list
            // directly.
            MessageInfo info = list.get(position);
            Intent intent = new Intent(MeetingMessageListActivity.this, MessageActivity.class);
            // This putExtra overload only compiles if MessageInfo is Serializable or Parcelable.
            intent.putExtra("message_info", info);
            startActivity(intent);
        }
    };

}
