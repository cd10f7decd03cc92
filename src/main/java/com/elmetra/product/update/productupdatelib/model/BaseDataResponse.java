/*
 * Generic envelope into which Gson reads the update server's JSON, matching fields by name.
 */
package com.elmetra.product.update.productupdatelib.model;

/**
 * The update server's answer: code 0 with data, or another code with a message and no data.
 */
public class BaseDataResponse<T> {
    public int code;
    public String msg;
    public T data;
}
