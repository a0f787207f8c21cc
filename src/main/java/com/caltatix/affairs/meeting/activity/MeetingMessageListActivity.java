/*
 * Loads the user's messages from the server and shows them in a list, with a placeholder when
 * there are none. The list field is the one shared store: the adapter reads it, getData's success
 * callback refills it, and handleMsg then switches the placeholder and refreshes the adapter. The
 * refresh is posted to the handler as MESSAGE_REFRESH_UI rather than done inside the callback.
 * Tapping a row opens MessageActivity with that row's MessageInfo under the key "message_info".
 */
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
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.meeting.adapter.MessageAdapter;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MeetingMessageListActivity extends BaseActivity {

    ListView listView;
    RelativeLayout no_data_rl;

    /**
     * The adapter holds this same instance, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    List<MessageInfo> list = new ArrayList<>();

    /**
     * Handler message code that handleMsg matches to refresh the list and the placeholder.
     */
    private static final int MESSAGE_REFRESH_UI = 1001;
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

        // Runs last so that the adapter exists before any success callback posts a refresh.
        getData();
    }

    private void getData() {
        CommonHttp.getMessageList(new HttpResponseListener<MessageInfo>() {
            @Override
            public void success(BaseResponse<MessageInfo> baseResponse) {
                // Clearing first makes each load replace the old rows instead of appending
                // duplicates; null rows leave the list empty, so the placeholder shows.
                list.clear();
                if (baseResponse.getRows() != null) {
                    list.addAll(baseResponse.getRows());
                }
                handler.sendEmptyMessage(MESSAGE_REFRESH_UI);
            }

            @Override
            public void fail(String desc) {
            }
        });
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_UI:
                // For example, a response with zero or null rows leaves list empty, so no_data_rl
                // becomes VISIBLE; three rows hide it.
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
            // The click position is used directly as an index into list, the list the adapter was
            // built from.
            MessageInfo info = list.get(position);
            Intent intent = new Intent(MeetingMessageListActivity.this, MessageActivity.class);
            // This putExtra overload needs MessageInfo to be Serializable or Parcelable.
            intent.putExtra("message_info", info);
            startActivity(intent);
        }
    };

}
