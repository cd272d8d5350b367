/*
 * One address node: parent ID, own ID and name, set by the three-argument constructor.
 */
package com.dorvino.pelvavik.model;

public class SelectAddressVo {
    public String pid;
    public String id;
    public String name;

    public SelectAddressVo() {
    }

    public SelectAddressVo(String pid, String id, String name) {
        this.pid = pid;
        this.id = id;
        this.name = name;
    }
}
