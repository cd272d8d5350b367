/*
 * Gson-mapped chat message with ids, category, direction, status, content type, content,
 * timestamps and an open id. Several fields use a camelCase name as the primary JSON key and
 * accept the snake_case key as an alternate.
 */
package com.dorvino.pelvavik.model;

import com.google.gson.annotations.SerializedName;

public class LastMessage {

    /**
     * Gson reads either merchantCustomerId or merchant_customer_id into this field and writes it
     * out under the camelCase name.
     */
    @SerializedName(alternate = "merchant_customer_id", value = "merchantCustomerId")
    public Integer merchantCustomerId;

    public String uuid;

    @SerializedName(alternate = "merchant_id", value = "merchantId")
    public Integer merchantId;

    /**
     * category : message
     */
    public String category;

    @SerializedName(alternate = "customer_id", value = "customerId")
    public Integer customerId;

    /**
     * direction : we_chat-2-lechat
     */
    public String direction;

    /**
     * send_status : SENT
     */
    @SerializedName(alternate = "send_status", value = "sendStatus")
    public String sendStatus;

    /**
     * content_type : text
     */
    @SerializedName(alternate = "content_type", value = "contentType")
    public String contentType;

    /**
     * Object-typed fields receive whatever Gson builds for the JSON value, such as a map, list,
     * string, number or boolean.
     */
    public Object content;

    public Extras extras;

    @SerializedName(alternate = "created_at", value = "createdAt")
    public String createdAt;

    /**
     * readAt has no SerializedName annotation, so only the exact key readAt fills it.
     */
    public String readAt;

    @SerializedName(alternate = "sent_at", value = "sentAt")
    public String sentAt;

    public Object structContent;

    public Object eventName;

    public Object failedAt;

    public String customerOpenid;
}
