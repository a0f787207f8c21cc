/*
 * Collects a repair description and up to five photos, one per fixed slot, each slot built from a
 * root box, a clickable frame, an image and a delete icon. Tapping an empty frame stores its
 * number in curSelectIndex and offers camera or gallery. The chosen result comes back through
 * onActivityResult, is wrapped in a FileInfo and posted as a message that handleMsg uses to show
 * the picture in that slot. Each image's tag holds its slot's state: a path once filled, null when
 * empty. So a later tap previews, and the delete icon resets it; submitting only requires
 * non-empty text.
 */
package com.caltatix.affairs.operation.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseEventActivity;
import com.caltatix.affairs.common.activity.ImagePreviewActivity;
import com.caltatix.affairs.common.dialog.SelectDialog;
import com.caltatix.affairs.common.util.FileChooseUtils;
import com.caltatix.affairs.common.util.GlideRoundTransform;
import com.caltatix.affairs.meeting.mode.FileInfo;
import com.caltatix.affairs.util.UIUtils;
import com.caltatix.affairs.util.ViewUtil;

import java.io.File;

public class OrderProcessActivity extends BaseEventActivity {
    /**
     * what-code of the message that onActivityResult posts and handleMsg matches to fill a photo
     * slot.
     */
    private static final int MSG_REFRESH_SELECT_PHOTO = 1001;

    /**
     * Request codes tell onActivityResult whether a result came from the gallery picker or from
     * the camera.
     */
    private static final int REQUEST_CODE_FILE = 101;
    private static final int REQUEST_CODE_CAMERA = 102;

    private EditText et_repair_content;
    /**
     * Each add-photo image's tag is its slot's only record of a chosen picture: the local path
     * string once filled, null while empty.
     */
    private ImageView iv_add_photo_1, iv_del_photo_1;
    private ImageView iv_add_photo_2, iv_del_photo_2;
    private ImageView iv_add_photo_3, iv_del_photo_3;
    private ImageView iv_add_photo_4, iv_del_photo_4;
    private ImageView iv_add_photo_5, iv_del_photo_5;
    /**
     * Slot number from 1 to 5 that the next picker result fills. It is written by
     * processSelectPhoto before the dialog opens and read later by handleMsg, so it must not
     * change while a picker is in front.
     */
    private int curSelectIndex = 1;

    // 本次拍摄图片路径
    private String cameraImgPath;

    @Override
    protected void initView() {
        View rl_content_layout = findViewById(R.id.rl_content_layout);
        ViewUtil.setViewLayoutParam(rl_content_layout, MATCH_PARENT, WRAP_CONTENT, 0, 100, 0, 0);

        TextView tv_repair_content = findViewById(R.id.tv_repair_content);
        ViewUtil.setViewLinearLayoutParam(tv_repair_content, WRAP_CONTENT, 84, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_repair_content, 30);
        // Html.fromHtml appends a red asterisk to the label, marking the description as the one
        // field processSubmit insists on.
        tv_repair_content.setText(Html.fromHtml(getString(R.string.repair_content) + "<font color='#ff0404'>*</font>"));

        et_repair_content = findViewById(R.id.et_repair_content);
        ViewUtil.setViewLinearLayoutParam(et_repair_content, MATCH_PARENT, 160, 20, 20, 20, 20);
        ViewUtil.setViewPadding(et_repair_content, 30, 30, 30, 30);
        ViewUtil.setTextSize(et_repair_content, 30);

        TextView tv_add_photo = findViewById(R.id.tv_add_photo);
        ViewUtil.setViewLinearLayoutParam(tv_add_photo, MATCH_PARENT, 84, 0, 0, 20, 20);
        ViewUtil.setTextSize(tv_add_photo, 30);
        // The photo tip string is appended in grey after the photo label.
        tv_add_photo.setText(Html.fromHtml(getString(R.string.repair_photo) + "<font color='#999999'>" + getString(R.string.repair_photo_tip) + "</font>"));

        View view;
        view = findViewById(R.id.rl_add_photo);
        ViewUtil.setViewLinearLayoutParam(view, MATCH_PARENT, WRAP_CONTENT, 20, 20, 20, 20);

        RelativeLayout.LayoutParams params;

        // Each of the five slots is sized the same way: a 200-square root, a 180-square frame, a
        // 64-square add icon and a 40-square delete icon, all through getWidth so they scale
        // alike.
        RelativeLayout rl_add_photo_root = findViewById(R.id.rl_add_photo_1_root);
        params = (RelativeLayout.LayoutParams) rl_add_photo_root.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(200);
        params.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_1 = findViewById(R.id.rl_add_photo_1);
        params = (RelativeLayout.LayoutParams) rl_add_photo_1.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(180);
        params.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_1 = findViewById(R.id.iv_add_photo_1);
        params = (RelativeLayout.LayoutParams) iv_add_photo_1.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);

