/*
 * Static helpers for the status bar height, a connectivity check and percent-encoding of download
 * URLs.
 */
package com.caltatix.affairs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the check turns
        // that into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否有已连接的网络
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 转换下载地址：空格和非 ASCII 字符（如中文文件名）按 UTF-8 编码成 %XX，其余字符（含 :/?&=#%）不变
     */
    public static String transformStyle(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Walks by code point, so a character outside the basic plane reaches the encoder as one
        // unit, both of its chars together.
        while (i < url.length()) {
            int codePoint = url.codePointAt(i);
            int count = Character.charCount(codePoint);
            if (codePoint == ' ') {
                // The space is written as %20 by hand because URLEncoder would turn it into "+".
                sb.append("%20");
            } else if (codePoint > ' ' && codePoint < 127) {
                sb.append((char) codePoint);
            } else {
                // Control characters, DEL and everything above ASCII go through URLEncoder, so "中"
                // becomes "%E4%B8%AD".
                sb.append(URLEncoder.encode(url.substring(i, i + count), Constant.ENCODING_UTF_8));
            }
            i += count;
        }
        return sb.toString();
    }
}
