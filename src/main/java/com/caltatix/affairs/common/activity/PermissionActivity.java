/*
 * Launch step that checks storage, camera and, on API 33 and above, notification permissions, then
 * asks only for those not yet granted. Control reaches toLogin either straight from onCreate, when
 * nothing is missing, or from onRequestPermissionsResult after the system prompt, whatever the
 * user answered. toLogin forwards the launching intent's extras and finishes this screen.
 */
package com.caltatix.affairs.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caltatix.affairs.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时申请运行时权限（存储：日志与文件；相机：扫码与拍照；通知：推送消息），
 * 然后打开登录页，原样带上 "message_info"。
 */
public class PermissionActivity extends Activity {
    /**
     * Request code for the single requestPermissions call; onRequestPermissionsResult does not
     * compare it.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices never ask
        // for it.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With everything already granted no prompt appears and login opens at once.
        if (denied.isEmpty()) {
            toLogin();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拒绝的权限只影响对应功能，登录照常进行
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Both array lengths bound the loop because a cancelled request delivers empty arrays;
            // each result is only logged and changes nothing.
            MyLog.d("权限 " + permissions[i] + " = " + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
        toLogin();
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // getExtras returns null when the intent carries none, so nothing is copied in that case.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes this screen off the back stack, so pressing back on login does not come
        // back here.
        finish();
    }
}
