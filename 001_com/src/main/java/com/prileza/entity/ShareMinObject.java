/*
 * Pairs a user name with a path in two public mutable fields.
 */
package com.prileza.entity;

public class ShareMinObject {
    public String username;
    public String path;

    public ShareMinObject(String username, String path) {
        this.username = username;
        this.path = path;
    }
}
