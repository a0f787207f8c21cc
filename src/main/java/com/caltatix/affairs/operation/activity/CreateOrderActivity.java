/*
 * Shows a form for a new repair work order, lets the user attach up to three photos, and sends the
 * order to the server. initView sizes the views and registers the tappable ones, and click routes
 * each tap by view id. A photo slot is filled in two steps. processSelectPhoto records the slot in
 * curSelectIndex and launches the camera or an image picker. onActivityResult then wraps the
 * returned path in a FileInfo and posts it to the handler, whose handleMsg draws it into that
 * slot. Each slot's add image tag holds its local path, and click, processDelPhoto and
 * processSubmit all treat a non-null tag as a filled slot.
 */
package com.caltatix.affairs.operation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.common.dialog.SelectDialog;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.util.FileChooseUtils;
import com.caltatix.affairs.common.util.GlideRoundTransform;
import com.caltatix.affairs.meeting.mode.FileInfo;
import com.caltatix.affairs.operation.http.OperationHttp;
import com.caltatix.affairs.operation.popwindow.SelectRepairDegreePop;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.File;

/**
 * 新建工单
 */
public class CreateOrderActivity extends BaseActivity {
    /**
     * Shows the chosen repair degree. Only the popup callback in click sets its text and colour.
     */
    private TextView tv_repair_degree_tip;
    /**
     * Editable value fields read by processSubmit. Device name, device location and repair content
     * must all be non-empty before anything is sent.
     */
    private EditText tv_device_name_tip;
    private EditText tv_device_location_tip;
    /**
     * Reporter, contact and phone start out filled from MyApplication.me in initView and stay
     * editable.
     */
    private EditText tv_reporter_tip;
    private EditText tv_contact_tip;
    private EditText tv_phone_tip;
    private EditText et_repair_content;

    /**
     * For each of the three slots, the add image's tag holds the chosen local path, or null while
     * empty. The delete icon beside it is shown by handleMsg and hidden by processDelPhoto.
     */
    private ImageView iv_add_photo_1;
    private ImageView iv_del_photo_1;
    private ImageView iv_add_photo_2;
    private ImageView iv_del_photo_2;
    private ImageView iv_add_photo_3;
    private ImageView iv_del_photo_3;

