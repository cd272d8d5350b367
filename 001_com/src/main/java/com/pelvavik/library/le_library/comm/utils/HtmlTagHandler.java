package com.pelvavik.library.le_library.comm.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：&lt;bluefont&gt;...&lt;/bluefont&gt; 的文字显示为蓝色
 */
public class HtmlTagHandler implements Html.TagHandler {
    private static final int BLUE = Color.parseColor("#3D8AF7");
    private int start;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"bluefont".equalsIgnoreCase(tag)) return;
        if (opening) {
            start = output.length();
        } else if (output.length() > start) {
            output.setSpan(new ForegroundColorSpan(BLUE), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
