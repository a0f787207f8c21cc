/*
 * Generic envelope that API responses are parsed into; callers check code and msg, then read
 * either data or rows.
 */
package com.caltatix.affairs.common.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口统一返回：{"code":200,"msg":"...","data":{...}} 或 {"code":200,"msg":"...","rows":[...]}
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private List<T> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * 没有 rows 时返回空列表
     */
    public List<T> getRows() {
        // A missing rows is replaced once with an empty list and kept, so callers can loop without
        // a null check.
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return rows;
    }
}
