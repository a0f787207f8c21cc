/*
 * Organization settings page for the current user: it shows the department name from
 * MyApplication.me and offers three actions through click. The name row opens NameEditActivity in
 * organization mode, and the transfer row opens OrganizationMembersActivity in transfer mode. The
 * dissolution button asks for confirmation through a CommonDialog before delete() runs. The
 * closed-mode switch only logs its new state.
 */
package com.caltatix.affairs.meeting.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.dialog.CommonDialog;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 企业/组织管理页面
 */
public class OrganizationManageActivity extends BaseActivity {
    @Override
    protected String title() {
        return getString(R.string.organizational_manage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_organization_manage;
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


        RelativeLayout info_rl = findViewById(R.id.info_rl);
        ViewUtil.setViewLayoutParam(info_rl,-1,-2,30,0,30,30);
        ViewUtil.setViewPadding(info_rl,10,30,30,30);
        RelativeLayout name_rl = findViewById(R.id.name_rl);
        ViewUtil.setViewLayoutParam(name_rl,-1,90,10,0,0,0);
        TextView name_text = findViewById(R.id.name_text);
        ViewUtil.setTextSize(name_text,32);
        TextView name = findViewById(R.id.name);
        ViewUtil.setTextSize(name,32);
        name.setText(MyApplication.me.getDepartment());
        View name_right_icon = findViewById(R.id.name_right_icon);
        ViewUtil.setViewLayoutParam(name_right_icon,34,34,0,0,20,0);
        // The whole row is registered, not just its text, so a tap anywhere on it reaches the
        // R.id.name_rl case in click.
        addOnClickListener(name_rl);

        RelativeLayout transfer_rl = findViewById(R.id.transfer_rl);
        ViewUtil.setViewLayoutParam(transfer_rl,-1,90,10,0,0,0);
        TextView transfer_text = findViewById(R.id.transfer_text);
        ViewUtil.setTextSize(transfer_text,32);
        View transfer_right_icon = findViewById(R.id.transfer_right_icon);
        ViewUtil.setViewLayoutParam(transfer_right_icon,34,34,0,0,20,0);
        addOnClickListener(transfer_rl);

        RelativeLayout close_rl = findViewById(R.id.close_rl);
        ViewUtil.setViewLayoutParam(close_rl,-1,90,10,0,0,0);
        TextView close_text = findViewById(R.id.close_text);
        ViewUtil.setTextSize(close_text,32);
        close_switch = findViewById(R.id.close_switch);
        // The listener only writes the checked state to the log. Nothing else in this class reads
        // close_switch.
        close_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyLog.d("闭关模式：" + isChecked);
            }
        });

        TextView dissolution = findViewById(R.id.dissolution);
        ViewUtil.setViewLayoutParam(dissolution,-1,70,50,0,90,90);
        ViewUtil.setTextSize(dissolution,30);
        addOnClickListener(dissolution);

        TextView close_mode_text = findViewById(R.id.close_mode_text);
        ViewUtil.setViewLayoutParam(close_mode_text,-2,-2,0,0,0,0);
        ViewUtil.setTextSize(close_mode_text,26);
    }

    Switch close_switch;

    @Override
    protected void click(View v) {
        switch (v.getId()){
            case R.id.name_rl:
                Intent intent = new Intent(this,NameEditActivity.class);
                // The "organizational" type makes NameEditActivity edit the department name
                // instead of the personal name.
                intent.putExtra("type","organizational");
                startActivity(intent);
                break;
            case R.id.transfer_rl:
                Intent it = new Intent(this,OrganizationMembersActivity.class);
                // transfer=true switches the members page into its pick-a-new-administrator mode,
                // where tapping an item is enabled.
                it.putExtra("transfer",true);
                startActivity(it);
                break;
            case R.id.dissolution:
                // The dialog warns that the operation cannot be undone, so dissolution always goes
                // through this confirmation and never deletes directly.
                showDeleteDialog();
                break;
            default:break;
        }
    }


    /**
     * Held in a field so the anonymous listener can dismiss it. Each tap on dissolution builds a
     * new dialog and overwrites this reference.
     */
    CommonDialog deleteDialog;
    private void showDeleteDialog(){

        deleteDialog = new CommonDialog(this);
        deleteDialog.setTitle(getString(R.string.delete_organization_title))
                .setMessage(getString(R.string.irreversible_operation))
                .setMessageColor(getResources().getColor(R.color.red))
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Dismissing first means the dialog window is closed before delete() ends
                        // the activity with finish().
                        deleteDialog.dismiss();
                        delete();
                    }

                    @Override
                    public void onNegativeClick() {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Shows the success toast, then closes this page with finish(), which returns to the screen
     * that started it.
     */
    private void delete(){
        toast(getString(R.string.delete_organization_success));
        finish();
    }

    @Override
    protected void handleMsg(Message msg) {

    }
}
