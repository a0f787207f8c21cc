/*
 * Shows one inspection work order and lets the user act on it according to its status and the
 * user's role. initView reads status, maintainType and the serialized InspectionOrder from the
 * launching Intent, sizes the rows through ViewUtil, then decides which of the progress row,
 * finish section and bottom buttons are shown. The order's text fields are filled later, when the
 * MSG_LOAD_DETAIL message posted by getData reaches handleMsg. A click either opens
 * OrderProcessActivity, OrderProgressActivity or ImagePreviewActivity, or posts a
 * RefreshOrderListEvent carrying the current status and closes the screen.
 */
package com.caltatix.affairs.operation.activity;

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
import com.caltatix.affairs.operation.event.RefreshOrderListEvent;
import com.caltatix.affairs.operation.mode.InspectionOrder;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InspectionDetailActivity extends BaseActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_inspection_detail;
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
		return getString(R.string.inspection_detail);
	}

	/**
	 * ll_progress and btn_process are kept as fields because click updates them again when a
	 * non-manager accepts the order.
	 */
	private LinearLayout ll_progress,ll_bottom;
	private Button btn_process,btn_back;
	private String status,maintainType;// 工单状态、维修类型（来自 Intent）
	private InspectionOrder detail;// 列表点击的工单（来自 Intent，可为空）
	@Override
	protected void initView() {
		// Each extra is optional: a missing status or maintainType leaves that field null, and a
		// missing detail leaves detail null, which handleMsg checks before filling the text rows.
		if (getIntent() != null){
			if (getIntent().getStringExtra("status") != null){
				status = getIntent().getStringExtra("status");
			}
			if (getIntent().getStringExtra("maintainType") != null){
				maintainType = getIntent().getStringExtra("maintainType");
			}
			detail = (InspectionOrder) getIntent().getSerializableExtra("detail");
		}
		ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout),30,30,30,30);

		RelativeLayout rl_content_layout = findViewById(R.id.rl_content_layout);
		// The 145 passed here is undone by the status "3" branch below, which repeats this call
		// with every offset set to 0.
		ViewUtil.setViewLayoutParam(rl_content_layout,-1,-2,0,145,0,0);
		ViewUtil.setViewPadding(rl_content_layout,10,15,0,0);

		TextView tv_title = findViewById(R.id.tv_title);
		ViewUtil.setViewLinearLayoutParam(tv_title,-1,84,0,0,19,0);
		ViewUtil.setTextSize(tv_title,34);

		LinearLayout ll_order_no = findViewById(R.id.ll_order_no);
		ViewUtil.setViewLinearLayoutParam(ll_order_no,-1,84);
		ViewUtil.setViewPadding(ll_order_no,0,0,20,20);
		TextView tv_order_no = findViewById(R.id.tv_order_no);
		ViewUtil.setViewLinearLayoutParam(tv_order_no,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_order_no,30);
		TextView tv_order_no_content = findViewById(R.id.tv_order_no_content);
		ViewUtil.setTextSize(tv_order_no_content,30);

		LinearLayout ll_project_name = findViewById(R.id.ll_project_name);
		ViewUtil.setViewLinearLayoutParam(ll_project_name,-1,84);
		ViewUtil.setViewPadding(ll_project_name,0,0,20,20);
		TextView tv_project_name = findViewById(R.id.tv_project_name);
		ViewUtil.setViewLinearLayoutParam(tv_project_name,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_project_name,30);
		TextView tv_project_name_content = findViewById(R.id.tv_project_name_content);
		ViewUtil.setTextSize(tv_project_name_content,30);

		LinearLayout ll_location = findViewById(R.id.ll_location);
		ViewUtil.setViewLinearLayoutParam(ll_location,-1,84);
		ViewUtil.setViewPadding(ll_location,0,0,20,20);
		TextView tv_location = findViewById(R.id.tv_location);
		ViewUtil.setViewLinearLayoutParam(tv_location,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_location,30);
		TextView tv_location_content = findViewById(R.id.tv_location_content);
		ViewUtil.setTextSize(tv_location_content,30);

		LinearLayout ll_content = findViewById(R.id.ll_content);
		ViewUtil.setViewLinearLayoutParam(ll_content,-1,-2);
		// This row passes -2 (the Android WRAP_CONTENT value) instead of a fixed 84 so long
		// content can grow, while the minimum height keeps it at least as tall as the 84-unit
		// rows.
		ll_content.setMinimumHeight(UIUtils.getInstance(this).getHeight(84));
		ViewUtil.setViewPadding(ll_content,0,0,20,20);
		TextView tv_content = findViewById(R.id.tv_content);
		ViewUtil.setViewLinearLayoutParam(tv_content,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_content,30);
		TextView tv_content_content = findViewById(R.id.tv_content_content);
		ViewUtil.setTextSize(tv_content_content,30);

		LinearLayout ll_time = findViewById(R.id.ll_time);
		ViewUtil.setViewLinearLayoutParam(ll_time,-1,84);
		ViewUtil.setViewPadding(ll_time,0,0,20,20);
		TextView tv_time = findViewById(R.id.tv_time);
		ViewUtil.setViewLinearLayoutParam(tv_time,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_time,30);
		TextView tv_time_content = findViewById(R.id.tv_time_content);
		ViewUtil.setTextSize(tv_time_content,30);
		// Only the two times are wrapped in font tags, so Html.fromHtml renders them red while the
		// localized text between them keeps the default color.
		tv_time_content.setText(Html.fromHtml("<font color='#ff0404'>02-13 12:00</font>    " + getString(R.string.schedule_time_content) + "    <font color='#ff0404'>02-14 13:00</font>"));

		ll_progress = findViewById(R.id.ll_progress);
		ViewUtil.setViewLinearLayoutParam(ll_progress,-1,84);
		ViewUtil.setViewPadding(ll_progress,0,0,20,20);
		// The whole row is registered, not its text or icon, so a tap anywhere on it reaches the
		// ll_progress case in click.
		addOnClickListener(ll_progress);
		TextView tv_progress = findViewById(R.id.tv_progress);
		ViewUtil.setViewLinearLayoutParam(tv_progress,0,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_progress,30);
		ViewUtil.setViewLinearLayoutParam(findViewById(R.id.iv_progress),40,40);

		LinearLayout ll_finish_root = findViewById(R.id.ll_finish_root);
		LinearLayout ll_process_name = findViewById(R.id.ll_process_name);
		ViewUtil.setViewLinearLayoutParam(ll_process_name,-1,84);
		ViewUtil.setViewPadding(ll_process_name,0,0,20,20);
		TextView tv_process_name = findViewById(R.id.tv_process_name);
		ViewUtil.setViewLinearLayoutParam(tv_process_name,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_process_name,30);
		TextView tv_process_name_content = findViewById(R.id.tv_process_name_content);
		ViewUtil.setTextSize(tv_process_name_content,30);

		LinearLayout ll_process_time = findViewById(R.id.ll_process_time);
		ViewUtil.setViewLinearLayoutParam(ll_process_time,-1,84);
		ViewUtil.setViewPadding(ll_process_time,0,0,20,20);
		TextView tv_process_time = findViewById(R.id.tv_process_time);
		ViewUtil.setViewLinearLayoutParam(tv_process_time,150,-1,0,0,0,20);
		ViewUtil.setTextSize(tv_process_time,30);
		TextView tv_process_time_content = findViewById(R.id.tv_process_time_content);
		ViewUtil.setTextSize(tv_process_time_content,30);

		TextView tv_process_photo = findViewById(R.id.tv_process_photo);
		ViewUtil.setViewLinearLayoutParam(tv_process_photo,-2,84,0,0,0,20);
		ViewUtil.setTextSize(tv_process_photo,30);
		LinearLayout ll_process_photo_root = findViewById(R.id.ll_process_photo_root);
		ViewUtil.setViewPadding(ll_process_photo_root,0,0,20,20);
		ImageView iv_photo_1 = findViewById(R.id.iv_process_photo_1);
		// The cast requires each photo's parent to be a RelativeLayout; width and height both come
		// from getWidth(200), so the three thumbnails stay square whatever the screen height.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_photo_1.getLayoutParams();
		params1.width = UIUtils.getInstance(this).getWidth(200);
		params1.height = UIUtils.getInstance(this).getWidth(200);
		addOnClickListener(iv_photo_1);
		ImageView iv_photo_2 = findViewById(R.id.iv_process_photo_2);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_photo_2.getLayoutParams();
		params2.width = UIUtils.getInstance(this).getWidth(200);
		params2.height = UIUtils.getInstance(this).getWidth(200);
		ImageView iv_photo_3 = findViewById(R.id.iv_process_photo_3);
		addOnClickListener(iv_photo_2);
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_photo_3.getLayoutParams();
		params3.width = UIUtils.getInstance(this).getWidth(200);
		params3.height = UIUtils.getInstance(this).getWidth(200);
		addOnClickListener(iv_photo_3);

		ll_bottom = findViewById(R.id.ll_bottom);
		ViewUtil.setViewLayoutParam(ll_bottom,-1,85,60,0,40,40);
		btn_process = findViewById(R.id.btn_process);
		ViewUtil.setViewLinearLayoutParam(btn_process,0,85,0,0,0,0);
		ViewUtil.setTextSize(btn_process,32);
		addOnClickListener(btn_process);

		btn_back = findViewById(R.id.btn_back);
		ViewUtil.setViewLinearLayoutParam(btn_back,0,85,0,0,40,0);
		ViewUtil.setTextSize(btn_back,32);
		addOnClickListener(btn_back);


		// For "1", non-managers get a single receive button while managers keep the layout's
		// default buttons. For "2", the progress row and a report-done button are shown, and
		// managers lose the bottom bar entirely. For "3", the progress history and finish section
		// are shown with no buttons. Any other status, such as "0", keeps the layout defaults. An
		// empty or missing status hides the bottom bar.
		if (!TextUtils.isEmpty(status)){
			switch (status){
				case "1":
					if (!CommonUtil.isOperationManager() && !CommonUtil.isServiceManager()){
						btn_back.setVisibility(View.GONE);
						btn_process.setText(getResources().getString(R.string.receive_order));
					}
					break;
				case "2":
					ll_progress.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
					btn_process.setText(getResources().getString(R.string.order_report_done));
					if(CommonUtil.isOperationManager() || CommonUtil.isServiceManager()){
						ll_bottom.setVisibility(View.GONE);
					}
					break;
				case "3":
					tv_progress.setText(getResources().getString(R.string.process_histore));
					// Repeats the offset call from the top of initView with zeros, removing the
					// 145-unit top offset.
					ViewUtil.setViewLayoutParam(findViewById(R.id.rl_content_layout),-1,-2,0,0,0,0);
					ll_progress.setVisibility(View.VISIBLE);
					ll_bottom.setVisibility(View.GONE);
					ll_finish_root.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			ll_bottom.setVisibility(View.GONE);
		}
		// Runs last, after every view has been looked up and styled.
		getData();
	}

	@Override
	protected void click(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				// A positive confirmation posts a refresh event for the current status through
				// EventBus and closes this screen. A negative one only dismisses the dialog.
				InputDialog inputDialog= new InputDialog(this);
				inputDialog.setTitle(getString(R.string.back_title)).setMessage(getString(R.string.back_reason)).setOnClickListener(new InputDialog.OnClickListener() {
					@Override
					public void onPositiveClick() {
						inputDialog.dismiss();
						EventBus.getDefault().post(new RefreshOrderListEvent(status));
						finish();
					}

					@Override
					public void onNegativeClick(String msg) {
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
				break;
			case R.id.btn_process:
				// Statuses "0" and "1" share this path. Managers choose from ten entries built
				// from a fixed prefix and the numbers 1 to 10. Anyone else accepts the order in
				// place. Because status becomes "2" only in this activity's field, a second tap on
				// the same button takes the "2" branch and opens OrderProcessActivity.
				if ("0".equals(status) || "1".equals(status)){
					if (CommonUtil.isOperationManager() || CommonUtil.isServiceManager()){
						List<String> member = new ArrayList<>();
						for (int i = 1; i < 11; i++) {
							member.add("张三" + i);
						}
						showSinglePicker(member,null);
					} else {
						status = "2";
						ll_progress.setVisibility(View.VISIBLE);
						btn_process.setText(getResources().getString(R.string.order_report_done));
					}
				} else if ("2".equals(status)){
					Intent intent = new Intent();
					intent.setClass(this, OrderProcessActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.ll_progress:
				Intent intent = new Intent();
				// maintainType is forwarded as is and may be null when the launching Intent had no
				// such extra.
				intent.putExtra("maintainType",maintainType);
				intent.setClass(this, OrderProgressActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_process_photo_1:
			case R.id.iv_process_photo_2:
			case R.id.iv_process_photo_3:
				// All three thumbnails open the same mipmap resource, whichever one was tapped.
				previewImage(R.mipmap.fault_1);
				break;
		}
	}

	/**
	 * getData only sends MSG_LOAD_DETAIL to the inherited handler; the text fields are filled when
	 * handleMsg processes that message, not during the call.
	 */
	private static final int MSG_LOAD_DETAIL = 1001;//加载详情
	private void getData(){
		handler.sendEmptyMessage(MSG_LOAD_DETAIL);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case MSG_LOAD_DETAIL:
				// Without a detail extra, the rows keep whatever text the layout defines. The
				// title and the content row both show getInspectionContent.
				if (detail != null){
					((TextView) findViewById(R.id.tv_title)).setText(detail.getInspectionContent());
					((TextView) findViewById(R.id.tv_order_no_content)).setText(detail.getInspectionCode());
					((TextView) findViewById(R.id.tv_project_name_content)).setText(detail.getInspectionName());
					((TextView) findViewById(R.id.tv_location_content)).setText(detail.getInspectionLocation());
					((TextView) findViewById(R.id.tv_content_content)).setText(detail.getInspectionContent());
				}
				break;
		}
	}

	/**
	 * A null or empty item leaves the picker on its default selection. The picked index and item
	 * are not used: any pick posts the refresh event for the current status and closes the screen,
	 * as confirming the back dialog does.
	 */
	public void showSinglePicker(List<String> member, String item) {
		SinglePicker<String> picker = new SinglePicker<>(this, member);
		if (!TextUtils.isEmpty(item)){
			picker.setSelectedItem(item);
		}
		picker.setTopLineColor(getResources().getColor(R.color.coloraaa));
		picker.setLabelTextColor(getResources().getColor(R.color.coloraaa));
		picker.setDividerColor(getResources().getColor(R.color.coloraaa));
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
	 * ImagePreviewActivity receives the resource id under the keyPreviewId extra rather than a
	 * file path.
	 */
	private void previewImage(int id){
		Intent intent = new Intent();
		intent.putExtra("keyPreviewId",id);
		intent.setClass(this, ImagePreviewActivity.class);
		startActivity(intent);
	}
}
