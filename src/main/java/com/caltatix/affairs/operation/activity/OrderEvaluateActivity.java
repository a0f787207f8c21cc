/*
 * Lays out a rating form: three rows that each pair a 150-wide label with a 284 by 44 image, a
 * free-text box, and a submit button. It does this by adjusting sizes, margins and text sizes of
 * the views inflated from activity_order_evaluate. All sizing happens once in initView, and the
 * only interaction is the submit button, which closes the screen.
 */
package com.caltatix.affairs.operation.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

public class OrderEvaluateActivity extends BaseActivity {
    @Override
    protected void initView() {
        View rl_root_layout = findViewById(R.id.rl_root_layout);
        ViewUtil.setViewPadding(rl_root_layout, 30, 30, 30, 30);

        View rl_content_layout = findViewById(R.id.rl_content_layout);
        ViewUtil.setViewLayoutParam(rl_content_layout, MATCH_PARENT, WRAP_CONTENT, 0, 100, 0, 0);

        TextView tv_top = findViewById(R.id.tv_top);
        ViewUtil.setViewLinearLayoutParam(tv_top, MATCH_PARENT, WRAP_CONTENT, 30, 0, 0, 0);
        ViewUtil.setTextSize(tv_top, 40);

        TextView tv_top_1 = findViewById(R.id.tv_top_1);
        ViewUtil.setViewLinearLayoutParam(tv_top_1, MATCH_PARENT, WRAP_CONTENT, 16, 0, 0, 0);
        ViewUtil.setTextSize(tv_top_1, 22);

        LinearLayout ll_quality = findViewById(R.id.ll_quality);
        // The quality, speed and overall rows repeat one recipe: an 84-high row, a label 150 wide
        // at text size 30, and an image sized through UIUtils. Because the three labels share
        // width 150, their images start at the same offset, so a change to one row's numbers
        // should be copied to the other two.
        ViewUtil.setViewLinearLayoutParam(ll_quality, MATCH_PARENT, 84, 20, 0, 0, 0);

        TextView tv_quality = findViewById(R.id.tv_quality);
        ViewUtil.setViewLinearLayoutParam(tv_quality, 150, MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_quality, 30);

        ImageView iv_quality = findViewById(R.id.iv_quality);
        // The cast requires iv_quality to sit directly inside a LinearLayout; any other parent
        // type in the layout file would throw ClassCastException here. The params object already
        // attached to the view is edited in place rather than replaced.
        LinearLayout.LayoutParams quality_params = (LinearLayout.LayoutParams) iv_quality.getLayoutParams();
        quality_params.width = UIUtils.getInstance(this).getWidth(284);
        // Height is also computed with getWidth, so both sides scale by the same rule and the
        // image keeps its 284 to 44 proportion.
        quality_params.height = UIUtils.getInstance(this).getWidth(44);

        LinearLayout ll_speed = findViewById(R.id.ll_speed);
        ViewUtil.setViewLinearLayoutParam(ll_speed, MATCH_PARENT, 84, 20, 0, 0, 0);

        TextView tv_speed = findViewById(R.id.tv_speed);
        ViewUtil.setViewLinearLayoutParam(tv_speed, 150, MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_speed, 30);

        ImageView iv_speed = findViewById(R.id.iv_speed);
        LinearLayout.LayoutParams speed_params = (LinearLayout.LayoutParams) iv_speed.getLayoutParams();
        speed_params.width = UIUtils.getInstance(this).getWidth(284);
        speed_params.height = UIUtils.getInstance(this).getWidth(44);

        View ll_other = findViewById(R.id.ll_other);
        ViewUtil.setViewLinearLayoutParam(ll_other, MATCH_PARENT, WRAP_CONTENT, 20, 0, 0, 0);

        TextView tv_other = findViewById(R.id.tv_other);
        ViewUtil.setViewLinearLayoutParam(tv_other, WRAP_CONTENT, 84, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_other, 30);

        EditText et_other = findViewById(R.id.et_other);
        // A fixed height of 160 keeps the comment box the same size however much text is typed.
        ViewUtil.setViewLinearLayoutParam(et_other, MATCH_PARENT, 160, 20, 20, 20, 20);
        ViewUtil.setViewPadding(et_other, 30, 30, 30, 30);
        ViewUtil.setTextSize(et_other, 30);

        LinearLayout ll_all = findViewById(R.id.ll_all);
        ViewUtil.setViewLinearLayoutParam(ll_all, MATCH_PARENT, 84, 20, 0, 0, 0);

        TextView tv_all = findViewById(R.id.tv_all);
        ViewUtil.setViewLinearLayoutParam(tv_all, 150, MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_all, 30);

        ImageView iv_all = findViewById(R.id.iv_all);
        LinearLayout.LayoutParams all_params = (LinearLayout.LayoutParams) iv_all.getLayoutParams();
        all_params.width = UIUtils.getInstance(this).getWidth(284);
        all_params.height = UIUtils.getInstance(this).getWidth(44);

        Button btn_submit = findViewById(R.id.btn_submit);
        ViewUtil.setViewLayoutParam(btn_submit, MATCH_PARENT, 85, 60, 0, 40, 40);
        ViewUtil.setTextSize(btn_submit, 32);
        // click matches only this button's id and responds by finishing the screen; no other view
        // is registered in this class.
        addOnClickListener(btn_submit);
    }

    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * No message codes are used on this screen, so there is nothing to handle.
     */
    @Override
    protected void handleMsg(Message msg) {

    }

    @Override
    protected String title() {
        return getString(R.string.repair_eval);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }
}