    /**
     * Looks up every view field the other methods use, so click, handleMsg and processSubmit rely
     * on it having run. Sizes are design values passed through ViewUtil and UIUtils rather than
     * raw pixels.
     */
    @Override
    protected void initView() {
        // 根布局
        ViewUtil.setViewPadding(findViewById(R.id.rl_root_layout), 30, 30, 30, 30);
        // 内容布局
        ViewUtil.setViewLayoutParam(findViewById(R.id.rl_content_layout), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 100, 0, 0);
        // 维修程度
        LinearLayout ll_repair_degree = findViewById(R.id.ll_repair_degree);
        ViewUtil.setViewLinearLayoutParam(ll_repair_degree, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        // 维修程度名称
        TextView tv_repair_degree = findViewById(R.id.tv_repair_degree);
        ViewUtil.setViewLinearLayoutParam(tv_repair_degree, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_repair_degree, 30);
        tv_repair_degree_tip = findViewById(R.id.tv_repair_degree_tip);
        ViewUtil.setTextSize(tv_repair_degree_tip, 30);
        // 下拉图标
        ImageView iv_repair_degree_down = findViewById(R.id.iv_repair_degree_down);
        ViewUtil.setViewLinearLayoutParam(iv_repair_degree_down, 62, 62, 0, 0, 0, 20);
        // The whole degree row is the tap target, so a tap anywhere on it opens the degree popup
        // in click.
        addOnClickListener(ll_repair_degree);

        // 报修设备
        LinearLayout ll_device_name = findViewById(R.id.ll_device_name);
        ViewUtil.setViewLinearLayoutParam(ll_device_name, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        TextView tv_device_name = findViewById(R.id.tv_device_name);
        ViewUtil.setViewLinearLayoutParam(tv_device_name, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        // The red asterisk marks a field that processSubmit requires; location and repair content
        // carry the same mark.
        tv_device_name.setText(Html.fromHtml(getString(R.string.create_device_name) + "<font color='#ff0404'>*</font>"));
        ViewUtil.setTextSize(tv_device_name, 30);
        tv_device_name_tip = findViewById(R.id.tv_device_name_tip);
        ViewUtil.setTextSize(tv_device_name_tip, 30);

        // 报修位置
        LinearLayout ll_device_location = findViewById(R.id.ll_device_location);
        ViewUtil.setViewLinearLayoutParam(ll_device_location, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        TextView tv_device_location = findViewById(R.id.tv_device_location);
        ViewUtil.setViewLinearLayoutParam(tv_device_location, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        tv_device_location.setText(Html.fromHtml(getString(R.string.create_device_location) + "<font color='#ff0404'>*</font>"));
        ViewUtil.setTextSize(tv_device_location, 30);
        tv_device_location_tip = findViewById(R.id.tv_device_location_tip);
        ViewUtil.setTextSize(tv_device_location_tip, 30);

        // 报修人
        LinearLayout ll_reporter = findViewById(R.id.ll_reporter);
        ViewUtil.setViewLinearLayoutParam(ll_reporter, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        TextView tv_reporter = findViewById(R.id.tv_reporter);
        ViewUtil.setViewLinearLayoutParam(tv_reporter, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_reporter, 30);
        tv_reporter_tip = findViewById(R.id.tv_reporter_tip);
        ViewUtil.setTextSize(tv_reporter_tip, 30);
        // Prefilled with the current user's name; contact and phone below are filled the same way
        // from MyApplication.me.
        tv_reporter_tip.setText(MyApplication.me.getName());

        // 联系人
        LinearLayout ll_contact = findViewById(R.id.ll_contact);
        ViewUtil.setViewLinearLayoutParam(ll_contact, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        TextView tv_contact = findViewById(R.id.tv_contact);
        ViewUtil.setViewLinearLayoutParam(tv_contact, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_contact, 30);
        tv_contact_tip = findViewById(R.id.tv_contact_tip);
        ViewUtil.setTextSize(tv_contact_tip, 30);
        tv_contact_tip.setText(MyApplication.me.getName());

        // 联系电话
        LinearLayout ll_phone = findViewById(R.id.ll_phone);
        ViewUtil.setViewLinearLayoutParam(ll_phone, LinearLayout.LayoutParams.MATCH_PARENT, 84);
        TextView tv_phone = findViewById(R.id.tv_phone);
        ViewUtil.setViewLinearLayoutParam(tv_phone, 150, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_phone, 30);
        tv_phone_tip = findViewById(R.id.tv_phone_tip);
        ViewUtil.setTextSize(tv_phone_tip, 30);
        tv_phone_tip.setText(MyApplication.me.getPhone());

        // 报修内容
        TextView tv_repair_content = findViewById(R.id.tv_repair_content);
        ViewUtil.setViewLinearLayoutParam(tv_repair_content, LinearLayout.LayoutParams.WRAP_CONTENT, 84, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_repair_content, 30);
        tv_repair_content.setText(Html.fromHtml(getString(R.string.create_repair_content) + "<font color='#ff0404'>*</font>"));
        et_repair_content = findViewById(R.id.et_repair_content);
        ViewUtil.setViewLinearLayoutParam(et_repair_content, LinearLayout.LayoutParams.MATCH_PARENT, 160, 20, 20, 20, 20);
        ViewUtil.setViewPadding(et_repair_content, 30, 30, 30, 30);
        ViewUtil.setTextSize(et_repair_content, 30);

        // 添加图片
        TextView tv_add_photo = findViewById(R.id.tv_add_photo);
        ViewUtil.setViewLinearLayoutParam(tv_add_photo, LinearLayout.LayoutParams.MATCH_PARENT, 84, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_add_photo, 30);
        // The label is followed by a grey hint appended in the same HTML string.
        tv_add_photo.setText(Html.fromHtml(getString(R.string.create_add_photo) +
                "<font color='#999999'>" + getString(R.string.create_add_photo_tip) + "</font>"));

        RelativeLayout rl_add_photo = findViewById(R.id.rl_add_photo);
        ViewUtil.setViewLinearLayoutParam(rl_add_photo, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 20, 20, 20, 20);

        // Each slot has a 200 outer frame, a 180 inner tap area, a 64 add icon and a 40 delete
        // icon. The values go through UIUtils.getWidth and are written into the view's existing
        // layout params, which the first layout pass then uses.
        RelativeLayout rl_add_photo_1_root = findViewById(R.id.rl_add_photo_1_root);
        RelativeLayout.LayoutParams params_rl_add_photo_1_root = (RelativeLayout.LayoutParams) rl_add_photo_1_root.getLayoutParams();
        params_rl_add_photo_1_root.width = UIUtils.getInstance(this).getWidth(200);
        params_rl_add_photo_1_root.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_1 = findViewById(R.id.rl_add_photo_1);
        RelativeLayout.LayoutParams params_rl_add_photo_1 = (RelativeLayout.LayoutParams) rl_add_photo_1.getLayoutParams();
        params_rl_add_photo_1.width = UIUtils.getInstance(this).getWidth(180);
        params_rl_add_photo_1.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_1 = findViewById(R.id.iv_add_photo_1);
        RelativeLayout.LayoutParams params_iv_add_photo_1 = (RelativeLayout.LayoutParams) iv_add_photo_1.getLayoutParams();
        params_iv_add_photo_1.width = UIUtils.getInstance(this).getWidth(64);
        params_iv_add_photo_1.height = UIUtils.getInstance(this).getWidth(64);
        // The listener is on the inner frame rather than the small icon, so a tap anywhere in the
        // slot reaches click.
        addOnClickListener(rl_add_photo_1);

        iv_del_photo_1 = findViewById(R.id.iv_del_photo_1);
        RelativeLayout.LayoutParams params_iv_del_photo_1 = (RelativeLayout.LayoutParams) iv_del_photo_1.getLayoutParams();
        params_iv_del_photo_1.width = UIUtils.getInstance(this).getWidth(40);
        params_iv_del_photo_1.height = UIUtils.getInstance(this).getWidth(40);
        // The delete icon has its own listener, so it clears the slot without also triggering the
        // frame's preview or select action.
        addOnClickListener(iv_del_photo_1);

        RelativeLayout rl_add_photo_2_root = findViewById(R.id.rl_add_photo_2_root);
        RelativeLayout.LayoutParams params_rl_add_photo_2_root = (RelativeLayout.LayoutParams) rl_add_photo_2_root.getLayoutParams();
        params_rl_add_photo_2_root.width = UIUtils.getInstance(this).getWidth(200);
        params_rl_add_photo_2_root.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_2 = findViewById(R.id.rl_add_photo_2);
        RelativeLayout.LayoutParams params_rl_add_photo_2 = (RelativeLayout.LayoutParams) rl_add_photo_2.getLayoutParams();
        params_rl_add_photo_2.width = UIUtils.getInstance(this).getWidth(180);
        params_rl_add_photo_2.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_2 = findViewById(R.id.iv_add_photo_2);
        RelativeLayout.LayoutParams params_iv_add_photo_2 = (RelativeLayout.LayoutParams) iv_add_photo_2.getLayoutParams();
        params_iv_add_photo_2.width = UIUtils.getInstance(this).getWidth(64);
        params_iv_add_photo_2.height = UIUtils.getInstance(this).getWidth(64);
        addOnClickListener(rl_add_photo_2);

        iv_del_photo_2 = findViewById(R.id.iv_del_photo_2);
        RelativeLayout.LayoutParams params_iv_del_photo_2 = (RelativeLayout.LayoutParams) iv_del_photo_2.getLayoutParams();
        params_iv_del_photo_2.width = UIUtils.getInstance(this).getWidth(40);
        params_iv_del_photo_2.height = UIUtils.getInstance(this).getWidth(40);
        addOnClickListener(iv_del_photo_2);

        RelativeLayout rl_add_photo_3_root = findViewById(R.id.rl_add_photo_3_root);
        RelativeLayout.LayoutParams params_rl_add_photo_3_root = (RelativeLayout.LayoutParams) rl_add_photo_3_root.getLayoutParams();
        params_rl_add_photo_3_root.width = UIUtils.getInstance(this).getWidth(200);
        params_rl_add_photo_3_root.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_3 = findViewById(R.id.rl_add_photo_3);
        RelativeLayout.LayoutParams params_rl_add_photo_3 = (RelativeLayout.LayoutParams) rl_add_photo_3.getLayoutParams();
        params_rl_add_photo_3.width = UIUtils.getInstance(this).getWidth(180);
        params_rl_add_photo_3.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_3 = findViewById(R.id.iv_add_photo_3);
        RelativeLayout.LayoutParams params_iv_add_photo_3 = (RelativeLayout.LayoutParams) iv_add_photo_3.getLayoutParams();
        params_iv_add_photo_3.width = UIUtils.getInstance(this).getWidth(64);
        params_iv_add_photo_3.height = UIUtils.getInstance(this).getWidth(64);
        addOnClickListener(rl_add_photo_3);

        iv_del_photo_3 = findViewById(R.id.iv_del_photo_3);
        RelativeLayout.LayoutParams params_iv_del_photo_3 = (RelativeLayout.LayoutParams) iv_del_photo_3.getLayoutParams();
        params_iv_del_photo_3.width = UIUtils.getInstance(this).getWidth(40);
        params_iv_del_photo_3.height = UIUtils.getInstance(this).getWidth(40);
        addOnClickListener(iv_del_photo_3);

        Button btn_submit = findViewById(R.id.btn_submit);
        ViewUtil.setViewLayoutParam(btn_submit, ViewGroup.LayoutParams.MATCH_PARENT, 85, 60, 0, 40, 40);
        ViewUtil.setTextSize(btn_submit, 32);
        // Submit goes through click to processSubmit.
        addOnClickListener(btn_submit);
    }

    /**
     * Receives every listener registered in initView and dispatches by view id. Unknown ids fall
     * through to default and do nothing.
     */
    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.ll_repair_degree:
                SelectRepairDegreePop selectRepairDegreePop = new SelectRepairDegreePop(this);
                selectRepairDegreePop.setSelectListener(new SelectRepairDegreePop.ISelectListener() {
                    @Override
                    public void onSelect(int index) {
                        // The hint colour is replaced with color333 once a value is picked. Index
                        // 1 gives repair_degree_1 and any other index gives repair_degree_2.
                        tv_repair_degree_tip.setTextColor(getResources().getColor(R.color.color333));
                        if (index == 1) {
                            tv_repair_degree_tip.setText(R.string.repair_degree_1);
                        } else {
                            tv_repair_degree_tip.setText(R.string.repair_degree_2);
                        }
                    }
                });
                // The popup is anchored to the degree text view.
                selectRepairDegreePop.show(findViewById(R.id.tv_repair_degree_tip));
                break;
            case R.id.rl_add_photo_1:
                // A non-null tag means slot 1 already holds a photo, so a tap opens the preview.
                // An empty slot starts photo selection instead. Slots 2 and 3 below follow the
                // same rule.
                if (iv_add_photo_1.getTag() != null) {
                    previewImage((String) iv_add_photo_1.getTag());
                } else {
                    processSelectPhoto(1);
                }
                break;
            case R.id.iv_del_photo_1:
                processDelPhoto(1);
                break;
            case R.id.rl_add_photo_2:
                if (iv_add_photo_2.getTag() != null) {
                    previewImage((String) iv_add_photo_2.getTag());
                } else {
                    processSelectPhoto(2);
                }
                break;
            case R.id.iv_del_photo_2:
                processDelPhoto(2);
                break;
            case R.id.rl_add_photo_3:
                if (iv_add_photo_3.getTag() != null) {
                    previewImage((String) iv_add_photo_3.getTag());
                } else {
                    processSelectPhoto(3);
                }
                break;
            case R.id.iv_del_photo_3:
                processDelPhoto(3);
                break;
            case R.id.btn_submit:
                processSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Screen title taken from the create_order string.
     */
    @Override
    protected String title() {
        return getString(R.string.create_order);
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
     * Layout holding every id looked up in initView.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_order;
    }

    /**
     * MSG_REFRESH_SELECT_PHOTO identifies the handler message posted by onActivityResult. The two
     * request codes let onActivityResult tell a camera result from a picker result.
     */
    private static final int MSG_REFRESH_SELECT_PHOTO = 1001;
    private static final int REQUEST_CODE_FILE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Slot that the next camera or picker result is drawn into. processSelectPhoto sets it before
     * either is launched, and it starts at 1.
     */
    private int curSelectIndex = 1;

    /**
     * Fills the slot named by curSelectIndex. Values 1 and 2 map to their own slots, and any other
     * value maps to slot 3.
     */
    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MSG_REFRESH_SELECT_PHOTO) {
            FileInfo fileInfo = (FileInfo) msg.obj;
            ImageView iv_add_photo = null;
            ImageView iv_del_photo = null;
            if (curSelectIndex == 1) {
                iv_add_photo = iv_add_photo_1;
                iv_del_photo = iv_del_photo_1;
            } else if (curSelectIndex == 2) {
                iv_add_photo = iv_add_photo_2;
                iv_del_photo = iv_del_photo_2;
            } else {
                iv_add_photo = iv_add_photo_3;
                iv_del_photo = iv_del_photo_3;
            }

            // The add image grows from the 64 icon size to the full 200 so the photo covers the
            // frame; processDelPhoto shrinks it back.
            RelativeLayout.LayoutParams params_iv_add_photo = (RelativeLayout.LayoutParams) iv_add_photo.getLayoutParams();
            params_iv_add_photo.width = UIUtils.getInstance(this).getWidth(200);
            params_iv_add_photo.height = UIUtils.getInstance(this).getWidth(200);

            // Setting the tag makes the next tap on this slot open the preview, and makes
            // processSubmit include this path.
            iv_add_photo.setTag(fileInfo.getLocalPath());

            // Loads the file with centre crop and rounded corners, showing the app icon until it
            // is ready.
            Glide.with(this)
                    .load(fileInfo.getLocalPath())
                    .centerCrop()
                    .placeholder(R.mipmap.icon)
                    .transform(new GlideRoundTransform())
                    .into(iv_add_photo);

            iv_del_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The slot index is stored first because the result arrives later through onActivityResult.
     * Dialog item 0 opens the camera and any other item opens the picker. The positive button is
     * labelled cancel and only dismisses.
     */
    private void processSelectPhoto(int index) {
        curSelectIndex = index;
        SelectDialog dialog = new SelectDialog(this);
        dialog.setTitle(getResources().getString(R.string.select_operation))
                .setPositive(getResources().getString(R.string.cancel))
                .setSingle(true)
                .setOnClickListener(new SelectDialog.OnClickListener() {

                    @Override
                    public void onClick(int which) {
                        // The dialog is closed before the camera or picker screen is started.
                        dialog.dismiss();
                        if (which == 0) {
                            openCamera();
                        } else {
                            selectPhoto();
                        }
                    }

                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Path the camera was told to write to. A camera result is read from this field rather than
     * from the returned intent, and it is kept across recreation by onSaveInstanceState.
     */
    private String cameraImgPath;

    /**
     * Starts an image capture that writes straight into a new file, whose path is kept in
     * cameraImgPath.
     */
    private void openCamera() {
        // 使用隐式意图拍照
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // 创建照片名称及临时文件
        cameraImgPath = MyApplication.path + File.separator + "Image" + File.separator + System.currentTimeMillis() + ".png";
        File file = new File(cameraImgPath);
        // mkdirs creates the whole path, including the final name, as directories. The delete
        // below then removes that last empty directory, so only the parent folders remain for the
        // camera to write into.
        file.mkdirs(); // 创建文件所在的目录
        if (file.exists()) {  // 判断文件是否存在
            file.delete();  // 存在，则删除这个文件
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 处理FileProvider兼容问题
            // 获取 cameraTempUri
            Uri cameraTempUri = FileProvider.getUriForFile(getApplicationContext(), "com.caltatix.affairs.provider", file);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
        } else {  // 一般情况处理
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * Opens the system content picker limited to images. The result arrives with REQUEST_CODE_FILE
     * and carries a Uri in its data.
     */
    private void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    /**
     * Reverses handleMsg for the given slot. Index 1 and 2 map to their own slots, and any other
     * value maps to slot 3.
     */
    private void processDelPhoto(int index) {
        ImageView iv_add_photo = null;
        ImageView iv_del_photo = null;
        if (index == 1) {
            iv_add_photo = iv_add_photo_1;
            iv_del_photo = iv_del_photo_1;
        } else if (index == 2) {
            iv_add_photo = iv_add_photo_2;
            iv_del_photo = iv_del_photo_2;
        } else {
            iv_add_photo = iv_add_photo_3;
            iv_del_photo = iv_del_photo_3;
        }

        RelativeLayout.LayoutParams params_iv_add_photo = (RelativeLayout.LayoutParams) iv_add_photo.getLayoutParams();
        params_iv_add_photo.width = UIUtils.getInstance(this).getWidth(64);
        params_iv_add_photo.height = UIUtils.getInstance(this).getWidth(64);

        // Clearing the tag makes click treat the slot as empty again and keeps its path out of
        // processSubmit.
        iv_add_photo.setTag(null);
        Glide.with(this)
                .load(R.mipmap.add_photo)
                .centerCrop()
                .transform(new GlideRoundTransform())
                .into(iv_add_photo);

        // The delete icon is hidden because the slot is empty again.
        iv_del_photo.setVisibility(View.GONE);
    }

    /**
     * Opens ImagePreviewActivity with the photo path under the extra key keyPreviewPath.
     */
    private void previewImage(String pathImage) {
        Intent it = new Intent();
        it.putExtra("keyPreviewPath", pathImage);
        it.setClass(this, ImagePreviewActivity.class);
        startActivity(it);
    }

    /**
     * The camera or gallery may be in front long enough for the system to destroy this screen;
     * the slot and the camera file are kept so that the result still lands where it was meant.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImgPath", cameraImgPath);
        outState.putInt("curSelectIndex", curSelectIndex);
    }

    /**
     * getInt falls back to the current curSelectIndex when the key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
        curSelectIndex = savedInstanceState.getInt("curSelectIndex", curSelectIndex);
    }

    /**
     * Only a successful camera or picker result is handled. A cancelled result or another request
     * code leaves the slot unchanged. The update is posted to the handler, and handleMsg applies
     * it using curSelectIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (((requestCode == REQUEST_CODE_FILE) || (requestCode == REQUEST_CODE_CAMERA)) && resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == REQUEST_CODE_CAMERA) {  // 打开相机拍照
                // For the camera the path is the file named in openCamera, which the capture app
                // has written to.
                path = cameraImgPath;
            } else if (requestCode == REQUEST_CODE_FILE) {  // 选择图片
                // For the picker, FileChooseUtils turns the returned Uri into a file path.
                Uri uri = data.getData();
                path = FileChooseUtils.getChooseFileResultPath(this, uri);
            }
            // Name and type are filled as well, but handleMsg uses only the local path.
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(FileChooseUtils.getName(path));
            fileInfo.setLocalPath(path);
            fileInfo.setType(FileChooseUtils.getFileType(path));
            Message msg = new Message();
            msg.what = MSG_REFRESH_SELECT_PHOTO;
            msg.obj = fileInfo;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends the order only when device name, location and repair content are all non-empty.
     * Otherwise it shows the repair_sumbit_tip toast and returns without a request.
     */
    private void processSubmit() {
        if (TextUtils.isEmpty(tv_device_name_tip.getText().toString()) ||
                TextUtils.isEmpty(tv_device_location_tip.getText().toString()) ||
                TextUtils.isEmpty(et_repair_content.getText().toString())) {
            ToastUtils.showShort(R.string.repair_sumbit_tip);
            return;
        }
        // The server call gets device name, location, content, the user id and the photo slots'
        // paths joined by commas. The repair degree, reporter, contact and phone fields on screen
        // are not passed.
        StringBuilder photos = new StringBuilder();
        // Slots are read in order 1 to 3 and a comma goes only before later entries. Slots 1 and 3
        // holding a.png and c.png give "a.png,c.png", and no photos gives an empty string.
        for (ImageView iv_add_photo : new ImageView[]{iv_add_photo_1, iv_add_photo_2, iv_add_photo_3}) {
            if (iv_add_photo.getTag() != null) {
                photos.append(photos.length() > 0 ? "," : "").append(iv_add_photo.getTag());
            }
        }
        OperationHttp.addRepair(tv_device_name_tip.getText().toString(),
                tv_device_location_tip.getText().toString(),
                et_repair_content.getText().toString(),
                MyApplication.me.getUserId(),
                photos.toString(),
                new HttpResponseListener<String>() {
                    // The server's message is shown, then the screen closes.
                    @Override
                    public void success(BaseResponse<String> data) {
                        String msg = data.getMsg();
                        toast(msg);
                        finish();
                    }

                    // On failure the message is shown and the screen stays open with its inputs,
                    // so the user can submit again.
                    @Override
                    public void fail(String msg) {
                        toast(msg);
                    }
                }
        );
    }
}
