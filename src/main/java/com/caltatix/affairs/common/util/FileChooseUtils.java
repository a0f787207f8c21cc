/*
 * Turns the Uri of a chosen file into a readable local path, and gives file names, extensions, a
 * numeric file type and a way to open a file in another app. getChooseFileResultPath tries a file:
 * path first, then document providers and the MediaStore _data column. If no readable path comes
 * out, it copies the content into the cache directory. getFileType and openFile both work from the
 * lowercase extension that getExtension returns.
 */
package com.caltatix.affairs.common.util;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.caltatix.affairs.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 选择文件的结果 Uri 转成本地路径，以及文件名、文件类型、用其它应用打开文件。
 */
public class FileChooseUtils {

    /**
     * file: 直接取路径；文档/媒体库的 Uri 查出真实路径；查不到（或文件不可读）就把内容复制到缓存目录，返回副本路径。
     */
    public static String getChooseFileResultPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: Uris carry the path directly, and this branch returns before the readability check
        // below.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:rest", for example "primary:Download/a.pdf" or
                // "image:42"; split[0] is the type and split[1] the rest.
                String[] split = docId.split(":");
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // Only the primary volume is mapped: "primary:Download/a.pdf" becomes the
                    // external storage directory plus "/Download/a.pdf". Other volumes leave path
                    // null and go to the copy.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        path = Environment.getExternalStorageDirectory() + File.separator + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A Downloads id either carries the path after "raw:" or is a numeric row id
                    // looked up under public_downloads; any other form leaves path null.
                    if (docId.startsWith("raw:")) {
                        path = docId.substring(4);
                    } else if (TextUtils.isDigitsOnly(docId)) {
                        path = getDataColumn(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                    Uri contentUri = null;
                    // Only image, video and audio ids map to a MediaStore table; other types leave
                    // path null.
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null) {
                        // The part after the colon is the row _id, so "image:42" queries _id=42.
                        path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            MyLog.e("getChooseFileResultPath: " + e);
        }
        // A resolved path is returned only if the file exists and this app can read it; otherwise
        // the content is copied.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads the _data column of the first row. It returns null when there is no row, no such
        // column, or the query throws, and try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            MyLog.e("getDataColumn: " + e);
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        // The provider's display name becomes the name of the cache copy.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            MyLog.e("copyToCache: " + e);
        }
        if (TextUtils.isEmpty(name)) {
            // Without a display name, the current millisecond time is used; the copy then has no
            // extension, and getFileType returns 0 for it.
            name = System.currentTimeMillis() + "";
        }
        // A cache file with the same name is overwritten by the FileOutputStream below.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.e("copyToCache: " + e);
            return null;
        }
    }

    /**
     * 路径最后一个 "/" 之后的文件名。
     */
    public static String getName(String path) {
        if (path == null) {
            return null;
        }
        // "/a/b.pdf" gives "b.pdf"; with no "/", lastIndexOf returns -1 and the whole string is
        // returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String getExtension(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        // Lowercased with Locale.US so "DOCX" and "docx" both match getFileType's cases;
        // "/a/Report.DOCX" gives "docx".
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }

    /**
     * 文件类型（FileInfo.type）：1 WORD，2 PPT，3 EXCEL，4 PDF，5 TXT，6 图片，0 其它（按视频显示）。
     */
    public static int getFileType(String path) {
        // "photo.JPG" gives 6, and an unknown or missing extension gives 0.
        switch (getExtension(path)) {
            case "doc":
            case "docx":
                return 1;
            case "ppt":
            case "pptx":
                return 2;
            case "xls":
            case "xlsx":
                return 3;
            case "pdf":
                return 4;
            case "txt":
                return 5;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * 用能打开这种类型的应用打开文件；Android 7 及以上通过 FileProvider 授权。
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.caltatix.affairs.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLog.e("openFile: no app for " + mimeType);
        }
    }
}
