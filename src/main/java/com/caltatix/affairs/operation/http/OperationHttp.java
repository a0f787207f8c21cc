/*
 * Static request helpers for repair, inspection, meeting, cleaning, banquet-setup and goods lists,
 * plus adding a repair. Each builds either a JSON body or an optional query map and passes it,
 * with the caller's listener, to the inherited get or post. The listener's type parameter names
 * the row type of the response, which lets OrderListFragment use one listener class for all five
 * order lists. The list methods differ only in path and row type and keep no state, so they can be
 * called in any order.
 */
package com.caltatix.affairs.operation.http;

import android.text.TextUtils;

import com.caltatix.affairs.common.http.CommonHttp;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.operation.mode.CleaningOrder;
import com.caltatix.affairs.operation.mode.InspectionOrder;
import com.caltatix.affairs.operation.mode.PlaceOrder;
import com.caltatix.affairs.operation.mode.RepairOrder;
import com.caltatix.affairs.operation.mode.ServerOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运维及服务相关Http接口
 */
public class OperationHttp extends CommonHttp {

    /**
     * 新增设施维修
     */
    public static void addRepair(String repairType, String repairLocation, String repairContent, int repairUserId,
                                 String repairImg, HttpResponseListener<String> listener){
        // Every new repair is sent with evaluated fixed at 0; on a JSONException the trace is only
        // printed, post is skipped and the listener gets no callback.
        try {
            JSONObject body = new JSONObject();
            body.put("repairType", repairType);
            body.put("repairLocation", repairLocation);
            body.put("repairContent", repairContent);
            body.put("repairUserId", repairUserId);
            body.put("repairImg", repairImg);
            body.put("evaluated", 0);
            post("dvc/repair", body,listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询设施维修列表
     */
    public static void getRepairList(String status,HttpResponseListener<RepairOrder> listener){
        // A null or empty status builds no map and null is passed, so the request carries no
        // status filter; the other list methods below follow the same rule.
        Map<String,String> params = null;
        if(!TextUtils.isEmpty(status)){
            params = new HashMap<>();
            params.put("status",status);
        }
        get("dvc/repair/list",params,listener);
    }

    /**
     * 查询设备巡检列表
     */
    public static void getInspectionList(String status, HttpResponseListener<InspectionOrder> listener){
        Map<String,String> params = null;
        if(!TextUtils.isEmpty(status)){
            params = new HashMap<>();
            params.put("status",status);
        }
        get("dvc/inspection/list",params,listener);
    }

    /**
     * 查询会务列表
     */
    public static void getServeOrderList(String status, HttpResponseListener<ServerOrder> listener){
        Map<String,String> params = null;
        if(!TextUtils.isEmpty(status)){
            params = new HashMap<>();
            params.put("status",status);
        }
        get("mtsv/order/list",params,listener);
    }

    /**
     * 查询清洁列表
     */
    public static void getCleaningList(String status, HttpResponseListener<CleaningOrder> listener){
        Map<String,String> params = null;
        if(!TextUtils.isEmpty(status)){
            params = new HashMap<>();
            params.put("status",status);
        }
        get("mtsv/cleaning/list",params,listener);
    }

    /**
     * 查询宴会摆台列表
     */
    public static void getPlaceList(String status, HttpResponseListener<PlaceOrder> listener){
        Map<String,String> params = null;
        if(!TextUtils.isEmpty(status)){
            params = new HashMap<>();
            params.put("status",status);
        }
        get("mtsv/place/list",params,listener);
    }

    /**
     * 查询物品列表
     */
    public static void getGoodsList(HttpResponseListener<PlaceOrder> listener){
        get("eam/goods/list",null,listener);
    }
}
