/*
 * Base for request callbacks that HttpUtil completes with success, holding the parsed
 * BaseResponse, or with fail and a message.
 */
package com.caltatix.affairs.common.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpResponseListener<T> {

    public abstract void success(BaseResponse<T> baseResponse);

    public abstract void fail(String message);

    /**
     * Reads T from the subclass's generic superclass, so a listener must directly extend this
     * class with a concrete type, as an anonymous new HttpResponseListener<Person>() does;
     * otherwise the cast fails or T stays unresolved.
     */
    public Type getType() {
        Type genType = getClazz().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        return params[0];
    }

    public Class getClazz() {
        return getClass();
    }
}
