/*
 * Feedback form with five category labels, exactly one of which appears selected, plus a question
 * field and a contact field. The labels are stored in labelList in a fixed order, and both click
 * and clickLabel address them by that index, 0 to 4. initView preselects index 4. Submit checks
 * that both fields are non-blank, shows a toast for the first blank one, and otherwise closes the
 * screen.
 */
package com.caltatix.affairs.common.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    EditText question_and_comments_edit;
    EditText contact_information_edit;
    /**
     * Filled in initView in the order process, report_problem, product_bug, account_problem,
     * other_suggestion. These positions must match the indices passed to clickLabel in click().
     */
    List<TextView> labelList = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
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
        LinearLayout rl = findViewById(R.id.feedback_info_rl);
        ViewUtil.setViewLayoutParam(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,30,0,30,30);
        ViewUtil.setViewPadding(rl, 30, 30, 20, 20);
        TextView labelText = findViewById(R.id.label_text);
        ViewUtil.setTextSize(labelText, 32);
        View label_one_ll = findViewById(R.id.label_one_ll);
        // Both label rows get a fixed height of 60 and a top margin of 20 through ViewUtil's
        // LinearLayout variant.
        ViewUtil.setViewLinearLayoutParam(label_one_ll, ViewGroup.LayoutParams.MATCH_PARENT, 60, 20, 0, 0, 0);
        TextView process = findViewById(R.id.process);
        ViewUtil.setViewLinearLayoutParam(process, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(process, 28);
        addOnClickListener(process);
        labelList.add(process);
        TextView report_problem = findViewById(R.id.report_problem);
        ViewUtil.setViewLinearLayoutParam(report_problem, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 30,0);
        ViewUtil.setTextSize(report_problem, 28);
        addOnClickListener(report_problem);
        labelList.add(report_problem);
        TextView product_bug = findViewById(R.id.product_bug);
        ViewUtil.setViewLinearLayoutParam(product_bug, 0, ViewGroup.LayoutParams.MATCH_PARENT,0,0,30,0);
        ViewUtil.setTextSize(product_bug, 28);
        addOnClickListener(product_bug);
        labelList.add(product_bug);
        View label_two_ll = findViewById(R.id.label_two_ll);
        ViewUtil.setViewLinearLayoutParam(label_two_ll, ViewGroup.LayoutParams.MATCH_PARENT, 60, 20, 0, 0, 0);
        TextView account_problem = findViewById(R.id.account_problem);
        ViewUtil.setViewLinearLayoutParam(account_problem, 197, ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0);
        ViewUtil.setTextSize(account_problem, 28);
        addOnClickListener(account_problem);
        labelList.add(account_problem);
        TextView other_suggestion = findViewById(R.id.other_suggestion);
        ViewUtil.setViewLinearLayoutParam(other_suggestion, 197, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 30,0);
        ViewUtil.setTextSize(other_suggestion, 28);
        addOnClickListener(other_suggestion);
        labelList.add(other_suggestion);
        TextView question_and_comments_text = findViewById(R.id.question_and_comments_text);
        ViewUtil.setViewLinearLayoutParam(question_and_comments_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 30,0,0,0);
        ViewUtil.setTextSize(question_and_comments_text, 32);
        question_and_comments_edit = findViewById(R.id.question_and_comments_edit);
        ViewUtil.setViewLinearLayoutParam(question_and_comments_edit, ViewGroup.LayoutParams.MATCH_PARENT, 200, 20, 0, 0, 0);
        ViewUtil.setTextSize(question_and_comments_edit, 30);
        ViewUtil.setViewPadding(question_and_comments_edit, 10, 10, 10, 10);
        TextView contact_information_text = findViewById(R.id.contact_information_text);
        ViewUtil.setViewLinearLayoutParam(contact_information_text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 30,0,0,0);
        ViewUtil.setTextSize(contact_information_text, 32);
        contact_information_edit = findViewById(R.id.contact_information_edit);
        ViewUtil.setViewLinearLayoutParam(contact_information_edit, ViewGroup.LayoutParams.MATCH_PARENT, 60, 20, 0, 0, 0);
        ViewUtil.setTextSize(contact_information_edit, 30);
        ViewUtil.setViewPadding(contact_information_edit, 10, 10, 10, 10);
        // Preselects "other suggestion". This must run after all five labels are added, because
        // clickLabel walks labelList.
        clickLabel(4);
        Button submit = findViewById(R.id.submit);
        ViewUtil.setViewLayoutParam(submit, ViewGroup.LayoutParams.MATCH_PARENT, 60, 10, 30, 70, 70);
        ViewUtil.setTextSize(submit, 32);
        addOnClickListener(submit);
    }

    @Override
    protected void click(View v) {
        switch (v.getId())
        {
            case R.id.process:
                clickLabel(0);
                break;
            case R.id.report_problem:
                clickLabel(1);
                break;
            case R.id.product_bug:
                clickLabel(2);
                break;
            case R.id.account_problem:
                clickLabel(3);
                break;
            case R.id.other_suggestion:
                clickLabel(4);
                break;
            case R.id.submit:
                // trim() makes whitespace-only input count as empty. The question field is checked
                // first, so at most one toast appears per tap.
                if(TextUtils.isEmpty(question_and_comments_edit.getText().toString().trim()))
                {
                    toast(getString(R.string.question_or_suggestions_is_null));
                }else if(TextUtils.isEmpty(contact_information_edit.getText().toString().trim()))
                {
                    toast(getString(R.string.information_is_null));
                }else
                {
                    // Both fields are filled, so the screen closes.
                    finish();
                }
                break;
        }
    }

    /**
     * This screen posts no messages, so there is nothing to handle.
     */
    @Override
    protected void handleMsg(Message msg) {

    }

    /**
     * Index of the selected label. It stays -1 until clickLabel runs and is set to 4 during
     * initView.
     */
    int selectIndex = -1;
    private void clickLabel(int index)
    {
        // A negative index leaves the current styling unchanged. An index of 5 or more matches no
        // label, so all five turn hollow and selectIndex keeps its old value.
        if(index < 0)
        {
            return;
        }
        for(int i = 0; i < labelList.size(); i ++)
        {
            // Example: clickLabel(1) gives report_problem the filled background and white text,
            // turns the other four hollow with color333 text, and sets selectIndex to 1.
            if(i == index)
            {
                selectIndex = i;
                labelList.get(i).setBackgroundResource(R.drawable.button_bg);
                labelList.get(i).setTextColor(getResources().getColor(R.color.white));
            }else
            {
                labelList.get(i).setBackgroundResource(R.drawable.hollow_button_bg);
                labelList.get(i).setTextColor(getResources().getColor(R.color.color333));
            }
        }
    }

    @Override
    protected String title() {
        return getString(R.string.feedback);
    }
}
