/*
 * Shows one meeting service order and lets the user act on it according to the "status" extra and
 * the user's role as reported by CommonUtil. initView reads the intent extras and sizes every row.
 * It picks which bottom buttons, progress link and finish section appear, then posts
 * MSG_LOAD_DETAIL through the inherited handler so that handleMsg fills the text rows from detail
 * and adds the goods tags. click reads and may change the shared status field: a non-manager
 * accepting the order moves it to "2" on this screen only. A manager's pick in showSinglePicker,
 * or confirming the back dialog, posts RefreshOrderListEvent with that status and closes the
 * screen.
 */
package com.caltatix.affairs.service.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.common.dialog.InputDialog;
import com.caltatix.affairs.common.picker.SinglePicker;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.operation.activity.OrderProcessActivity;
import com.caltatix.affairs.operation.activity.OrderProgressActivity;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.ServerOrder;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议服务详情
 */
public class MeetingServiceDetailActivity extends BaseActivity {
    /**
     * Bottom bar holding btn_process and btn_back; hidden for status "3", for managers on status
     * "2", and whenever no status extra was passed.
     */
    private LinearLayout ll_bottom;
    private Button btn_process;
    private Button btn_back;
    private LinearLayout ll_goods_content;
    private LinearLayout ll_progress;
    /**
     * Order status from the "status" extra; per the case comments "1" is pending, "2" received and
     * "3" reported. click sets it to "2" when a non-manager accepts, so the next tap on
     * btn_process opens OrderProcessActivity instead of accepting again.
     */
    private String status;
    /**
     * Only forwarded to OrderProgressActivity; stays null if the extra is absent.
     */
    private String serviceType;
    /** The order tapped in the list ("detail" extra); null when the screen is opened without one. */
    private ServerOrder detail;

