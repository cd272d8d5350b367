package com.dorvino.pelvavik.model;

import java.io.Serializable;

/**
 * 选择地区弹框中的一项（省、市或区）：名称、id 与上级 id。
 */
public class ChooseAddressInfo implements Serializable {

    public String name;
    public int id;
    public int pid;

    public ChooseAddressInfo() {
    }

    public ChooseAddressInfo(String name, int id, int pid) {
        this.name = name;
        this.id = id;
        this.pid = pid;
    }
}
