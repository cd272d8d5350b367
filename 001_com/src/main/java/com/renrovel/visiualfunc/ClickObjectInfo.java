/*
 * Holds one tapped on-screen element: its tag, key and xpath, its text, and its screen rectangle
 * as a float origin plus int size, which ClickObjCustomLayout crops from a window screenshot.
 */
package com.renrovel.visiualfunc;

public class ClickObjectInfo {
    public String tag;
    public String key;
    public String xpath;
    public String text = "";
    public float x;
    public float y;
    public int width;
    public int height;
    /**
     * Builds a multi-line dump with one tab-indented field per line and no trailing newline; null
     * strings print as "null".
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ClickObjectInfo:\n");
        sb.append("\t key:  ");sb.append(key);sb.append("\n");
        sb.append("\t tag:  ");sb.append(tag);sb.append("\n");
        sb.append("\t xpath:  ");sb.append(xpath);sb.append("\n");
        sb.append("\t text:  ");sb.append(text);sb.append("\n");
        sb.append("\t x:  ");sb.append(x);sb.append("\n");
        sb.append("\t y:  ");sb.append(y);sb.append("\n");
        sb.append("\t width:  ");sb.append(width);sb.append("\n");
        sb.append("\t height:  ");sb.append(height);
        return sb.toString();
    }
}
