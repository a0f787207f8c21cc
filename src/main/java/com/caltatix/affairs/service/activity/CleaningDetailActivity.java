/*
 * Shows one cleaning or scene-setup order passed in the launching Intent and lets the user act on
 * it. initView reads the status, serviceType and detail extras, sizes every row through ViewUtil
 * and UIUtils, and picks which rows and buttons show for the status and the user's manager role.
 * It then calls getData, which sends MSG_LOAD_DETAIL; handleMsg answers that message by filling
 * the text rows from whichever order type arrived and adding goods chips. click sends taps to an
 * image preview, the progress screen, order processing, an assignee picker or a back dialog. The
 * picker and the dialog both post a RefreshOrderListEvent carrying the current status and then
 * close the screen.
 */
package com.caltatix.affairs.service.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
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
import com.caltatix.affairs.meeting.mode.MeetingRoom;
import com.caltatix.affairs.operation.activity.OrderProcessActivity;
import com.caltatix.affairs.operation.activity.OrderProgressActivity;
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.CleaningOrder;
import com.caltatix.affairs.operation.mode.PlaceOrder;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 清洁详情Activity
 */
public class CleaningDetailActivity extends BaseActivity {

    /**
     * Sent by getData and matched in handleMsg; any other what value falls to the default branch
     * and does nothing.
     */
    private static final int MSG_LOAD_DETAIL = 1001;

