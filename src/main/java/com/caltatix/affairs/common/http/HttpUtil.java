/*
 * Sends HTTP requests with OkHttp against MyApplication.API_URL and turns the replies into
 * HttpResponseListener callbacks. get, post(String) and upload build a Request, add a Bearer
 * Authorization header when MyApplication.me holds a non-empty token, and hand it to call; the
 * other post overloads convert their body to a string and end in post(String). call enqueues the
 * request, logs the body, parses it into BaseResponse<T> using the type the listener reports, and
 * reports success or failure. foodLoginPost takes a full URL and sends no token.
 */
package com.caltatix.affairs.common.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.caltatix.affairs.MyApplication;
import com.caltatix.affairs.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtil {
    // Interfaces whose response data is not logged
    static List<String> apiList = new ArrayList<>();

    static {
        // Entries are matched by exact string equality against the apiName given to call, so a
        // name must match what the caller passes, without API_URL or a query string.
        apiList.add("meeting/meeting/lists");
    }


    /**
     * Builds the full URL from API_URL plus apiName and appends map entries as given, with no URL
     * encoding.
     */
    public static <T> void get(final String apiName, Map<String, String> map, final HttpResponseListener<T> listener) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String urlPath = MyApplication.API_URL + apiName;
        if (map != null && !map.isEmpty()) {
            boolean isFirst = true;
            // Example: apiName a/b with entries k1=v1 and k2=v2 gives API_URL + "a/b?k1=v1&k2=v2";
            // entry order follows the map's iteration order.
            for (Map.Entry entry : map.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (isFirst) {
                    isFirst = false;
                    urlPath += "?" + key + "=" + value;
                } else {
                    urlPath += "&" + key + "=" + value;
                }
            }
        }
        MyLog.e("Get请求：" + urlPath);
        Request request;
        // A Bearer header is sent only when a member is loaded and its token is non-empty;
        // otherwise the request goes out without authorization.
        if (MyApplication.me == null || TextUtils.isEmpty(MyApplication.me.getToken())) {
            request = new Request.Builder().url(urlPath).get().build();
        } else {
            request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + MyApplication.me.getToken())
                    .url(urlPath).get().build();
        }
        call(apiName, request, okHttpClient, listener);
    }

    /**
     * Posts to url as given, with no API_URL prefix and no Authorization header; apiName only
     * labels the log lines and is checked against apiList.
     */
    public static <T> void foodLoginPost(final String url, final String apiName, final Object body, final HttpResponseListener<T> listener) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String json = GsonUtils.toJson(body);
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.Companion.create(json, JSON);

        MyLog.e("Post请求：" + url + ", json: " + json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        call(apiName, request, okHttpClient, listener);
    }

    public static <T> void post(final String apiName, final Object body, final HttpResponseListener<T> listener) {
        // json has static type String, so the next call goes to the String overload rather than
        // back to this one.
        String json = GsonUtils.toJson(body);
        post(apiName, json, listener);
    }

    /**
     * jsonObject must not be null; toString() is called on it directly.
     */
    public static <T> void post(final String apiName, final JSONObject jsonObject, final HttpResponseListener<T> listener) {
        post(apiName, jsonObject.toString(), listener);
    }

    /**
     * The extra Accept, Content-Type and cache-control headers are added only together with a
     * token.
     */
    public static <T> void post(final String apiName, final String json, final HttpResponseListener<T> listener) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.Companion.create(json, JSON);
        String urlPath = MyApplication.API_URL + apiName;
        // The body may carry a password, so it is kept out of the log
        MyLog.e("Post请求：" + urlPath);
        Request request;
        if (MyApplication.me == null || TextUtils.isEmpty(MyApplication.me.getToken())) {
            request = new Request.Builder().url(urlPath).post(requestBody).build();
        } else {
            request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + MyApplication.me.getToken())
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("cache-control", "no-cache")
                    .url(urlPath).post(requestBody).build();
        }
        call(apiName, request, okHttpClient, listener);
    }

    /**
     * multipart 表单上传：文件内容放在 "file"，它所属消息的 id 放在 "msgId"
     */
    public static <T> void upload(final String apiName, String path, String msgId, final HttpResponseListener<T> listener) {
        File file = new File(path);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("msgId", msgId)
                .addFormDataPart("file", file.getName(), RequestBody.Companion.create(file, MediaType.Companion.parse("application/octet-stream")))
                .build();
        // Same token rule as get and post; like the other requests here, the upload gets its own
        // new OkHttpClient.
        Request.Builder builder = new Request.Builder().url(MyApplication.API_URL + apiName).post(requestBody);
        if (MyApplication.me != null && !TextUtils.isEmpty(MyApplication.me.getToken())) {
            builder.addHeader("Authorization", "Bearer " + MyApplication.me.getToken());
        }
        call(apiName, builder.build(), new OkHttpClient(), listener);
    }

    /**
     * Enqueues the request asynchronously; OkHttp runs both callbacks on its own background
     * thread, so a listener that touches views must switch to the main thread.
     */
    private static <T> void call(final String apiName, Request request, OkHttpClient okHttpClient, final HttpResponseListener<T> listener) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and timeouts land here; the message passed to fail may be null.
                MyLog.e("接口【" + apiName + "】异常：" + e.getMessage());
                if (listener != null) {
                    listener.fail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                try {
                    // The body can be read only once, so the same string serves both logging and
                    // parsing.
                    String result = resp.body().string();
                    if (!apiList.contains(apiName)) {
                        // Long bodies are logged in pieces of 2500 characters with the rest in one
                        // last piece: 6000 characters log as 2500, 2500 and 1000; exactly 5000 log
                        // as two pieces of 2500; 3000 log as 2500 and 500.
                        if (result.length() > 5000) {
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据1 = " + result.substring(0, 2500));
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据2 = " + result.substring(2500, 5000));
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据3 = " + result.substring(5000));
                        } else if (result.length() > 2500) {
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据1 = " + result.substring(0, 2500));
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据2 = " + result.substring(2500));
                        } else {
                            MyLog.d("接口【" + apiName + "】调用成功，响应数据 = " + result);
                        }
                    }
                    if (listener == null) {
                        return;
                    }
                    // Success needs both an HTTP 2xx status and a body code of 200 or 0; a 2xx
                    // reply with any other code passes the body's msg to fail.
                    if (resp.isSuccessful()) {
                        // listener.getType() supplies T, so Gson parses the body into
                        // BaseResponse<T> with the concrete data type.
                        BaseResponse<T> response = GsonUtils.fromJson(result, GsonUtils.getType(BaseResponse.class, listener.getType()));
                        if (response.getCode() == 200 || response.getCode() == 0) {
                            listener.success(response);
                        } else {
                            listener.fail(response.getMsg());
                        }
                    } else {
                        MyLog.e("接口【" + apiName + "】调用失败。" + resp);
                        listener.fail(resp.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.fail(e.getMessage());
                    }
                }
            }
        });
    }
}
