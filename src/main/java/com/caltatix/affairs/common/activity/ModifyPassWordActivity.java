/*
 * Takes an old password and a new one entered twice, inside the screen frame of BaseActivity,
 * which calls the layout, title, back, help and initView hooks. The save button is wired through
 * addOnClickListener so its taps arrive in click.
 */
package com.caltatix.affairs.common.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.view.TextEditView;
import com.caltatix.affairs.util.ViewUtil;

public class ModifyPassWordActivity extends BaseActivity{
    TextEditView old_pwd;
    TextEditView new_pwd;
    TextEditView new_pwd_again;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pass_word;
    }

    @Override
    protected String title() {
        return getString(R.string.modify_pwd);
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    protected void initView() {
        LinearLayout modify_info_rl = findViewById(R.id.modify_info_rl);
        ViewUtil.setViewLayoutParam(modify_info_rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(modify_info_rl, 10, 10, 0, 20);
        old_pwd = findViewById(R.id.old_pwd);
        new_pwd = findViewById(R.id.new_pwd);
        new_pwd_again = findViewById(R.id.new_pwd_again);
        Button save = findViewById(R.id.save);
        ViewUtil.setViewLayoutParam(save, ViewGroup.LayoutParams.MATCH_PARENT, 60, 10, 50, 70, 70);
        ViewUtil.setTextSize(save, 32);
        addOnClickListener(save);
    }

    @Override
    protected void click(View view) {
        // Checks run in order and stop at the first failure with a toast. Old, new and repeated
        // new must each be non-empty, then new and repeat must match exactly; the old password is
        // only checked for being non-empty. Passing every check closes the screen.
        if (view.getId() == R.id.save){
            if (TextUtils.isEmpty(old_pwd.getText())){
                Toast.makeText(this, R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            String newPwd = new_pwd.getText();
            if (TextUtils.isEmpty(newPwd)){
                Toast.makeText(this, R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            String newPwdAgain = new_pwd_again.getText();
            if (TextUtils.isEmpty(newPwdAgain)){
                Toast.makeText(this, R.string.pwd_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            // equals is case-sensitive and untrimmed, so "abc" and "abc " count as different.
            if (!newPwd.equals(newPwdAgain)){
                Toast.makeText(this, R.string.pwd_is_not_the_same, Toast.LENGTH_SHORT).show();
                return;
            }
            finish();
        }
    }
}