        // The frame, not the image, receives clicks, so the whole 180 area acts as the tap target
        // for picking or previewing.
        addOnClickListener(rl_add_photo_1);

        iv_del_photo_1 = findViewById(R.id.iv_del_photo_1);
        params = (RelativeLayout.LayoutParams) iv_del_photo_1.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(40);
        params.height = UIUtils.getInstance(this).getWidth(40);

        addOnClickListener(iv_del_photo_1);

        rl_add_photo_root = findViewById(R.id.rl_add_photo_2_root);
        params = (RelativeLayout.LayoutParams) rl_add_photo_root.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(200);
        params.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_2 = findViewById(R.id.rl_add_photo_2);
        params = (RelativeLayout.LayoutParams) rl_add_photo_2.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(180);
        params.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_2 = findViewById(R.id.iv_add_photo_2);
        params = (RelativeLayout.LayoutParams) iv_add_photo_2.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);

        addOnClickListener(rl_add_photo_2);

        iv_del_photo_2 = findViewById(R.id.iv_del_photo_2);
        params = (RelativeLayout.LayoutParams) iv_del_photo_2.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(40);
        params.height = UIUtils.getInstance(this).getWidth(40);

        addOnClickListener(iv_del_photo_2);

        rl_add_photo_root = findViewById(R.id.rl_add_photo_3_root);
        params = (RelativeLayout.LayoutParams) rl_add_photo_root.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(200);
        params.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_3 = findViewById(R.id.rl_add_photo_3);
        params = (RelativeLayout.LayoutParams) rl_add_photo_3.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(180);
        params.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_3 = findViewById(R.id.iv_add_photo_3);
        params = (RelativeLayout.LayoutParams) iv_add_photo_3.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);

        addOnClickListener(rl_add_photo_3);

        iv_del_photo_3 = findViewById(R.id.iv_del_photo_3);
        params = (RelativeLayout.LayoutParams) iv_del_photo_3.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(40);
        params.height = UIUtils.getInstance(this).getWidth(40);

        addOnClickListener(iv_del_photo_3);

        rl_add_photo_root = findViewById(R.id.rl_add_photo_4_root);
        params = (RelativeLayout.LayoutParams) rl_add_photo_root.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(200);
        params.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_4 = findViewById(R.id.rl_add_photo_4);
        params = (RelativeLayout.LayoutParams) rl_add_photo_4.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(180);
        params.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_4 = findViewById(R.id.iv_add_photo_4);
        params = (RelativeLayout.LayoutParams) iv_add_photo_4.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);

        addOnClickListener(rl_add_photo_4);

        iv_del_photo_4 = findViewById(R.id.iv_del_photo_4);
        params = (RelativeLayout.LayoutParams) iv_del_photo_4.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(40);
        params.height = UIUtils.getInstance(this).getWidth(40);

        addOnClickListener(iv_del_photo_4);

        rl_add_photo_root = findViewById(R.id.rl_add_photo_5_root);
        params = (RelativeLayout.LayoutParams) rl_add_photo_root.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(200);
        params.height = UIUtils.getInstance(this).getWidth(200);

        RelativeLayout rl_add_photo_5 = findViewById(R.id.rl_add_photo_5);
        params = (RelativeLayout.LayoutParams) rl_add_photo_5.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(180);
        params.height = UIUtils.getInstance(this).getWidth(180);

        iv_add_photo_5 = findViewById(R.id.iv_add_photo_5);
        params = (RelativeLayout.LayoutParams) iv_add_photo_5.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);

        addOnClickListener(rl_add_photo_5);

        iv_del_photo_5 = findViewById(R.id.iv_del_photo_5);
        params = (RelativeLayout.LayoutParams) iv_del_photo_5.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(40);
        params.height = UIUtils.getInstance(this).getWidth(40);

        addOnClickListener(iv_del_photo_5);

        Button btn_submit = findViewById(R.id.btn_submit);
        ViewUtil.setViewLayoutParam(btn_submit, MATCH_PARENT, 85, 60, 0, 40, 40);
        ViewUtil.setTextSize(btn_submit, 32);
        addOnClickListener(btn_submit);
    }

    @Override
    protected void click(View v) {
        // Frame clicks pick or preview depending on the slot's tag, delete-icon clicks clear the
        // slot, and the submit button validates the text.
        switch (v.getId()) {
            case R.id.btn_submit:
                processSubmit();
                break;
            case R.id.iv_del_photo_1:
                processDelPhoto(1);
                break;
            case R.id.iv_del_photo_2:
                processDelPhoto(2);
                break;
            case R.id.rl_add_photo_1:
                // A non-null tag means handleMsg already filled this slot, so the tap opens a
                // preview of that path instead of a new picker.
                if (iv_add_photo_1.getTag() != null) {
                    String path = (String) iv_add_photo_1.getTag();
                    previewImage(path);
                } else {
                    processSelectPhoto(1);
                }
                break;
            case R.id.iv_del_photo_3:
                processDelPhoto(3);
                break;
            case R.id.rl_add_photo_2:
                if (iv_add_photo_2.getTag() != null) {
                    String path = (String) iv_add_photo_2.getTag();
                    previewImage(path);
                } else {
                    processSelectPhoto(2);
                }
                break;
            case R.id.iv_del_photo_4:
                processDelPhoto(4);
                break;
            case R.id.rl_add_photo_3:
                if (iv_add_photo_3.getTag() != null) {
                    String path = (String) iv_add_photo_3.getTag();
                    previewImage(path);
                } else {
                    processSelectPhoto(3);
                }
                break;
            case R.id.iv_del_photo_5:
                processDelPhoto(5);
                break;
            case R.id.rl_add_photo_4:
                if (iv_add_photo_4.getTag() != null) {
                    String path = (String) iv_add_photo_4.getTag();
                    previewImage(path);
                } else {
                    processSelectPhoto(4);
                }
                break;
            case R.id.rl_add_photo_5:
                if (iv_add_photo_5.getTag() != null) {
                    String path = (String) iv_add_photo_5.getTag();
                    previewImage(path);
                } else {
                    processSelectPhoto(5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String title() {
        return getString(R.string.order_process);
    }

    /**
     * Picks the slot's views from curSelectIndex, enlarges the image from the 64 icon size to 200,
     * records the path in the tag and loads the file into it. For example, after tapping slot 3
     * and choosing a photo, iv_add_photo_3 gets the path and iv_del_photo_3 becomes visible.
     */
    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == MSG_REFRESH_SELECT_PHOTO) {
            FileInfo fileInfo = (FileInfo) msg.obj;
            ImageView imageView = iv_add_photo_1;
            ImageView ivDelPhoto = iv_del_photo_1;
            if (curSelectIndex == 1) {
                imageView = iv_add_photo_1;
                ivDelPhoto = iv_del_photo_1;
            } else if (curSelectIndex == 2) {
                imageView = iv_add_photo_2;
                ivDelPhoto = iv_del_photo_2;
            } else if (curSelectIndex == 3) {
                imageView = iv_add_photo_3;
                ivDelPhoto = iv_del_photo_3;
            } else if (curSelectIndex == 4) {
                imageView = iv_add_photo_4;
                ivDelPhoto = iv_del_photo_4;
            } else {
                imageView = iv_add_photo_5;
                ivDelPhoto = iv_del_photo_5;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = UIUtils.getInstance(this).getWidth(200);
            params.height = UIUtils.getInstance(this).getWidth(200);
            // The tag is set before Glide starts loading, so a tap during loading already previews
            // rather than re-picking.
            imageView.setTag(fileInfo.getLocalPath());
            // The picture is centre-cropped and then passed through GlideRoundTransform, with
            // R.mipmap.icon shown until it loads.
            Glide.with(this)
                    .load(fileInfo.getLocalPath())
                    .centerCrop()
                    .placeholder(R.mipmap.icon)
                    .transform(new GlideRoundTransform())
                    .into(imageView);
            ivDelPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_process;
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
     * The slot index is stored before the dialog opens because the result arrives later in a
     * separate callback. Item 0 opens the camera and any other item opens the gallery, while the
     * positive button, labelled cancel, and the negative button only dismiss.
     */
    private void processSelectPhoto(int index) {
        curSelectIndex = index;
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.setTitle(getResources().getString(R.string.select_operation));
        selectDialog.setPositive(getResources().getString(R.string.cancel));
        selectDialog.setSingle(true).setOnClickListener(new SelectDialog.OnClickListener() {
            @Override
            public void onClick(int which) {
                selectDialog.dismiss();
                if (which == 0) {
                    openCamera();
                } else {
                    selectPhoto();
                }
            }

            @Override
            public void onPositiveClick() {
                selectDialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    private void openCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The file name uses the current time in milliseconds under an Image folder of
        // MyApplication.path, giving each capture its own file.
        cameraImgPath = MyApplication.path + File.separator + "Image" + File.separator + System.currentTimeMillis() + ".png";
        File out = new File(cameraImgPath);
        // mkdirs on the file path itself creates every parent folder and also a folder named like
        // the image. Deleting that last empty folder leaves the parents in place for the camera to
        // write into.
        out.mkdirs();
        if (out.exists()) {
            out.delete();
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.caltatix.affairs.provider", out);
        } else {
            uri = Uri.fromFile(out);
        }

        // With EXTRA_OUTPUT set, the camera writes the full image to this URI, which is why
        // onActivityResult reads the path from cameraImgPath instead of from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void selectPhoto() {
        // ACTION_GET_CONTENT with an image MIME type lets the user choose an existing image from
        // any app that offers one.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    /**
     * Returns a slot to its empty look: the image shrinks back to 64, shows the add_photo icon,
     * loses its tag so the next tap picks again, and the delete icon is hidden. Any index other
     * than 1 to 4 is treated as slot 5.
     */
    private void processDelPhoto(int index) {
        ImageView imageView = iv_add_photo_1;
        ImageView ivDelPhoto = iv_del_photo_1;
        if (index == 1) {
            imageView = iv_add_photo_1;
            ivDelPhoto = iv_del_photo_1;
        } else if (index == 2) {
            imageView = iv_add_photo_2;
            ivDelPhoto = iv_del_photo_2;
        } else {
            if (index == 3) {
                imageView = iv_add_photo_3;
                ivDelPhoto = iv_del_photo_3;
            } else if (index == 4) {
                imageView = iv_add_photo_4;
                ivDelPhoto = iv_del_photo_4;
            } else {
                imageView = iv_add_photo_5;
                ivDelPhoto = iv_del_photo_5;
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = UIUtils.getInstance(this).getWidth(64);
        params.height = UIUtils.getInstance(this).getWidth(64);
        imageView.setTag(null);
        Glide.with(this)
                .load(R.mipmap.add_photo)
                .centerCrop()
                .transform(new GlideRoundTransform())
                .into(imageView);
        ivDelPhoto.setVisibility(View.GONE);
    }

    private void previewImage(String path) {
        Intent intent = new Intent();
        // ImagePreviewActivity receives the path under the key keyPreviewPath.
        intent.putExtra("keyPreviewPath", path);
        intent.setClass(this, ImagePreviewActivity.class);
        startActivity(intent);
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

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
        // If the key is absent, the current value is kept as the default instead of being reset to
        // 0.
        curSelectIndex = savedInstanceState.getInt("curSelectIndex", curSelectIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and unrelated request codes, leave every slot unchanged.
        if ((requestCode == REQUEST_CODE_FILE || requestCode == REQUEST_CODE_CAMERA) && resultCode == RESULT_OK) {
            String filePath = null;
            // 获取拍摄图片路径
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera returns no path of its own, so the path chosen in openCamera,
                // possibly restored after recreation, is used.
                filePath = cameraImgPath;
            } else if (requestCode == REQUEST_CODE_FILE) {
                // For the gallery, the returned intent's data URI is turned into a file path by
                // FileChooseUtils.
                Uri uri = data.getData();
                filePath = FileChooseUtils.getChooseFileResultPath(this, uri);
            }
            // Name and type are derived from the same path through FileChooseUtils; handleMsg uses
            // only the local path.
            FileInfo fileInfo = new FileInfo();
            fileInfo.setName(FileChooseUtils.getName(filePath));
            fileInfo.setLocalPath(filePath);
            fileInfo.setType(FileChooseUtils.getFileType(filePath));
            // The FileInfo is posted to the handler with the code handleMsg checks for, rather
            // than being applied to the views here.
            Message message = new Message();
            message.what = MSG_REFRESH_SELECT_PHOTO;
            message.obj = fileInfo;
            handler.sendMessage(message);
        }
    }

    private void processSubmit() {
        // TextUtils.isEmpty only rejects an empty string, so a description of spaces passes;
        // photos are not required for submission.
        if (TextUtils.isEmpty(et_repair_content.getText().toString())) {
            ToastUtils.showShort(R.string.repair_sumbit_tip);
        } else {
            // A non-empty description closes the screen.
            finish();
        }
    }
}
