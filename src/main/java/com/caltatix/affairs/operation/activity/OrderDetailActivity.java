/*
 * Shows one repair or inspection order passed in through the launching intent, and offers the
 * actions allowed for its status and the user's role. initView reads the status, maintain type and
 * serialized order, and sizes every row through ViewUtil and UIUtils. It then toggles the progress
 * row, finish section and bottom buttons by status before calling getData. getData posts a message
 * whose handler copies the order fields into the text views and loads up to three fault photos
 * with Glide. Clicks either advance the local status, open the process, progress or image preview
 * screens, or post a RefreshOrderListEvent and close the screen.
 */
package com.caltatix.affairs.operation.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.common.dialog.InputDialog;
import com.caltatix.affairs.common.picker.SinglePicker;
import com.caltatix.affairs.common.util.CommonUtil;
import com.caltatix.affairs.common.util.GlideRoundTransform;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.caltatix.affairs.util.TimeUtils;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * State is shared through fields: initView fills status, maintainType, detailInfo and the view
 * references, handleMsg reads detailInfo, and click may rewrite status before it is sent in
 * events.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Order shown on this screen, taken from the serializable extra "detail". It stays null when
     * the extra is absent; then getData posts nothing and the content views keep their layout
     * text.
     */
    private RepairOrder detailInfo;
    /**
     * Status code from the "status" extra. "1", "2" and "3" shape the screen in initView, and
     * click compares it with "0", "1" and "2". click can also change it locally from "0" or "1" to
     * "2".
     */
    private String status;
    /**
     * Maintain type from the intent. "inspection" swaps the title, and the value is forwarded
     * unchanged to OrderProgressActivity.
     */
    private String maintainType;

    /**
     * Message code that getData posts and handleMsg answers by filling the views from detailInfo.
     */
    private static final int MSG_LOAD_DETAIL = 1001;
    private TextView tv_order_no_content;
    private TextView tv_device_name_content;
    private TextView tv_report_location_content;
    private TextView tv_contact_content;
    private TextView tv_phone_content;
    private TextView tv_report_time_content;
    private TextView tv_fault_desc_content;
    /**
     * The three fault photo views are kept as fields because handleMsg fills them later and click
     * reads their tags.
     */
    private ImageView iv_fault_photo_1;
    private ImageView iv_fault_photo_2;
    private ImageView iv_fault_photo_3;

    /**
     * Row that opens the progress screen. It is shown for status "2" and "3", and also after a
     * non-manager accepts the order in click.
     */
    private LinearLayout ll_progress;
    /**
     * Bottom bar holding btn_process and btn_back. It is hidden when status is empty, when it is
     * "3", and for managers when it is "2".
     */
    private LinearLayout ll_bottom;
    private Button btn_process;
    private Button btn_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_repair_detail;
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
        return getString(R.string.repair_detail);
    }

    @Override
    protected void initView() {
        // Extras are read before any view is set up, so the status switch at the end of this
        // method and getData can use them.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("status") != null) status = getIntent().getStringExtra("status");
            if (getIntent().getStringExtra("maintainType") != null) {
                maintainType = getIntent().getStringExtra("maintainType");

                if ("inspection".equals(maintainType)) {
                    // top_title comes from BaseActivity; for any other maintain type the title
                    // from title() stays.
                    top_title.setText(R.string.inspection_detail);
                }

            }
            if (getIntent().getSerializableExtra("detail") != null)
                detailInfo = (RepairOrder) getIntent().getSerializableExtra("detail");
        }
        ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout), 30, 30, 30, 30);

        RelativeLayout rl_content_layout = findViewById(R.id.rl_content_layout);
        ViewUtil.setViewLayoutParam(rl_content_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 145, 0, 0);
        ViewUtil.setViewPadding(rl_content_layout, 10, 15, 0, 0);

        LinearLayout ll_order_no = findViewById(R.id.ll_order_no);
        ViewUtil.setViewLinearLayoutParam(ll_order_no, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_order_no, 0, 0, 20, 20);

        // Each detail row repeats one pattern: a container of height 84 with padding 20 in the
        // last two slots, a label of width 150, and a content view, all at text size 30.
        TextView tv_order_no = findViewById(R.id.tv_order_no);
        ViewUtil.setViewLinearLayoutParam(tv_order_no, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_order_no, 30);
        tv_order_no_content = findViewById(R.id.tv_order_no_content);
        ViewUtil.setTextSize(tv_order_no_content, 30);

        LinearLayout ll_device_name = findViewById(R.id.ll_device_name);
        ViewUtil.setViewLinearLayoutParam(ll_device_name, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_device_name, 0, 0, 20, 20);

        TextView tv_device_name = findViewById(R.id.tv_device_name);
        ViewUtil.setViewLinearLayoutParam(tv_device_name, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_device_name, 30);
        tv_device_name_content = findViewById(R.id.tv_device_name_content);
        ViewUtil.setTextSize(tv_device_name_content, 30);

        LinearLayout ll_report_location = findViewById(R.id.ll_report_location);
        ViewUtil.setViewLinearLayoutParam(ll_report_location, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_report_location, 0, 0, 20, 20);

        TextView tv_report_location = findViewById(R.id.tv_report_location);
        ViewUtil.setViewLinearLayoutParam(tv_report_location, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_report_location, 30);
        tv_report_location_content = findViewById(R.id.tv_report_location_content);
        ViewUtil.setTextSize(tv_report_location_content, 30);

        LinearLayout ll_contact = findViewById(R.id.ll_contact);
        ViewUtil.setViewLinearLayoutParam(ll_contact, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_contact, 0, 0, 20, 20);

        TextView tv_contact = findViewById(R.id.tv_contact);
        ViewUtil.setViewLinearLayoutParam(tv_contact, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_contact, 30);
        tv_contact_content = findViewById(R.id.tv_contact_content);
        ViewUtil.setTextSize(tv_contact_content, 30);

        LinearLayout ll_phone = findViewById(R.id.ll_phone);
        ViewUtil.setViewLinearLayoutParam(ll_phone, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_phone, 0, 0, 20, 20);

        TextView tv_phone = findViewById(R.id.tv_phone);
        ViewUtil.setViewLinearLayoutParam(tv_phone, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_phone, 30);
        tv_phone_content = findViewById(R.id.tv_phone_content);
        ViewUtil.setTextSize(tv_phone_content, 30);

        LinearLayout ll_report_time = findViewById(R.id.ll_report_time);
        ViewUtil.setViewLinearLayoutParam(ll_report_time, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_report_time, 0, 0, 20, 20);

        TextView tv_report_time = findViewById(R.id.tv_report_time);
        ViewUtil.setViewLinearLayoutParam(tv_report_time, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_report_time, 30);
        tv_report_time_content = findViewById(R.id.tv_report_time_content);
        ViewUtil.setTextSize(tv_report_time_content, 30);

        LinearLayout ll_fault_desc = findViewById(R.id.ll_fault_desc);
        // Unlike the other rows, this one gets no fixed 84 height, so the WRAP_CONTENT description
        // below sets its height.
        ViewUtil.setViewPadding(ll_fault_desc, 0, 0, 20, 20);

        TextView tv_fault_desc = findViewById(R.id.tv_fault_desc);
        // The description and photo labels take WRAP_CONTENT width with a fixed height of 84,
        // instead of the fixed 150 width used by the other labels.
        ViewUtil.setViewLinearLayoutParam(tv_fault_desc, ViewGroup.LayoutParams.WRAP_CONTENT, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_fault_desc, 30);
        tv_fault_desc_content = findViewById(R.id.tv_fault_desc_content);
        ViewUtil.setViewLinearLayoutParam(tv_fault_desc_content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 20, 0, 20);
        ViewUtil.setTextSize(tv_fault_desc_content, 30);

        TextView tv_fault_photo = findViewById(R.id.tv_fault_photo);
        ViewUtil.setViewLinearLayoutParam(tv_fault_photo, ViewGroup.LayoutParams.WRAP_CONTENT, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_fault_photo, 30);

        LinearLayout ll_fault_photo = findViewById(R.id.ll_fault_photo);
        ViewUtil.setViewPadding(ll_fault_photo, 0, 0, 20, 20);
        iv_fault_photo_1 = findViewById(R.id.iv_fault_photo_1);
        RelativeLayout.LayoutParams layoutParams_iv_fault_photo_1 = (RelativeLayout.LayoutParams) iv_fault_photo_1.getLayoutParams();
        // Both sides use getWidth(200) rather than a height conversion, which keeps each photo
        // square.
        layoutParams_iv_fault_photo_1.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_fault_photo_1.height = UIUtils.getInstance(this).getWidth(200);
        // Photo clicks are routed through addOnClickListener to click, which opens a preview with
        // the URL that handleMsg stored in the view tag.
        addOnClickListener(iv_fault_photo_1);
        iv_fault_photo_2 = findViewById(R.id.iv_fault_photo_2);
        RelativeLayout.LayoutParams layoutParams_iv_fault_photo_2 = (RelativeLayout.LayoutParams) iv_fault_photo_2.getLayoutParams();
        layoutParams_iv_fault_photo_2.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_fault_photo_2.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_fault_photo_2);
        iv_fault_photo_3 = findViewById(R.id.iv_fault_photo_3);
        RelativeLayout.LayoutParams layoutParams_iv_fault_photo_3 = (RelativeLayout.LayoutParams) iv_fault_photo_3.getLayoutParams();
        layoutParams_iv_fault_photo_3.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_fault_photo_3.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_fault_photo_3);

        // INVISIBLE rather than GONE keeps the three slots laid out while hidden; handleMsg turns
        // on only the slots that get a URL.
        iv_fault_photo_1.setVisibility(View.INVISIBLE);
        iv_fault_photo_2.setVisibility(View.INVISIBLE);
        iv_fault_photo_3.setVisibility(View.INVISIBLE);

        ll_progress = findViewById(R.id.ll_progress);
        ViewUtil.setViewLinearLayoutParam(ll_progress, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_progress, 0, 0, 20, 20);
        addOnClickListener(ll_progress);

        TextView tv_progress = findViewById(R.id.tv_progress);
        ViewUtil.setViewLinearLayoutParam(tv_progress, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_progress, 30);

        View iv_progress = findViewById(R.id.iv_progress);
        ViewUtil.setViewLinearLayoutParam(iv_progress, 40, 40);

        // Completion section, made visible only for status "3".
        LinearLayout ll_finish_root = findViewById(R.id.ll_finish_root);

        LinearLayout ll_process_name = findViewById(R.id.ll_process_name);
        ViewUtil.setViewLinearLayoutParam(ll_process_name, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_process_name, 0, 0, 20, 20);

        TextView tv_process_name = findViewById(R.id.tv_process_name);
        ViewUtil.setViewLinearLayoutParam(tv_process_name, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_name, 30);
        TextView tv_process_name_content = findViewById(R.id.tv_process_name_content);
        ViewUtil.setTextSize(tv_process_name_content, 30);

        LinearLayout ll_process_time = findViewById(R.id.ll_process_time);
        ViewUtil.setViewLinearLayoutParam(ll_process_time, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_process_time, 0, 0, 20, 20);

        TextView tv_process_time = findViewById(R.id.tv_process_time);
        ViewUtil.setViewLinearLayoutParam(tv_process_time, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_time, 30);
        TextView tv_process_time_content = findViewById(R.id.tv_process_time_content);
        ViewUtil.setTextSize(tv_process_time_content, 30);

        LinearLayout ll_process_score = findViewById(R.id.ll_process_score);
        ViewUtil.setViewLinearLayoutParam(ll_process_score, ViewGroup.LayoutParams.MATCH_PARENT, 84);
        ViewUtil.setViewPadding(ll_process_score, 0, 0, 20, 20);

        TextView tv_process_score = findViewById(R.id.tv_process_score);
        ViewUtil.setViewLinearLayoutParam(tv_process_score, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_score, 30);

        ImageView iv_process_score = findViewById(R.id.iv_process_score);
        // The score image is sized 284 by 44, with both values converted through getWidth like the
        // photos.
        LinearLayout.LayoutParams layoutParams_iv_process_score = (LinearLayout.LayoutParams) iv_process_score.getLayoutParams();
        layoutParams_iv_process_score.width = UIUtils.getInstance(this).getWidth(284);
        layoutParams_iv_process_score.height = UIUtils.getInstance(this).getWidth(44);

        TextView tv_process_photo = findViewById(R.id.tv_process_photo);
        ViewUtil.setViewLinearLayoutParam(tv_process_photo, ViewGroup.LayoutParams.WRAP_CONTENT, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_photo, 30);

        LinearLayout ll_process_photo_root = findViewById(R.id.ll_process_photo_root);
        ViewUtil.setViewPadding(ll_process_photo_root, 0, 0, 20, 20);
        ImageView iv_process_photo_1 = findViewById(R.id.iv_process_photo_1);
        RelativeLayout.LayoutParams layoutParams_iv_process_photo_1 = (RelativeLayout.LayoutParams) iv_process_photo_1.getLayoutParams();
        layoutParams_iv_process_photo_1.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_process_photo_1.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_1);
        ImageView iv_process_photo_2 = findViewById(R.id.iv_process_photo_2);
        RelativeLayout.LayoutParams layoutParams_iv_process_photo_2 = (RelativeLayout.LayoutParams) iv_process_photo_2.getLayoutParams();
        layoutParams_iv_process_photo_2.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_process_photo_2.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_2);
        ImageView iv_process_photo_3 = findViewById(R.id.iv_process_photo_3);
        RelativeLayout.LayoutParams layoutParams_iv_process_photo_3 = (RelativeLayout.LayoutParams) iv_process_photo_3.getLayoutParams();
        layoutParams_iv_process_photo_3.width = UIUtils.getInstance(this).getWidth(200);
        layoutParams_iv_process_photo_3.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_3);

        ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom bar and both buttons share height 85. Text size 32 sets the buttons apart
        // from the 30 used in the rows.
        ViewUtil.setViewLayoutParam(ll_bottom, ViewGroup.LayoutParams.MATCH_PARENT, 85, 60, 0, 40, 40);
        btn_process = findViewById(R.id.btn_process);
        ViewUtil.setViewLinearLayoutParam(btn_process, 0, 85, 0, 0, 0, 0);
        ViewUtil.setTextSize(btn_process, 32);
        addOnClickListener(btn_process);
        btn_back = findViewById(R.id.btn_back);
        ViewUtil.setViewLinearLayoutParam(btn_back, 0, 85, 0, 0, 40, 0);
        ViewUtil.setTextSize(btn_back, 32);
        addOnClickListener(btn_back);

        // Status decides which parts are visible before data arrives. A value outside "1", "2" and
        // "3" matches no case and leaves the layout defaults.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "1"://待接收
                    // For a pending order, managers keep both buttons as the layout defines them.
                    // Everyone else sees a single receive button.
                    if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {

                    } else {
                        btn_back.setVisibility(View.GONE);
                        btn_process.setText(getResources().getString(R.string.receive_order));
                    }
                    break;
                case "2"://待完工
                    // In progress: the progress row appears and btn_process reports completion,
                    // which click turns into a jump to OrderProcessActivity.
                    ll_progress.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    btn_process.setText(getResources().getString(R.string.order_report_done));

                    // For managers the whole bar is removed, leaving the progress row as their
                    // only action.
                    if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;
                case "3"://已完成
                    // Completed: the same row now reads as history, the 145 offset set above is
                    // cleared, actions are hidden and the finish section is shown.
                    tv_progress.setText(getResources().getString(R.string.process_histore));
                    ViewUtil.setViewLayoutParam(findViewById(R.id.rl_content_layout), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
                    ll_progress.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_finish_root.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // With no status, no action applies, so both buttons are hidden.
            ll_bottom.setVisibility(View.GONE);
        }
        // Must run last, after the content views are assigned, since handleMsg writes to them.
        getData();
    }

    /**
     * Posts a message instead of filling the views directly. The null check here is what lets
     * handleMsg read detailInfo without checking it again.
     */
    private void getData() {
        if (detailInfo != null) {
            handler.sendEmptyMessage(MSG_LOAD_DETAIL);
        }
    }

    /**
     * Receives messages sent through handler. Only MSG_LOAD_DETAIL is handled; other codes fall
     * through the switch.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                tv_order_no_content.setText(detailInfo.getRepairNo());
                tv_device_name_content.setText(detailInfo.getRepairType());
                tv_report_location_content.setText(detailInfo.getRepairLocation());
                tv_contact_content.setText(detailInfo.getRepairUserName());
                tv_phone_content.setText(detailInfo.getRepairUserPhone());
                // createTime is formatted by TimeUtils.convertDate before display.
                tv_report_time_content.setText(TimeUtils.convertDate(detailInfo.getCreateTime()));
                tv_fault_desc_content.setText(detailInfo.getRepairContent());
                if (!TextUtils.isEmpty(detailInfo.getRepairImg())) {
                    String photoUrl = detailInfo.getRepairImg();
                    // RepairImg holds comma-separated URLs. For example, "a.jpg,b.jpg" splits into
                    // two entries, so slots 1 and 2 become visible with those tags and slot 3
                    // stays invisible. URLs after the third are not shown.
                    String[] photoUrls = photoUrl.split(",");
                    iv_fault_photo_1.setVisibility(View.VISIBLE);
                    // The tag carries the URL so click can pass it to previewImage.
                    iv_fault_photo_1.setTag(photoUrls[0]);
                    // Glide crops to the square view, shows the app icon while loading, and
                    // applies GlideRoundTransform.
                    Glide.with(this).load(photoUrls[0]).centerCrop().placeholder(R.mipmap.icon).
                            transform(new GlideRoundTransform()).into(iv_fault_photo_1);
                    if (photoUrls.length >= 2) {
                        iv_fault_photo_2.setTag(photoUrls[1]);
                        iv_fault_photo_2.setVisibility(View.VISIBLE);
                        Glide.with(this).load(photoUrls[1]).centerCrop().placeholder(R.mipmap.icon).
                                transform(new GlideRoundTransform()).into(iv_fault_photo_2);
                    }
                    if (photoUrls.length >= 3) {
                        iv_fault_photo_3.setTag(photoUrls[2]);
                        iv_fault_photo_3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(photoUrls[2]).centerCrop().placeholder(R.mipmap.icon).
                                transform(new GlideRoundTransform()).into(iv_fault_photo_3);
                    }
                }
                break;
        }
    }

    /**
     * Every click registered through addOnClickListener ends up here and is dispatched by view id.
     */
    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.btn_process:
                // A pending order ("0" or "1") branches on role: managers get a picker, and other
                // users accept the order in place.
                if ("0".equals(status) || "1".equals(status)) {
                    if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()) {
                        List<String> list = new ArrayList<>();
                        // The picker list has ten entries, the same text followed by 1 to 10.
                        for (int i = 1; i < 11; i++) {
                            list.add("张三" + i);
                        }
                        // Passing null means no item is preselected.
                        showSinglePicker(list, null);
                    } else {
                        // Acceptance changes only local state. status becomes "2", so the next
                        // press of this button takes the else-if branch and opens
                        // OrderProcessActivity.
                        this.status = "2";
                        ll_progress.setVisibility(View.VISIBLE);
                        btn_process.setText(getResources().getString(R.string.order_report_done));
                    }
                } else if ("2".equals(status)) {
                    // No extras are put on this intent, so OrderProcessActivity receives no order
                    // data from this screen.
                    Intent intent = new Intent();
                    intent.setClass(this, OrderProcessActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_back:
                // The dialog asks for a reason. The positive callback posts the refresh event with
                // the current status and closes this screen, so RefreshOrderListEvent subscribers
                // can react.
                InputDialog inputDialog = new InputDialog(this);
                inputDialog.setTitle(getString(R.string.back_title)).
                        setMessage(getString(R.string.back_reason)).
                        setOnClickListener(new InputDialog.OnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                inputDialog.dismiss();
                                // Posted before finish, so the event carries the status this
                                // screen holds at that moment, including a "2" set locally by
                                // click.
                                EventBus.getDefault().post(new RefreshOrderListEvent(status));
                                OrderDetailActivity.this.finish();
                            }

                            @Override
                            public void onNegativeClick(String reason) {
                                // The negative callback receives the entered reason but only
                                // closes the dialog.
                                inputDialog.dismiss();
                            }
                        });
                inputDialog.show();
                break;
            case R.id.ll_progress:
                Intent intentProgress = new Intent();
                // maintainType is null when the extra was absent; it is passed on as is.
                intentProgress.putExtra("maintainType", maintainType);
                intentProgress.setClass(this, OrderProgressActivity.class);
                startActivity(intentProgress);
                break;

            case R.id.iv_fault_photo_1:
            case R.id.iv_fault_photo_2:
            case R.id.iv_fault_photo_3:
                // The tag was set in handleMsg. A slot that was never loaded stays INVISIBLE and
                // so receives no clicks.
                previewImage((String) v.getTag());
                break;
        }
    }

    /**
     * Builds and shows a SinglePicker over data, preselecting currentItem when it is non-empty.
     * Picking any item posts RefreshOrderListEvent with the current status and finishes, whatever
     * index or value was chosen.
     */
    public void showSinglePicker(List<String> data, String currentItem) {
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        if (!TextUtils.isEmpty(currentItem)) {
            picker.setSelectedItem(currentItem);
        }
        // The top line, label and divider all use the same coloraaa colour.
        picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        picker.setDividerColor(getResources().getColor(R.color.coloraaa));
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                EventBus.getDefault().post(new RefreshOrderListEvent(status));
                OrderDetailActivity.this.finish();
            }
        });
        picker.show();
    }

    /**
     * Opens ImagePreviewActivity with the URL under the key "keyPreviewUrl", which the preview
     * screen must read under that same key.
     */
    private void previewImage(String url) {
        Intent intent = new Intent();
        intent.putExtra("keyPreviewUrl", url);
        intent.setClass(this, ImagePreviewActivity.class);
        startActivity(intent);
    }

}
