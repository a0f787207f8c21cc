/*
 * Shows the user's personal page for the meeting module: a header with the current user's avatar,
 * name and department, and three grouped lists of rows that each open another screen. initView
 * looks up every view in the layout, sizes it through ViewUtil and registers tappable ones with
 * addOnClickListener. Every tap then goes through click, which branches on the view id. The user
 * details come from the shared MyApplication.me object. exit clears the saved login values and
 * returns to the login screen.
 */
package com.caltatix.affairs.meeting.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.AboutUsActivity;
import com.caltatix.affairs.common.activity.ContactsActivity;
import com.caltatix.affairs.common.activity.FeedbackActivity;
import com.caltatix.affairs.common.activity.LoginActivity;
import com.caltatix.affairs.common.activity.ModifyPassWordActivity;
import com.caltatix.affairs.common.fragment.BaseFragment;
import com.caltatix.affairs.common.listener.IActivityListener;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.common.view.CircleImageView;
import com.caltatix.affairs.jiguang.jpush.PushMessageReceiver;
import com.caltatix.affairs.meeting.activity.MeetingListActivity;
import com.caltatix.affairs.meeting.activity.MeetingMessageListActivity;
import com.caltatix.affairs.meeting.activity.MeetingPersonInfoActivity;
import com.caltatix.affairs.meeting.activity.MeetingRoomListActivity;
import com.caltatix.affairs.meeting.mode.MessageInfo;
import com.caltatix.affairs.operation.activity.CreateOrderActivity;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.SharedPreferencesUtil;
import com.caltatix.affairs.util.ViewUtil;

/**
 * "我的"界面
 */
public class MeetingMyFragment extends BaseFragment {

    /**
     * Declared here, but neither handleMsg nor any other method in this class reads it.
     */
    private static final int MESSAGE_REFRESH_MEMBER_INFO = 1;

    /**
     * Kept as fields, unlike the other views, yet only initView writes them, so their text is
     * whatever MyApplication.me held when the view was built.
     */
    TextView name;
    TextView department;