    /**
     * The what value that getData sends and handleMsg matches.
     */
    private static final int MSG_LOAD_DETAIL = 1001;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meeting_service_detail;
    }

    @Override
    protected void initView() {
        // Each extra is read only if present, so missing extras leave status and serviceType null;
        // the cast throws ClassCastException if "detail" holds a Serializable of another type.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("status") != null) {
                status = getIntent().getStringExtra("status");
            }
            if (getIntent().getStringExtra("serviceType") != null) {
                serviceType = getIntent().getStringExtra("serviceType");
            }
            detail = (ServerOrder) getIntent().getSerializableExtra("detail");
        }

        ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout), 30, 30, 30, 30);
        RelativeLayout rl_content_layout = findViewById(R.id.rl_content_layout);
        // The 145 argument set here is replaced by 0 in the status "3" branch, where the bottom
        // bar is hidden.
        ViewUtil.setViewLayoutParam(rl_content_layout, -1, -2, 0, 145, 0, 0);
        ViewUtil.setViewPadding(rl_content_layout, 10, 15, 0, 0);

        LinearLayout ll_order_no = findViewById(R.id.ll_order_no);
        ViewUtil.setViewLinearLayoutParam(ll_order_no, -1, 84);
        ViewUtil.setViewPadding(ll_order_no, 0, 0, 20, 20);

        TextView tv_order_no = findViewById(R.id.tv_order_no);
        ViewUtil.setViewLinearLayoutParam(tv_order_no, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_order_no, 30);
        TextView tv_order_no_content = findViewById(R.id.tv_order_no_content);
        ViewUtil.setTextSize(tv_order_no_content, 30);

        LinearLayout ll_report_location = findViewById(R.id.ll_report_location);
        ViewUtil.setViewLinearLayoutParam(ll_report_location, -1, 84);
        ViewUtil.setViewPadding(ll_report_location, 0, 0, 20, 20);

        TextView tv_report_location = findViewById(R.id.tv_report_location);
        ViewUtil.setViewLinearLayoutParam(tv_report_location, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_report_location, 30);
        TextView tv_report_location_content = findViewById(R.id.tv_report_location_content);
        ViewUtil.setTextSize(tv_report_location_content, 30);

        LinearLayout ll_contact = findViewById(R.id.ll_contact);
        ViewUtil.setViewLinearLayoutParam(ll_contact, -1, 84);
        ViewUtil.setViewPadding(ll_contact, 0, 0, 20, 20);

        TextView tv_contact = findViewById(R.id.tv_contact);
        ViewUtil.setViewLinearLayoutParam(tv_contact, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_contact, 30);
        TextView tv_contact_content = findViewById(R.id.tv_contact_content);
        ViewUtil.setTextSize(tv_contact_content, 30);

        LinearLayout ll_phone = findViewById(R.id.ll_phone);
        ViewUtil.setViewLinearLayoutParam(ll_phone, -1, 84);
        ViewUtil.setViewPadding(ll_phone, 0, 0, 20, 20);

        TextView tv_phone = findViewById(R.id.tv_phone);
        ViewUtil.setViewLinearLayoutParam(tv_phone, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_phone, 30);
        TextView tv_phone_content = findViewById(R.id.tv_phone_content);
        ViewUtil.setTextSize(tv_phone_content, 30);

        LinearLayout ll_report_time = findViewById(R.id.ll_report_time);
        ViewUtil.setViewLinearLayoutParam(ll_report_time, -1, 84);
        ViewUtil.setViewPadding(ll_report_time, 0, 0, 20, 20);

        TextView tv_report_time = findViewById(R.id.tv_report_time);
        ViewUtil.setViewLinearLayoutParam(tv_report_time, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_report_time, 30);
        TextView tv_report_time_content = findViewById(R.id.tv_report_time_content);
        ViewUtil.setTextSize(tv_report_time_content, 30);

        LinearLayout ll_content = findViewById(R.id.ll_content);
        ViewUtil.setViewPadding(ll_content, 0, 0, 20, 20);

        TextView tv_content = findViewById(R.id.tv_content);
        ViewUtil.setViewLinearLayoutParam(tv_content, -2, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_content, 30);
        TextView tv_desc_content = findViewById(R.id.tv_desc_content);
        ViewUtil.setViewLinearLayoutParam(tv_desc_content, -1, -2, 0, 20, 0, 20);
        ViewUtil.setTextSize(tv_desc_content, 30);

        LinearLayout ll_goods = findViewById(R.id.ll_goods);
        ViewUtil.setViewPadding(ll_goods, 0, 10, 20, 20);

        TextView tv_goods = findViewById(R.id.tv_goods);
        ViewUtil.setViewLinearLayoutParam(tv_goods, -2, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_goods, 30);

        ll_goods_content = findViewById(R.id.ll_goods_content);

        ll_progress = findViewById(R.id.ll_progress);
        ViewUtil.setViewLinearLayoutParam(ll_progress, -1, 84);
        ViewUtil.setViewPadding(ll_progress, 0, 0, 20, 20);
        // Tapping this row opens the progress screen; the status "2" and "3" branches below make
        // it visible.
        addOnClickListener(ll_progress);

        TextView tv_progress = findViewById(R.id.tv_progress);
        ViewUtil.setViewLinearLayoutParam(tv_progress, 0, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_progress, 30);

        View iv_progress = findViewById(R.id.iv_progress);
        ViewUtil.setViewLinearLayoutParam(iv_progress, 40, 40);

        //进行记录
        LinearLayout ll_finish_root = findViewById(R.id.ll_finish_root);

        LinearLayout ll_process_name = findViewById(R.id.ll_process_name);
        ViewUtil.setViewLinearLayoutParam(ll_process_name, -1, 84);
        ViewUtil.setViewPadding(ll_process_name, 0, 0, 20, 20);

        TextView tv_process_name = findViewById(R.id.tv_process_name);
        ViewUtil.setViewLinearLayoutParam(tv_process_name, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_name, 30);
        TextView tv_process_name_content = findViewById(R.id.tv_process_name_content);
        ViewUtil.setTextSize(tv_process_name_content, 30);

        LinearLayout ll_process_time = findViewById(R.id.ll_process_time);
        ViewUtil.setViewLinearLayoutParam(ll_process_time, -1, 84);
        ViewUtil.setViewPadding(ll_process_time, 0, 0, 20, 20);

        TextView tv_process_time = findViewById(R.id.tv_process_time);
        ViewUtil.setViewLinearLayoutParam(tv_process_time, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_time, 30);
        TextView tv_process_time_content = findViewById(R.id.tv_process_time_content);
        ViewUtil.setTextSize(tv_process_time_content, 30);

        LinearLayout ll_process_score = findViewById(R.id.ll_process_score);
        ViewUtil.setViewLinearLayoutParam(ll_process_score, -1, 84);
        ViewUtil.setViewPadding(ll_process_score, 0, 0, 20, 20);

        TextView tv_process_score = findViewById(R.id.tv_process_score);
        ViewUtil.setViewLinearLayoutParam(tv_process_score, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_score, 30);

        ImageView iv_process_score = findViewById(R.id.iv_process_score);
        // The cast assumes the image sits in a LinearLayout; the params object is changed in
        // place, which takes effect at the first layout pass because initView runs before the view
        // is drawn.
        LinearLayout.LayoutParams score_param = (LinearLayout.LayoutParams) iv_process_score.getLayoutParams();
        score_param.width = UIUtils.getInstance(this).getWidth(284);
        score_param.height = UIUtils.getInstance(this).getWidth(44);

        TextView tv_process_photo = findViewById(R.id.tv_process_photo);
        ViewUtil.setViewLinearLayoutParam(tv_process_photo, -2, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_photo, 30);

        LinearLayout ll_photo_root = findViewById(R.id.ll_process_photo_root);
        ViewUtil.setViewPadding(ll_photo_root, 0, 0, 20, 20);

        ImageView iv_process_photo_1 = findViewById(R.id.iv_process_photo_1);
        // The three photo cells are sized the same way and each opens the preview on tap; their
        // parent must be a RelativeLayout for these casts.
        RelativeLayout.LayoutParams param_1 = (RelativeLayout.LayoutParams) iv_process_photo_1.getLayoutParams();
        param_1.width = UIUtils.getInstance(this).getWidth(200);
        param_1.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_1);
        ImageView iv_process_photo_2 = findViewById(R.id.iv_process_photo_2);
        RelativeLayout.LayoutParams param_2 = (RelativeLayout.LayoutParams) iv_process_photo_2.getLayoutParams();
        param_2.width = UIUtils.getInstance(this).getWidth(200);
        param_2.height = UIUtils.getInstance(this).getWidth(200);
        ImageView iv_process_photo_3 = findViewById(R.id.iv_process_photo_3);
        addOnClickListener(iv_process_photo_2);
        RelativeLayout.LayoutParams param_3 = (RelativeLayout.LayoutParams) iv_process_photo_3.getLayoutParams();
        param_3.width = UIUtils.getInstance(this).getWidth(200);
        param_3.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_3);


        ll_bottom = findViewById(R.id.ll_bottom);
        ViewUtil.setViewLayoutParam(ll_bottom, -1, 85, 60, 0, 40, 40);

        btn_process = findViewById(R.id.btn_process);
        ViewUtil.setViewLinearLayoutParam(btn_process, 0, 85, 0, 0, 0, 0);
        ViewUtil.setTextSize(btn_process, 32);
        addOnClickListener(btn_process);

        btn_back = findViewById(R.id.btn_back);
        ViewUtil.setViewLinearLayoutParam(btn_back, 0, 85, 0, 0, 40, 0);
        ViewUtil.setTextSize(btn_back, 32);
        addOnClickListener(btn_back);


        // A null or empty status hides the bottom bar; any value other than "1", "2" or "3" leaves
        // the layout's default visibility.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                //待处理
                case "1":
                    // A non-manager sees a single "receive order" button; managers keep both
                    // buttons with the layout's default text on btn_process.
                    if (!CommonUtil.isOperationManager() && !CommonUtil.isServiceManager()) {
                        btn_back.setVisibility(View.GONE);
                        btn_process.setText(getResources().getString(R.string.receive_order));
                    }
                    break;

                //已接单
                case "2":
                    ll_progress.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    btn_process.setText(getResources().getString(R.string.order_report_done));

                    // Managers can view a received order but get no bottom bar, so only other
                    // users can report it done.
                    if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;

                //已报结
                case "3":
                    tv_progress.setText(getResources().getString(R.string.process_histore));
                    // Looks up the same layout that initView sized earlier and resets its 145
                    // offset to 0, since this status has no bottom bar.
                    ViewUtil.setViewLayoutParam(findViewById(R.id.rl_content_layout), -1, -2, 0, 0, 0, 0);

                    ll_progress.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_finish_root.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        // Filling is deferred to handleMsg through a message rather than done inline here.
        getData();
    }

    @Override
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Confirming posts a list refresh for the current status and closes the screen;
                // cancelling only dismisses the dialog.
                InputDialog dialog = new InputDialog(this);
                dialog.setTitle(getString(R.string.back_title)).setMessage(getString(R.string.back_reason)).setOnClickListener(new InputDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        EventBus.getDefault().post(new RefreshOrderListEvent(status));
                        finish();
                    }

                    @Override
                    public void onNegativeClick(String content) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.btn_process:
                // Status "0" or "1" is the accept path; managers pick a member from a list of ten
                // names, suffixed 1 to 10 by the loop.
                if ("0".equals(status) || "1".equals(status)) {
                    if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {
                        List<String> memberList = new ArrayList<>();
                        for (int i = 1; i < 11; i++) {
                            memberList.add("张三" + i);
                        }
                        showSinglePicker(memberList, null);
                    } else {
                        // This only changes local state: status becomes "2", the progress row
                        // appears and the button turns into "report done"; nothing is posted and
                        // the screen stays open.
                        status = "2";
                        ll_progress.setVisibility(View.VISIBLE);
                        btn_process.setText(getResources().getString(R.string.order_report_done));
                    }

                } else if ("2".equals(status)) {
                    // Opens the processing screen with no extras.
                    Intent intent = new Intent();
                    intent.setClass(this, OrderProcessActivity.class);
                    startActivity(intent);
                }
                break;

            //查看进度
            case R.id.ll_progress:
                Intent intent = new Intent();
                // serviceType is passed even when null.
                intent.putExtra("serviceType", serviceType);
                intent.setClass(MeetingServiceDetailActivity.this, OrderProgressActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_process_photo_1:
            case R.id.iv_process_photo_2:
            case R.id.iv_process_photo_3:
                // All three photo cells preview the same drawable resource.
                previewImage(R.mipmap.fault_1);
                break;
        }
    }

    @Override
    protected String title() {
        return getString(R.string.meeting_service_detail);
    }

    private void getData() {
        // Sends to the handler inherited from BaseActivity, so the rows are filled on a later pass
        // of the main loop, after initView returns.
        handler.sendEmptyMessage(MSG_LOAD_DETAIL);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                // With no detail the text rows keep their layout text, but the goods tags below
                // are still added; a missing meeting room shows an empty location.
                if (detail != null) {
                    ((TextView) findViewById(R.id.tv_order_no_content)).setText(detail.getOrderNo());
                    ((TextView) findViewById(R.id.tv_report_location_content)).setText(detail.getMeetingRoom() != null ? detail.getMeetingRoom().getRoomName() : "");
                    ((TextView) findViewById(R.id.tv_contact_content)).setText(detail.getUserName());
                    ((TextView) findViewById(R.id.tv_phone_content)).setText(detail.getUserPhone());
                    ((TextView) findViewById(R.id.tv_report_time_content)).setText(TimeUtils.convertDate(detail.getCreateTime()));
                    ((TextView) findViewById(R.id.tv_desc_content)).setText(detail.getDescription());
                }
                // Each delivery of MSG_LOAD_DETAIL appends another four tags, so sending it twice
                // would show every item twice.
                String[] goods = {"茶水", "签字笔", "纸张", "纸巾"};
                for (int i = 0; i < 4; i++) {
                    String goods_name = goods[i];
                    TextView tag = new TextView(this);
                    tag.setText(goods_name);
                    tag.setBackgroundResource(R.drawable.shape_blue_stroke_round);
                    ViewUtil.setTextSize(tag, 30);

                    // Adding the tag first gives it LinearLayout params from its parent before its
                    // padding and margins are set.
                    ll_goods_content.addView(tag);
                    ViewUtil.setViewPadding(tag, 8, 8, 15, 15);
                    ViewUtil.setViewLinearLayoutParam(tag, -2, -2, 0, 0, 0, 15);
                }
                break;
        }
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
     * A null or empty memberName leaves the picker's default selection.
     */
    public void showSinglePicker(List<String> memberList, String memberName) {

        // Called from click with a null memberName, so the picker opens on its default item.
        SinglePicker<String> picker = new SinglePicker<>(this, memberList);
        if (!TextUtils.isEmpty(memberName)) {
            picker.setSelectedItem(memberName);
        }


        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));

        // Any pick posts a refresh for the unchanged status and closes the screen; neither the
        // index nor the item is passed anywhere.
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                EventBus.getDefault().post(new RefreshOrderListEvent(status));
                finish();
            }
        });
        picker.show();
    }

    /**
     * Opens ImagePreviewActivity with the drawable resource id under the "keyPreviewId" extra.
     */
    private void previewImage(int previewId) {
        Intent intent = new Intent();
        intent.putExtra("keyPreviewId", previewId);
        intent.setClass(this, ImagePreviewActivity.class);
        startActivity(intent);
    }
}
