/*
 * Shows the current user's profile, read from MyApplication.me: avatar, name, a score line, email,
 * telephone and mobile numbers, and a save button. initView looks up each view and sizes it
 * through ViewUtil before filling it in. The three contact fields are TextEditView widgets kept as
 * fields, while every other view is local to initView.
 */
package com.caltatix.affairs.operation.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.view.CircleImageView;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.util.ViewUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class OperationPersonInfoActivity extends BaseActivity {
    /**
     * Kept as fields, unlike the other views, so they stay reachable after initView returns.
     */
    TextEditView email;
    TextEditView telephone_number;
    TextEditView mobile_phone_number;

    @Override
    protected void initView() {
        RelativeLayout title_rl = findViewById(R.id.person_title_rl);
        ViewUtil.setViewLayoutParam(title_rl, MATCH_PARENT, 160, 30, 0, 30, 30);

        CircleImageView avatar = findViewById(R.id.avatar);
        ViewUtil.setViewLayoutParam(avatar, 120, 120, 0, 0, 30, 0);
        // The avatar is loaded from the URL string held by the current user object.
        avatar.setImageURL(MyApplication.me.getAvatar());

        TextView name = findViewById(R.id.name);
        ViewUtil.setViewLayoutParam(name, WRAP_CONTENT, WRAP_CONTENT, 36, 0, 20, 0);
        ViewUtil.setTextSize(name, 34);
        name.setText(MyApplication.me.getName());

        TextView score = findViewById(R.id.score);
        ViewUtil.setViewLayoutParam(score, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(score, 26);
        // The text is the localized score label followed by the fixed value "4.8", not a value
        // from the user object.
        score.setText(getString(R.string.score) + "4.8");

        LinearLayout info_ll = findViewById(R.id.info_rl);
        ViewUtil.setViewLayoutParam(info_ll, MATCH_PARENT, WRAP_CONTENT, 30, 0, 30, 30);
        // Adds padding inside the info block on top of its margins.
        ViewUtil.setViewPadding(info_ll, 10, 10, 0, 20);

        email = findViewById(R.id.email);
        telephone_number = findViewById(R.id.telephone_number);
        mobile_phone_number = findViewById(R.id.mobile_phone_number);

        // The contact fields start filled with the current user's stored values.
        email.setText(MyApplication.me.getEmail());
        telephone_number.setText(MyApplication.me.getTelephoneNumber());
        mobile_phone_number.setText(MyApplication.me.getPhone());

        Button save = findViewById(R.id.save);
        ViewUtil.setViewLayoutParam(save, MATCH_PARENT, 60, 10, 50, 70, 70);
        ViewUtil.setTextSize(save, 32);
        // The save button is registered through the base class's addOnClickListener.
        addOnClickListener(save);
    }

    @Override
    protected String title() {
        return getString(R.string.personal_data);
    }

    @Override
    protected void click(View v) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_operation_person_info;
    }

    @Override
    protected void handleMsg(Message msg) {

    }

    /**
     * Shows the back control and hides help, the same choice as the order list screen.
     */
    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }
}
