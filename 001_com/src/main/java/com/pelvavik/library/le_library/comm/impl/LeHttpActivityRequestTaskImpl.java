/*
 * Collects url, request and response-class triples in a list that is created on first use, then
 * posts each one through a single shared LeHttpHelper when request() runs, using the listener from
 * setRequestListener. The helper is built only on the first request() call that has queued
 * entries, with default options from setRequestOptions(null). Only the parallel mode sends
 * anything. Nothing in the shown code removes queued entries, so a second request() call posts
 * every entry again.
 */
package com.pelvavik.library.le_library.comm.impl;

import android.content.Context;

import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.interfaces.HttpActivityRequestTask;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：当activity中，有多个接口需要请求时，进行对接口并发处理
 */
public class LeHttpActivityRequestTaskImpl implements HttpActivityRequestTask {
    //并行（当前只有并行一种）
    public static final int REQUEST_MODE_PARALLEL=1;



    /**
     * Read only by request(); any value other than REQUEST_MODE_PARALLEL makes it send nothing.
     */
    private int requestTaskMode=REQUEST_MODE_PARALLEL;


    private Context context;
    private List<RequestObject> requestQueue;
    /**
     * Set through setRequestListener; each post is given this listener.
     */
    private RequestListener listener;

    private LeHttpHelper leHttpHelper;


    public LeHttpActivityRequestTaskImpl(Context context) {
        this.context=context;
    }

    /**
     * Holds one queued call's arguments until request() passes them to the helper.
     */
    private class RequestObject{
        String url;
        BaseRequest request;
        Class<?> responseClass;


    }

    @Override
    public void putRequest(String url, BaseRequest request, Class<?> responseClass) {
        RequestObject requestObject=new RequestObject();
        requestObject.url=url;
        requestObject.request=request;
        requestObject.responseClass=responseClass;
        if (requestQueue==null){
            requestQueue=new ArrayList<>();
        }
        requestQueue.add(requestObject);
    }


    @Override
    public void request() {
        // A null queue (putRequest never called) and an empty one both return before any helper is
        // built.
        if (requestQueue==null||requestQueue.isEmpty()){
            return;
        }
        //通用属性
        RequestOptions options = setRequestOptions(null);
        // Built once and reused, so options taken on later calls never reach the helper.
        if (leHttpHelper==null){
            leHttpHelper=new LeHttpHelper(context,options);
        }
        if (requestTaskMode==REQUEST_MODE_PARALLEL){
            for (RequestObject object : requestQueue) {
                requestWithData(object,listener);
            }
        }
    }


    private void requestWithData(RequestObject object, RequestListener listener){
        leHttpHelper.post(object.url,object.request,object.responseClass,listener);
    }
    /**
     * 设置公共属性
     */
    @Override
    public RequestOptions setRequestOptions(RequestOptions options) {
        // Null yields a new default RequestOptions; anything else is returned unchanged.
        return options==null?new RequestOptions():options;
    }

    @Override
    public void setTaskMode(int mode) {
        this.requestTaskMode=mode;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener=listener;
    }
}
