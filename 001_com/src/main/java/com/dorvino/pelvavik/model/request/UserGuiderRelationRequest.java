/*
 * Binds a user to a guide; staff_id is private and set only through the constructor.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 用于绑定用户和导购之间的关系
 */
public class UserGuiderRelationRequest {
    private int staff_id;

    public UserGuiderRelationRequest(int staff_id) {
        this.staff_id = staff_id;
    }
}
