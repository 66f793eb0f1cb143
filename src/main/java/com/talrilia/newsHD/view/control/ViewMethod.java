package com.talrilia.newsHD.view.control;

import java.util.HashMap;

/**
 * Setup steps of a view control; VideoView calls initView before setViewProperty, then sends its
 * first request.
 */
public interface ViewMethod
{
    /**
     * init view
     * 
     * @param tempViewHashMapObj
     */
    public void initView(HashMap<String, Object> tempViewHashMapObj);

    /**
     * send request
     */
    public void sendRequest();

    /**
     * set view property
     */
    public void setViewProperty();

    /**
     * set view property on screen change
     */
    public void setViewPropertyOnScreenChange();

}
