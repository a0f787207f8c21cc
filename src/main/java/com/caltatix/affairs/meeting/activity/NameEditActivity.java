/*
 * Edits either the user's own name or, when launched with type "organizational", the organization
 * name. initView picks the title, the prefilled text and the hint line from the type. click
 * validates the trimmed input when save is tapped. Both prefilled values come from
 * MyApplication.me, and saving shows one of two toasts depending on whether the input is empty.
 */
package com.caltatix.affairs.meeting.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.util.ViewUtil;

/**
 * 个人姓名设置页面
 */
public class NameEditActivity extends BaseActivity {
    @Override
    protected String title() {
        return getString(R.string.modify_name);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_name_edit;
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
     * Set from the "type" extra. A caller must always pass it, because initView calls type.equals
     * and a null type throws NullPointerException.
     */
    String type;
    EditText name_edit;

    @Override
    protected void initView() {

        type = getIntent().getStringExtra("type");

        RelativeLayout name_rl = findViewById(R.id.name_rl);
        ViewUtil.setViewLayoutParam(name_rl,-1,-2,30,0,30,30);
        ViewUtil.setViewPadding(name_rl,30,30,30,30);
        name_edit = findViewById(R.id.name_edit);
        ViewUtil.setViewLayoutParam(name_edit,-1,80,0,0,0,0);
        ViewUtil.setViewPadding(name_edit,0,0,20,20);
        ViewUtil.setTextSize(name_edit,32);
        TextView name_text = findViewById(R.id.name_text);
        ViewUtil.setViewLayoutParam(name_text,-2,-2,20,0,0,0);
        ViewUtil.setTextSize(name_text,26);

        // Only the exact string "organizational" selects the organization branch, and that is the
        // value OrganizationManageActivity sends. Any other value edits the personal name and
        // keeps the default title and hint text.
        if (type.equals("organizational")){
            top_title.setText(R.string.modify_organizational_name);
            name_edit.setText(MyApplication.me.getDepartment());
            name_text.setText(R.string.modify_organizational_text);
        } else {
            name_edit.setText(MyApplication.me.getName());
        }

        Button save = findViewById(R.id.save);
        ViewUtil.setViewLayoutParam(save,-1,70,50,0,90,90);
        ViewUtil.setTextSize(save,30);

        addOnClickListener(save);


    }

    @Override
    protected void click(View v) {
        switch (v.getId()){
            case R.id.save:
                // Trimming first makes an input of only spaces count as empty, so "   " gets the
                // name_is_null_2 toast.
                String content = name_edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    toast(getString(R.string.name_is_null_2));
                } else {
                    toast(getString(R.string.save_success));
                }
                break;
            default:break;
        }
    }

    @Override
    protected void handleMsg(Message msg) {

    }
}
