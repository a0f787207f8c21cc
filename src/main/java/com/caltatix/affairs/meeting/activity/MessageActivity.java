/*
 * Shows one message's title and body: initView takes a MessageInfo from the "message_info" extra,
 * sizes the container and texts through ViewUtil, and copies the title and content in, with no
 * click or message handling of its own.
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 消息内容页面
 */
public class MessageActivity extends BaseActivity {
    @Override
    protected String title() {
        return getString(R.string.message);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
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
    protected void initView() {
        // The extra must be present. A null messageInfo makes getTitle() throw
        // NullPointerException.
        MessageInfo messageInfo = (MessageInfo) getIntent().getSerializableExtra("message_info");
        RelativeLayout message_rl = findViewById(R.id.message_rl);
        ViewUtil.setViewFrameLayoutParam(message_rl,-1,-2,30,30,30,30);
        TextView message_title = findViewById(R.id.message_title);
        ViewUtil.setTextSize(message_title,34);
        message_title.setText(messageInfo.getTitle());
        TextView message_content = findViewById(R.id.message_content);
        ViewUtil.setViewLayoutParam(message_content,-1,-2,30,0,0,0);
        ViewUtil.setTextSize(message_content,30);
        // The content view is set to wrap its height, so a long body grows the card rather than
        // being cut off by a fixed size.
        message_content.setText(messageInfo.getContent());
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected void handleMsg(Message msg) {

    }
}
