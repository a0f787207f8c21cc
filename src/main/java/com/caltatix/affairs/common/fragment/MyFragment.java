/*
 * Shows the signed-in member's profile page and routes its menu taps. initView sizes the header,
 * avatar and menu rows through ViewUtil with fixed numbers, fills avatar and name from
 * MyApplication.me, and registers the tappable views. click then maps each registered view id to
 * an activity to open, a toast, or the logout step. exit blanks the stored member id and password,
 * opens LoginActivity and finishes the host activity. MyApplication.me must already be set before
 * initView runs, since its getters are called without a null check.
 */
package com.caltatix.affairs.common.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.AboutUsActivity;
import com.caltatix.affairs.common.activity.ContactsActivity;
import com.caltatix.affairs.common.activity.FeedbackActivity;
import com.caltatix.affairs.common.activity.LoginActivity;
import com.caltatix.affairs.common.activity.ModifyPassWordActivity;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.view.CircleImageView;
import com.caltatix.affairs.meeting.activity.MeetingMessageListActivity;
import com.caltatix.affairs.operation.activity.MyAchievementActivity;
import com.caltatix.affairs.operation.activity.MyOrderListActivity;
import com.caltatix.affairs.operation.activity.OperationPersonInfoActivity;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.caltatix.affairs.util.ViewUtil;

public class MyFragment extends BaseFragment {
    private static final int MESSAGE_REFRESH_MEMBER_INFO = 1;
    /**
     * Kept as fields because initView assigns them inline while laying them out; nothing else in
     * this class reads them.
     */
    TextView name;
    TextView score;

    public MyFragment(IActivityListener listener) {
        super(listener);
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so this one must
     * stay; a fragment built this way passes no listener to BaseFragment.
     */
    public MyFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        // The sizes and spacings are plain numbers handed to ViewUtil; ViewUtil, not this class,
        // decides their unit and which margin each of the last four arguments sets.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.title_text), 36);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.exit), 50, 50, 0, 0, 0, 30);
        ViewUtil.setViewPadding(view.findViewById(R.id.exit), 6, 6, 6, 6);
        // The exit icon, the title button area and each *_rl row registered below have a matching
        // case in click; a view registered without one falls through click's switch and nothing
        // happens.
        addOnClickListener(view.findViewById(R.id.exit));

        // The whole title button area is tappable and opens OperationPersonInfoActivity in click.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_button_rl), MATCH_PARENT, 160, 30, 0, 30, 30);
        addOnClickListener(view.findViewById(R.id.title_button_rl));


        ViewUtil.setViewLayoutParam(view.findViewById(R.id.avatar), 120, 120, 0, 0, 30, 0);
        ((CircleImageView) view.findViewById(R.id.avatar)).setImageURL(MyApplication.me.getAvatar());
        // The assignment inside the argument stores the TextView in the field and lays it out in
        // one step; score below works the same way.
        ViewUtil.setViewLayoutParam(name = view.findViewById(R.id.name), WRAP_CONTENT, WRAP_CONTENT, 36, 0, 20, 0);
        ViewUtil.setTextSize(name, 34);
        name.setText(MyApplication.me.getName());
        ViewUtil.setViewLayoutParam(score = view.findViewById(R.id.score), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(score, 26);
        // The label is the score string resource followed by the fixed text 4.8; no member data
        // feeds this value.
        score.setText(getString(R.string.score) + "4.8");

        // The three card groups one_rl, two_rl and three_rl share the same spacing and padding,
        // and each row inside is 90 high with size-30 text and a 34 by 34 arrow icon, so a new row
        // should copy these numbers to match its neighbours.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.one_rl), MATCH_PARENT, WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(view.findViewById(R.id.one_rl), 10, 10, 40, 40);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_achievements_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.my_achievements_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_achievements), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.my_achievements), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_achievements_right_icon), 34, 34, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.fill_in_works_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.fill_in_works_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.fill_in_works), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.fill_in_works), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.fill_in_works_right_icon), 34, 34, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.message_center_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.message_center_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.message_center), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.message_center), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.message_center_right_icon), 34, 34, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.feedback_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.feedback_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.feedback), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.feedback), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.feedback_right_icon), 34, 34, 0, 0, 0, 0);

        ViewUtil.setViewLayoutParam(view.findViewById(R.id.two_rl), MATCH_PARENT, WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(view.findViewById(R.id.two_rl), 10, 10, 40, 40);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.contacts_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.contacts_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.contacts), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.contacts), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.contacts_right_icon), 34, 34, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.modify_psw_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.modify_psw_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.modify_psw), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.modify_psw), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.modify_psw_right_icon), 34, 34, 0, 0, 0, 0);

        ViewUtil.setViewLayoutParam(view.findViewById(R.id.three_rl), MATCH_PARENT, WRAP_CONTENT, 30, 0, 30, 30);
        ViewUtil.setViewPadding(view.findViewById(R.id.three_rl), 10, 10, 40, 40);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.about_us_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.about_us_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.about_us), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.about_us), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.about_us_right_icon), 34, 34, 0, 0, 0, 0);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.check_version_rl), MATCH_PARENT, 90, 0, 0, 0, 0);
        addOnClickListener(view.findViewById(R.id.check_version_rl));
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.check_version), WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0);
        ViewUtil.setTextSize(view.findViewById(R.id.check_version), 30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.check_version_right_icon), 34, 34, 0, 0, 0, 0);
    }

    @Override
    protected void click(View view) {
        // Routes by the tapped view's id; there is no default branch, so an id without a case does
        // nothing.
        switch (view.getId()) {
            case R.id.exit:
                exit();
                break;
            case R.id.title_button_rl:
                startActivity(new Intent(getContext(), OperationPersonInfoActivity.class));
                break;
            case R.id.my_achievements_rl:
                startActivity(new Intent(getContext(), MyAchievementActivity.class));
                break;
            case R.id.fill_in_works_rl:
                startActivity(new Intent(getContext(), MyOrderListActivity.class));
                break;
            case R.id.message_center_rl:
                startActivity(new Intent(getContext(), MeetingMessageListActivity.class));
                break;
            case R.id.feedback_rl:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.contacts_rl:
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case R.id.modify_psw_rl:
                startActivity(new Intent(getActivity(), ModifyPassWordActivity.class));
                break;
            case R.id.about_us_rl:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.check_version_rl:
                // Only shows a short toast; no version lookup happens here.
                Toast.makeText(getContext(), "版本更新", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void handleMsg(Message msg) {
    }

    private void exit() {
        // Both stored values are blanked before LoginActivity starts, and finish removes the host
        // activity so Back cannot return to this profile page.
        SharedPreferencesUtil.getInstance(getActivity()).setMemberId("");
        SharedPreferencesUtil.getInstance(getActivity()).setPassWord("");
        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
    }

    @Override
    public void getData() {
        // Only writes a log line; this page loads nothing further here.
        MyLog.d("====================TodayFragment getData()===================");
    }
}
