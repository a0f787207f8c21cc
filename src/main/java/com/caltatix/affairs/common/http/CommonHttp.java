/*
 * Builds request bodies for the app's auth, push-binding, message and upload endpoints and sends
 * them through HttpUtil. The get and post helpers each start a new Thread that calls HttpUtil,
 * which builds the request and enqueues it on OkHttp, so results reach the listener on an OkHttp
 * thread rather than the caller's thread. fileUpload and foodLogin call HttpUtil directly on the
 * calling thread. A JSONException, or in foodLogin any exception while building the body, is only
 * printed, and the listener is then never called.
 */
package com.caltatix.affairs.common.http;

import com.caltatix.affairs.common.mode.FootLoginInfo;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.util.RSAUtil;
import com.caltatix.affairs.meeting.http.SendVerifyResponse;
import com.caltatix.affairs.meeting.mode.MessageInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHttp {

    /**
     * 获取验证码
     */
    public static void sendVerify(String phone, HttpResponseListener<SendVerifyResponse> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", phone);
            // A JSONObject argument picks the JSONObject overload of post, so HttpUtil sends
            // jsonObject.toString() rather than a Gson rendering of the object.
            post("auth/sendSmsCode", jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public static void login(String phone, String verify, HttpResponseListener<Person> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", phone);
            // The verify value goes out under the password key.
            jsonObject.put("password", verify);
            post("system/user/appLogin", jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 扫码登录
     */
    public static void codeLogin(String code, String userId, HttpResponseListener<Person> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qrCode", code);
            jsonObject.put("userId", userId);
            post("auth/scanqrCode", jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定极光推送ID
     */
    public static void bindRegistrationId(String memberId, String JPushRegistrationId, HttpResponseListener<String> listener) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jpushPlatform", 1);
            jsonObject.put("userId", memberId);
            jsonObject.put("jpushRegId", JPushRegistrationId);
            post("system/user/jpush/bind", jsonObject, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前登录人的全部消息列表
     */
    public static void getMessageList(HttpResponseListener<MessageInfo> listener) {
        get("system/message/list", null, listener);
    }

    /**
     * 上传文件：文件内容和 msgId 以 multipart 表单发出。在调用线程交给 HttpUtil，文件到 OkHttp 发送时才读。
     */
    public static void fileUpload(String path, String msgId, HttpResponseListener<String> listener) {
        HttpUtil.upload("file/upload", path, msgId, listener);
    }

    /**
     * map may be null, as getMessageList passes, which sends the URL with no query string.
     */
    protected static <T> void get(String apiName, Map<String, String> map, HttpResponseListener<T> listener) {
        // Each call starts a new thread only to build the request; the thread ends once HttpUtil
        // has enqueued it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.get(apiName, map, listener);
            }
        }).start();
    }

    protected static <T> void post(String apiName, JSONObject jsonObject, HttpResponseListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post(apiName, jsonObject, listener);
            }
        }).start();
    }

    /**
     * Used for any other body type; HttpUtil turns it into JSON with Gson.
     */
    protected static <T> void post(String apiName, Object object, HttpResponseListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post(apiName, object, listener);
            }
        }).start();
    }

    /**
     * fq 登录
     */

    public static void foodLogin(String path, String phone, HttpResponseListener<FootLoginInfo> listener) {

        try {
            FootLoginRequest request = new FootLoginRequest();
            // The phone number is RSA-encrypted by RSAUtil and sent as encryptNo; path must be a
            // full URL, and the string foodLogin only names the call in logs.
            request.setEncryptNo(RSAUtil.getEncryptString(phone));
            HttpUtil.foodLoginPost(path, "foodLogin", request, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMessage(HttpResponseListener<String> listener) {
        get("system/user/jpush", null, listener);
    }
}