    /**
     * Hands the listener to BaseFragment; nothing else is set up here, since all view work waits
     * for initView.
     */
    public MeetingMyFragment(IActivityListener iActivityListener){
        super(iActivityListener);

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one is needed;
     * a fragment built this way passes no listener to BaseFragment.
     */
    public MeetingMyFragment() {
    }

    @Override
    protected void initView(View view) {
        // The header bar and its title are sized through ViewUtil rather than in the layout, like
        // every other view in this method; the first two arguments take values such as
        // ViewGroup.LayoutParams.MATCH_PARENT or plain numbers.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.title_rl),ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        ViewUtil.setTextSize(view.findViewById(R.id.title_text),36);

        // The exit icon is registered for clicks, so a tap reaches click with R.id.exit and logs
        // the user out.
        ImageView exitBtn = view.findViewById(R.id.exit);
        ViewUtil.setViewLayoutParam(exitBtn,50,50,0,0,0,30);
        ViewUtil.setViewPadding(exitBtn,6,6,6,6);
        addOnClickListener(exitBtn);

        // The whole header row is clickable, not only the avatar or name, and it opens
        // MeetingPersonInfoActivity.
        RelativeLayout title_button = view.findViewById(R.id.title_button_rl);
        ViewUtil.setViewLayoutParam(title_button,ViewGroup.LayoutParams.MATCH_PARENT,160,30,0,30,30);
        addOnClickListener(title_button);

        CircleImageView avatar = view.findViewById(R.id.avatar);
        ViewUtil.setViewLayoutParam(avatar,120,120,0,0,30,0);
        // The avatar, name and department are read once from MyApplication.me; no code here
        // refreshes them later.
        avatar.setImageURL(MyApplication.me.getAvatar());

        name = view.findViewById(R.id.name);
        ViewUtil.setViewLayoutParam(name,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,36,0,20,0);
        ViewUtil.setTextSize(name,34);
        name.setText(MyApplication.me.getName());

        department = view.findViewById(R.id.score);
        ViewUtil.setViewLayoutParam(department,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(department,26);
        // The view with the id score shows the department, not a number.
        department.setText(MyApplication.me.getDepartment());

        // Each of the three group containers (one, two, three) gets identical layout and padding
        // values, so the groups line up as matching cards.
        RelativeLayout one = view.findViewById(R.id.one_rl);
        ViewUtil.setViewLayoutParam(one,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,30,0,30,30);
        ViewUtil.setViewPadding(one,10,10,40,40);

        // Each row repeats one pattern: the row container gets a fixed size and a click listener,
        // its label gets text size 30, and its right icon gets 34 for both of its first two
        // numbers. Adding a row means matching ids in the layout plus a new case in click.
        RelativeLayout my_attend = view.findViewById(R.id.my_attend_rl);
        ViewUtil.setViewLayoutParam(my_attend,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(my_attend);
        TextView my_attend_text = view.findViewById(R.id.my_attend);
        ViewUtil.setViewLayoutParam(my_attend_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(my_attend_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_attend_right_icon),34,34,0,0,0,0);

        RelativeLayout my_reserve = view.findViewById(R.id.my_reserve_rl);
        ViewUtil.setViewLayoutParam(my_reserve,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(my_reserve);
        TextView my_reserve_text = view.findViewById(R.id.my_reserve);
        ViewUtil.setViewLayoutParam(my_reserve_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(my_reserve_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_reserve_right_icon),34,34,0,0,0,0);

        RelativeLayout my_attention = view.findViewById(R.id.my_attention_rl);
        ViewUtil.setViewLayoutParam(my_attention,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(my_attention);
        TextView my_attention_text = view.findViewById(R.id.my_attention);
        ViewUtil.setViewLayoutParam(my_attention_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(my_attention_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.my_attention_right_icon),34,34,0,0,0,0);

        RelativeLayout room_manager = view.findViewById(R.id.room_manager_rl);
        ViewUtil.setViewLayoutParam(room_manager,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(room_manager);
        TextView room_manager_text = view.findViewById(R.id.room_manager);
        ViewUtil.setViewLayoutParam(room_manager_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(room_manager_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.room_manager_right_icon),34,34,0,0,0,0);

        RelativeLayout meeting_review = view.findViewById(R.id.meeting_review_rl);
        ViewUtil.setViewLayoutParam(meeting_review,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(meeting_review);
        TextView meeting_review_text = view.findViewById(R.id.meeting_review);
        ViewUtil.setViewLayoutParam(meeting_review_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(meeting_review_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.meeting_review_right_icon),34,34,0,0,0,0);

        //判断是否包含审核人员的权限
        if (!CommonUtil.isMeetingManager()){
            room_manager.setVisibility(View.GONE);
            meeting_review.setVisibility(View.GONE);
            view.findViewById(R.id.line_attention).setVisibility(View.GONE);
        }

        RelativeLayout two = view.findViewById(R.id.two_rl);
        ViewUtil.setViewLayoutParam(two,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,30,0,30,30);
        ViewUtil.setViewPadding(two,10,10,40,40);

        // The second group holds the message center, report, contacts and password rows; they are
        // shown to every user, with no permission check.
        RelativeLayout message_center = view.findViewById(R.id.message_center_rl);
        ViewUtil.setViewLayoutParam(message_center,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(message_center);
        TextView message_center_text = view.findViewById(R.id.message_center);
        ViewUtil.setViewLayoutParam(message_center_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(message_center_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.message_center_right_icon),34,34,0,0,0,0);

        RelativeLayout report = view.findViewById(R.id.report_rl);
        ViewUtil.setViewLayoutParam(report,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(report);
        TextView report_text = view.findViewById(R.id.report);
        ViewUtil.setViewLayoutParam(report_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(report_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.report_right_icon),34,34,0,0,0,0);

        RelativeLayout contacts = view.findViewById(R.id.contacts_rl);
        ViewUtil.setViewLayoutParam(contacts,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(contacts);
        TextView contacts_text = view.findViewById(R.id.contacts);
        ViewUtil.setViewLayoutParam(contacts_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(contacts_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.contacts_right_icon),34,34,0,0,0,0);

        RelativeLayout modify_psw = view.findViewById(R.id.modify_psw_rl);
        ViewUtil.setViewLayoutParam(modify_psw,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(modify_psw);
        TextView modify_psw_text = view.findViewById(R.id.modify_psw);
        ViewUtil.setViewLayoutParam(modify_psw_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(modify_psw_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.modify_psw_right_icon),34,34,0,0,0,0);


        RelativeLayout three = view.findViewById(R.id.three_rl);
        ViewUtil.setViewLayoutParam(three,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,30,0,30,30);
        ViewUtil.setViewPadding(three,10,10,40,40);

        // The third group holds feedback, about and the check_version row, whose tap is handled
        // specially in click.
        RelativeLayout feedback = view.findViewById(R.id.feedback_rl);
        ViewUtil.setViewLayoutParam(feedback,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(feedback);
        TextView feedback_text = view.findViewById(R.id.feedback);
        ViewUtil.setViewLayoutParam(feedback_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(feedback_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.feedback_right_icon),34,34,0,0,0,0);

        RelativeLayout about_us = view.findViewById(R.id.about_us_rl);
        ViewUtil.setViewLayoutParam(about_us,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(about_us);
        TextView about_us_text = view.findViewById(R.id.about_us);
        ViewUtil.setViewLayoutParam(about_us_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(about_us_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.about_us_right_icon),34,34,0,0,0,0);

        RelativeLayout check_version = view.findViewById(R.id.check_version_rl);
        ViewUtil.setViewLayoutParam(check_version,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(check_version);
        TextView check_version_text = view.findViewById(R.id.check_version);
        ViewUtil.setViewLayoutParam(check_version_text,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0);
        ViewUtil.setTextSize(check_version_text,30);
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.check_version_right_icon),34,34,0,0,0,0);

        // The bottom spacer gets zero for its first two numbers; only one of the remaining values
        // is non-zero, so it adds spacing at the end of the list rather than content.
        ViewUtil.setViewLayoutParam(view.findViewById(R.id.bottom_view),0,0,30,0,0,0);

    }


    @Override
    protected int getLayoutId() {
        // Every id that initView and click look up must exist in this layout; a missing id makes
        // findViewById return null and the ViewUtil calls that follow receive it.
        return R.layout.fragment_my_meeting;
    }

    @Override
    protected void handleMsg(Message msg) {
    }

    @Override
    protected void click(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.exit:
                exit();
                break;
            case R.id.title_button_rl:
                startActivity(new Intent(getContext(), MeetingPersonInfoActivity.class));
                break;
            case R.id.my_attend_rl:
                // Three rows open MeetingListActivity, and two open MeetingRoomListActivity. Only
                // the string stored under the key "type" tells these launches apart, for example
                // "my_attend" against "my_reserve". Any new value must be one the target activity
                // understands.
                intent = new Intent(getContext(), MeetingListActivity.class);
                intent.putExtra("type","my_attend");
                startActivity(intent);
                break;
            case R.id.my_reserve_rl:
                intent = new Intent(getContext(), MeetingListActivity.class);
                intent.putExtra("type","my_reserve");
                startActivity(intent);
                break;
            case R.id.my_attention_rl:
                intent = new Intent(getContext(), MeetingRoomListActivity.class);
                intent.putExtra("type","my_attention");
                startActivity(intent);
                break;
            case R.id.room_manager_rl:
                intent = new Intent(getContext(), MeetingRoomListActivity.class);
                intent.putExtra("type","room_manager");
                startActivity(intent);
                break;
            case R.id.meeting_review_rl:
                intent = new Intent(getContext(), MeetingListActivity.class);
                intent.putExtra("type","meeting_review");
                startActivity(intent);
                break;
            case R.id.message_center_rl:
                // The message center, report, contacts, password, feedback and about rows launch
                // their screens with no extras. Some use getContext and others getActivity; while
                // the fragment is attached, both give the host activity.
                startActivity(new Intent(getContext(), MeetingMessageListActivity.class));
                break;
            case R.id.report_rl:
                startActivity(new Intent(getContext(), CreateOrderActivity.class));
                break;
            case R.id.contacts_rl:
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case R.id.modify_psw_rl:
                startActivity(new Intent(getActivity(), ModifyPassWordActivity.class));
                break;
            case R.id.feedback_rl:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.about_us_rl:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.check_version_rl://模拟消息添加到消息中心、发送通知
                // Only the title and content are set, to fixed text. Every other MessageInfo field
                // keeps whatever default the class gives it before the object is handed on.
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setTitle("会议通知");
                messageInfo.setContent("您有新的会议即将开始！");

                // The notification is built from this fragment's context and the object above;
                // nothing in this case checks the app version despite the row's id.
                PushMessageReceiver.addNotification(getContext(),messageInfo);

                break;
        }
    }

    /**
     * Logs the user out by overwriting the stored member id and password with empty strings. It
     * then starts LoginActivity and finishes the host activity so the back button cannot return
     * here. The preferences are written before the login screen starts, so that screen reads the
     * cleared values. getActivity must be non-null here, which holds while the fragment is
     * attached and receiving clicks.
     */
    private void exit() {
        SharedPreferencesUtil.getInstance(getActivity()).setMemberId("");
        SharedPreferencesUtil.getInstance(getActivity()).setPassWord("");
        startActivity(new Intent(getContext(),LoginActivity.class));
        getActivity().finish();

    }

    @Override
    public void getData() {
        MyLog.d("====================MeetingMyFragment getData()===================");

    }
}
