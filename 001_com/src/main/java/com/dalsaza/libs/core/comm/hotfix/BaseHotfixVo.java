/*
 * String-array and version-code fields that each hotfix entry inherits.
 */
package com.dalsaza.libs.core.comm.hotfix;

public class BaseHotfixVo {
    public String[] network;
    public String[] channel;
    public String[] model;
    public String[] version;
    public String []uid;
    public String dversioncode;
}
