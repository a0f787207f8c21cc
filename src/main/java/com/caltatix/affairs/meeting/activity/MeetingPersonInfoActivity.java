/*
 * Builds the personal info screen: it sizes the views, shows the current user's name and wires
 * four tappable views. click routes by view id: the name row opens NameEditActivity with type
 * "name", and the organization manage row opens OrganizationManageActivity with type
 * "organizational". The members row opens OrganizationMembersActivity, and the copy button puts
 * the organization id text on the clipboard and shows a toast. initView must run before click,
 * because the copy case reads the organization_id field that initView assigns.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 个人信息
 */
public class MeetingPersonInfoActivity extends BaseActivity {

    /**
     * Kept as a field, unlike the other views, because click reads its text when the copy button
     * is pressed.
     */
    TextView organization_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_person_info;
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
        return getString(R.string.base_info);
    }

    @Override
    protected void initView() {
        RelativeLayout personInfoRl = findViewById(R.id.person_info_rl);
        ViewUtil.setViewLayoutParam(personInfoRl, -1, -2, 30, 0, 30, 30);
        ViewUtil.setViewPadding(personInfoRl, 30, 30, 30, 30);
        ViewUtil.setTextSize(findViewById(R.id.my_info_text), 30);

        RelativeLayout name_rl = findViewById(R.id.name_rl);
        ViewUtil.setViewLayoutParam(name_rl, -1, 90, 10, 0, 0, 0);
        ViewUtil.setTextSize(findViewById(R.id.name_text), 32);
        TextView name = findViewById(R.id.my_name);
        ViewUtil.setTextSize(name, 32);
        // MyApplication.me must already be set when this screen is built, otherwise this call
        // throws a NullPointerException.
        name.setText(MyApplication.me.getName());
        ViewUtil.setViewLayoutParam(findViewById(R.id.name_right_icon), 34, 34, 0, 0, 20, 0);
        // Each view passed to addOnClickListener has a matching case in click: name_rl,
        // organizational_manage_rl, organizational_members_rl and copy.
        addOnClickListener(name_rl);

        TextView organization_info_text = findViewById(R.id.organization_info_text);
        ViewUtil.setViewLayoutParam(organization_info_text,-2,-2,20,0,0,0);
        ViewUtil.setTextSize(organization_info_text,30);

        RelativeLayout organizational_manage_rl = findViewById(R.id.organizational_manage_rl);
        ViewUtil.setViewLayoutParam(organizational_manage_rl, -1, 90, 10, 0, 0, 0);
        ViewUtil.setTextSize(findViewById(R.id.organizational_manage_text), 32);
        ViewUtil.setViewLayoutParam(findViewById(R.id.organizational_manage_right_icon), 34, 34, 0, 0, 0, 0);
        // Only logs the user type; nothing on this screen branches on it.
        MyLog.d("用户类型："+MyApplication.me.getUserType());
        addOnClickListener(organizational_manage_rl);

        RelativeLayout organizational_members_rl = findViewById(R.id.organizational_members_rl);
        ViewUtil.setViewLayoutParam(organizational_members_rl, -1, 90, 10, 0, 0, 0);
        ViewUtil.setTextSize(findViewById(R.id.organizational_members_text), 32);
        ViewUtil.setViewLayoutParam(findViewById(R.id.organizational_members_right_icon), 34, 34, 0, 0, 0, 0);
        addOnClickListener(organizational_members_rl);

        // This row is not passed to addOnClickListener and has no case in click; only the copy
        // button beside it acts on the id.
        RelativeLayout organization_id_rl = findViewById(R.id.organization_id_rl);
        ViewUtil.setViewLayoutParam(organization_id_rl, -1, 90, 10, 0, 0, 0);
        ViewUtil.setTextSize(findViewById(R.id.organization_id_text), 32);
        organization_id = findViewById(R.id.organization_id);
        ViewUtil.setTextSize(organization_id,32);

        TextView copy = findViewById(R.id.copy);
        ViewUtil.setViewLayoutParam(copy, 130, 46, 0, 0, 0, 0);
        ViewUtil.setTextSize(copy, 28);
        addOnClickListener(copy);

        TextView organization_text = findViewById(R.id.organization_text);
        ViewUtil.setViewLayoutParam(organization_text,-2,-2,0,0,0,0);
        ViewUtil.setTextSize(organization_text,26);
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    @Override
    protected void click(View view) {
        // Ids with no case here fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.name_rl:
                Intent intent = new Intent(MeetingPersonInfoActivity.this, NameEditActivity.class);
                // The "type" extra tells the opened screen which field is being edited; here it is
                // "name".
                intent.putExtra("type", "name");
                startActivity(intent);
                break;
            case R.id.organizational_manage_rl:
                Intent organ_manage = new Intent(MeetingPersonInfoActivity.this, OrganizationManageActivity.class);
                organ_manage.putExtra("type", "organizational");
                startActivity(organ_manage);
                break;
            case R.id.organizational_members_rl:
                startActivity(new Intent(MeetingPersonInfoActivity.this, OrganizationMembersActivity.class));
                break;
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever organization_id shows at tap time, trimmed of surrounding
                // whitespace; an empty view copies an empty string. "lable" is only the clip's
                // description label, not the copied text.
                ClipData clipData = ClipData.newPlainText("lable", organization_id.getText().toString().trim());

                clipboard.setPrimaryClip(clipData);
                // The toast is shown right after setPrimaryClip.
                toast(getString(R.string.copy_success));
                break;
        }
    }
}