    /**
     * Both come from the Intent and stay null when their extra is absent. status chooses the
     * button layout ("1", "2", "3"; click also accepts "0"), and serviceType "cleaning" or
     * "setScene" chooses titles and labels.
     */
    private String status, serviceType;
    /** The tapped CleaningOrder or PlaceOrder ("detail" extra); null when the screen is opened without one. */
    private Serializable detail;
    /**
     * Kept as fields because click and handleMsg change these views after initView has found them.
     */
    private LinearLayout ll_bottom, ll_progress, ll_goods_content;
    private Button btn_process, btn_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cleaning_detail;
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
        // Each string extra is copied only when present, so a missing one leaves its field null.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("status") != null) {
                status = getIntent().getStringExtra("status");
            }
            if (getIntent().getStringExtra("serviceType") != null) {
                serviceType = getIntent().getStringExtra("serviceType");
                // Any serviceType other than these two keeps the title the base class set.
                if ("cleaning".equals(serviceType)) {
                    top_title.setText(R.string.cleaning_detail);
                } else if ("setScene".equals(serviceType)) {
                    top_title.setText(R.string.scene_detail);
                    top_title.setText(R.string.scene_detail);
                }
            }
            // Null when the extra is absent; handleMsg then fills no text rows but still adds the
            // goods chips.
            detail = getIntent().getSerializableExtra("detail");
        }
        // In the sizes below, -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT values;
        // the other numbers go to ViewUtil or UIUtils as given.
        ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout), 30, 30, 30, 30);
        RelativeLayout rl_content_layout = findViewById(R.id.rl_content_layout);
        // Status "3" later applies these params again with the 145 replaced by 0.
        ViewUtil.setViewLayoutParam(rl_content_layout, -1, -2, 0, 145, 0, 0);
        ViewUtil.setViewPadding(rl_content_layout, 10, 15, 0, 0);
        LinearLayout ll_order_no = findViewById(R.id.ll_order_no);
        // Each label row below follows the same pattern: height 84, side padding 20, a label 150
        // wide, and text size 30 for both the label and its content.
        ViewUtil.setViewLinearLayoutParam(ll_order_no, -1, 84);
        ViewUtil.setViewPadding(ll_order_no, 0, 0, 20, 20);
        TextView tv_order_no = findViewById(R.id.tv_order_no);
        ViewUtil.setViewLinearLayoutParam(tv_order_no, 150, -1, 0, 0, 0, 20);
        // Scene orders relabel the number row here and the description row further down; other
        // labels are shared with cleaning orders.
        if ("setScene".equals(serviceType)) {
            tv_order_no.setText(R.string.scene_no);
        }
        ViewUtil.setTextSize(tv_order_no, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_order_no_content), 30);
        LinearLayout ll_project_name = findViewById(R.id.ll_project_name);
        ViewUtil.setViewLinearLayoutParam(ll_project_name, -1, 84);
        ViewUtil.setViewPadding(ll_project_name, 0, 0, 20, 20);
        TextView tv_project_name = findViewById(R.id.tv_project_name);
        ViewUtil.setViewLinearLayoutParam(tv_project_name, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_project_name, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_project_name_content), 30);
        LinearLayout ll_location = findViewById(R.id.ll_location);
        ViewUtil.setViewLinearLayoutParam(ll_location, -1, 84);
        ViewUtil.setViewPadding(ll_location, 0, 0, 20, 20);
        TextView tv_location = findViewById(R.id.tv_location);
        ViewUtil.setViewLinearLayoutParam(tv_location, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_location, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_location_content), 30);
        LinearLayout ll_content = findViewById(R.id.ll_content);
        ViewUtil.setViewLinearLayoutParam(ll_content, -1, -2);
        // The height wraps so a long description can grow, and the minimum of 84 scaled by UIUtils
        // keeps a short one as tall as the other rows.
        ll_content.setMinimumHeight(UIUtils.getInstance(this).getHeight(84));
        ViewUtil.setViewPadding(ll_content, 0, 0, 20, 20);
        TextView tv_content = findViewById(R.id.tv_content);
        ViewUtil.setViewLinearLayoutParam(tv_content, 150, -1, 0, 0, 0, 20);
        if ("setScene".equals(serviceType)) {
            tv_content.setText(R.string.scene_desc);
        }
        ViewUtil.setTextSize(tv_content, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_content_content), 30);
        LinearLayout ll_goods = findViewById(R.id.ll_goods);
        ViewUtil.setViewPadding(ll_goods, 0, 10, 20, 20);
        TextView tv_goods = findViewById(R.id.tv_goods);
        ViewUtil.setViewLinearLayoutParam(tv_goods, -2, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_goods, 30);
        ll_goods_content = findViewById(R.id.ll_goods_content);
        // This is the only place the goods row is made visible, and it happens just for scene
        // orders.
        if ("setScene".equals(serviceType)) {
            ll_goods.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_time = findViewById(R.id.ll_time);
        ViewUtil.setViewLinearLayoutParam(ll_time, -1, 84);
        ViewUtil.setViewPadding(ll_time, 0, 0, 20, 20);
        TextView tv_time = findViewById(R.id.tv_time);
        ViewUtil.setViewLinearLayoutParam(tv_time, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_time, 30);
        TextView tv_time_content = findViewById(R.id.tv_time_content);
        ViewUtil.setTextSize(tv_time_content, 30);
        // Built as HTML so the two times show in red on either side of the localized schedule
        // text.
        tv_time_content.setText(Html.fromHtml("<font color='#ff0404'>02-13 12:00</font>" + "    " + getString(R.string.schedule_time_content)
                + "    <font color='#ff0404'>02-14 13:00</font>"));
        ll_progress = findViewById(R.id.ll_progress);
        ViewUtil.setViewLinearLayoutParam(ll_progress, -1, 84);
        ViewUtil.setViewPadding(ll_progress, 0, 0, 20, 20);
        // Tapping opens OrderProgressActivity. The row is made visible for status "2" and "3"
        // below, and by click after a non-manager accepts.
        addOnClickListener(ll_progress);
        TextView tv_progress = findViewById(R.id.tv_progress);
        ViewUtil.setViewLinearLayoutParam(tv_progress, 0, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_progress, 30);
        ViewUtil.setViewLinearLayoutParam(findViewById(R.id.iv_progress), 40, 40);
        LinearLayout ll_finish_root = findViewById(R.id.ll_finish_root);
        LinearLayout ll_process_name = findViewById(R.id.ll_process_name);
        ViewUtil.setViewLinearLayoutParam(ll_process_name, -1, 84);
        ViewUtil.setViewPadding(ll_process_name, 0, 0, 20, 20);
        TextView tv_process_name = findViewById(R.id.tv_process_name);
        ViewUtil.setViewLinearLayoutParam(tv_process_name, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_name, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_process_name_content), 30);
        LinearLayout ll_process_time = findViewById(R.id.ll_process_time);
        ViewUtil.setViewLinearLayoutParam(ll_process_time, -1, 84);
        ViewUtil.setViewPadding(ll_process_time, 0, 0, 20, 20);
        TextView tv_process_time = findViewById(R.id.tv_process_time);
        ViewUtil.setViewLinearLayoutParam(tv_process_time, 150, -1, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_time, 30);
        ViewUtil.setTextSize(findViewById(R.id.tv_process_time_content), 30);
        TextView tv_process_photo = findViewById(R.id.tv_process_photo);
        ViewUtil.setViewLinearLayoutParam(tv_process_photo, -2, 84, 0, 0, 0, 20);
        ViewUtil.setTextSize(tv_process_photo, 30);
        ViewUtil.setViewPadding(findViewById(R.id.ll_process_photo_root), 0, 0, 20, 20);
        ImageView iv_process_photo_1 = findViewById(R.id.iv_process_photo_1);
        // The casts assume RelativeLayout parents. Width and height both use getWidth(200), so
        // each thumbnail stays square whatever the screen's aspect ratio.
        RelativeLayout.LayoutParams lp_iv_view_1 = (RelativeLayout.LayoutParams) iv_process_photo_1.getLayoutParams();
        lp_iv_view_1.width = UIUtils.getInstance(this).getWidth(200);
        lp_iv_view_1.height = UIUtils.getInstance(this).getWidth(200);
        addOnClickListener(iv_process_photo_1);
        ImageView iv_process_photo_2 = findViewById(R.id.iv_process_photo_2);
        RelativeLayout.LayoutParams lp_iv_view_2 = (RelativeLayout.LayoutParams) iv_process_photo_2.getLayoutParams();
        lp_iv_view_2.width = UIUtils.getInstance(this).getWidth(200);
        lp_iv_view_2.height = UIUtils.getInstance(this).getWidth(200);
        ImageView iv_process_photo_3 = findViewById(R.id.iv_process_photo_3);
        addOnClickListener(iv_process_photo_2);
        RelativeLayout.LayoutParams lp_iv_view_3 = (RelativeLayout.LayoutParams) iv_process_photo_3.getLayoutParams();
        lp_iv_view_3.width = UIUtils.getInstance(this).getWidth(200);
        lp_iv_view_3.height = UIUtils.getInstance(this).getWidth(200);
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
        // With "1", non-managers see only a receive-order button and managers keep both buttons.
        // With "2", the progress row shows, the button reads report-done, and managers lose the
        // bottom bar. With "3", the history label, finish section and no bar appear. Other
        // non-empty values keep the layout defaults.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "1":
                    if (!(CommonUtil.isOperationManager()) && !(CommonUtil.isServiceManager())) {
                        btn_back.setVisibility(View.GONE);
                        btn_process.setText(getResources().getString(R.string.receive_order));
                    }
                    break;
                case "2":
                    ll_progress.setVisibility(View.VISIBLE);
                    btn_back.setVisibility(View.GONE);
                    btn_process.setText(getResources().getString(R.string.order_report_done));
                    if ((CommonUtil.isOperationManager()) || (CommonUtil.isServiceManager())) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                    break;
                case "3":
                    tv_progress.setText(getResources().getString(R.string.process_histore));
                    ViewUtil.setViewLayoutParam(findViewById(R.id.rl_content_layout), -1, -2, 0, 0, 0, 0);
                    ll_progress.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_finish_root.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
        // Called last so that every view handleMsg fills has already been found and sized.
        getData();
    }

    @Override
    protected void click(View v) {
        // All three thumbnails open the same bundled drawable, whichever one is tapped.
        switch (v.getId()) {
            case R.id.iv_process_photo_1:
            case R.id.iv_process_photo_2:
            case R.id.iv_process_photo_3:
                previewImage(R.mipmap.fault_1);
                break;
            case R.id.ll_progress:
                Intent progressIntent = new Intent();
                // Only serviceType is forwarded; the progress screen receives no order detail.
                progressIntent.putExtra("serviceType", serviceType);
                progressIntent.setClass(CleaningDetailActivity.this, OrderProgressActivity.class);
                startActivity(progressIntent);
                break;
            case R.id.btn_process:
                // For "0" or "1", managers pick from ten generated names with suffixes 1 to 10.
                // Everyone else accepts in place: status becomes "2" and the UI updates without
                // opening a new screen. Because status changes here, a second tap goes to the "2"
                // branch and opens OrderProcessActivity.
                if ("0".equals(status) || "1".equals(status)) {
                    if ((CommonUtil.isOperationManager()) || (CommonUtil.isServiceManager())) {
                        List itemList = new ArrayList<>();
                        for (int i = 1; i < 11; i++) {
                            itemList.add("张三" + i);
                        }
                        showSinglePicker(itemList, null);
                    } else {
                        status = "2";
                        ll_progress.setVisibility(View.VISIBLE);
                        btn_process.setText(getResources().getString(R.string.order_report_done));
                    }
                } else if ("2".equals(status)) {
                    Intent orderProcessIntent = new Intent();
                    orderProcessIntent.setClass(this, OrderProcessActivity.class);
                    startActivity(orderProcessIntent);
                }
                break;
            case R.id.btn_back:
                // The positive button posts the refresh event and closes the screen; the negative
                // one only dismisses the dialog, leaving this screen as it is.
                InputDialog inputDialog = new InputDialog(this);
                inputDialog.setTitle(getString(R.string.back_title)).setMessage(getString(R.string.back_reason))
                        .setOnClickListener(new InputDialog.OnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                inputDialog.dismiss();
                                // Posted before finish so listeners receive the status this screen
                                // holds at that moment; after an in-place accept that value is
                                // "2".
                                EventBus.getDefault().post(new RefreshOrderListEvent(status));
                                finish();
                            }

                            @Override
                            public void onNegativeClick(String reason) {
                                inputDialog.dismiss();
                            }
                        });
                inputDialog.show();
                break;
        }
    }

    @Override
    protected String title() {
        return getString(R.string.inspection_detail);
    }

    /**
     * Loading goes through a message, so the views are filled when handleMsg receives
     * MSG_LOAD_DETAIL rather than inside initView.
     */
    private void getData() {
        handler.sendEmptyMessage(MSG_LOAD_DETAIL);
    }

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                // The two order types map different getters onto the same four rows: code, name,
                // meeting room and description or content. A null or unknown detail skips this
                // step.
                if (detail instanceof CleaningOrder) {
                    CleaningOrder order = (CleaningOrder) detail;
                    showOrder(order.getCleaningCode(), order.getCleaningName(), order.getMeetingRoom(), order.getDescription());
                } else if (detail instanceof PlaceOrder) {
                    PlaceOrder order = (PlaceOrder) detail;
                    showOrder(order.getPlaceCode(), order.getPlaceName(), order.getMeetingRoom(), order.getPlaceContent());
                }
                // These goods are the same four names for every order and do not depend on detail.
                String[] goods = {
                        "茶水",
                        "签字笔",
                        "纸张",
                        "纸巾"
                };
                // Each name becomes a TextView chip with a blue rounded outline, appended to
                // ll_goods_content. Every MSG_LOAD_DETAIL appends four more, and initView sends it
                // once.
                for (int i = 0; i < goods.length; i++) {
                    String goodsName = goods[i];
                    TextView textView = new TextView(this);
                    textView.setText(goodsName);
                    textView.setBackgroundResource(R.drawable.shape_blue_stroke_round);
                    ViewUtil.setTextSize(textView, 30);
                    ll_goods_content.addView(textView);
                    ViewUtil.setViewPadding(textView, 8, 8, 15, 15);
                    ViewUtil.setViewLinearLayoutParam(textView, -2, -2, 0, 0, 0, 15);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null room shows an empty location; code, name and content go straight to setText.
     */
    private void showOrder(String code, String name, MeetingRoom room, String content) {
        ((TextView) findViewById(R.id.tv_order_no_content)).setText(code);
        ((TextView) findViewById(R.id.tv_project_name_content)).setText(name);
        ((TextView) findViewById(R.id.tv_location_content)).setText(room != null ? room.getRoomName() : "");
        ((TextView) findViewById(R.id.tv_content_content)).setText(content);
    }

    /**
     * A null or empty defaultValue leaves the picker's own default selection, and the only caller
     * passes null. Picking any item posts the refresh event with the current status and closes the
     * screen; the chosen item and index are not passed on.
     */
    public void showSinglePicker(final List<String> itemList, String defaultValue) {
        SinglePicker<String> singlePicker = new SinglePicker<>(this,
                itemList);
        if (!TextUtils.isEmpty(defaultValue)) {
            singlePicker.setSelectedItem(defaultValue);
        }
        singlePicker.setTopLineColor(getResources().getColor(R.color.coloraaa));
        singlePicker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
        singlePicker.setDividerColor(getResources().getColor(R.color.coloraaa));
        singlePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                EventBus.getDefault().post(new RefreshOrderListEvent(status));
                finish();
            }
        });
        singlePicker.show();
    }

    /**
     * Starts ImagePreviewActivity with the drawable resource id in the "keyPreviewId" extra.
     */
    private void previewImage(int resId) {
        Intent openIntent = new Intent();
        openIntent.putExtra("keyPreviewId", resId);
        openIntent.setClass(CleaningDetailActivity.this, ImagePreviewActivity.class);
        startActivity(openIntent);
    }
}
