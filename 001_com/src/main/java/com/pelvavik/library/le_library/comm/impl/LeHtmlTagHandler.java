package com.pelvavik.library.le_library.comm.impl;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的标签处理：&lt;clk&gt;文字&lt;/clk&gt; 可点击（保留原颜色，不加下划线）
 */
public class LeHtmlTagHandler implements Html.TagHandler {

    public interface OnClickTextListener {
        void onClick();
    }

    private final OnClickTextListener listener;
    private int start;

    public LeHtmlTagHandler(Activity activity, OnClickTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"clk".equalsIgnoreCase(tag)) return;
        if (opening) {
            start = output.length();
        } else if (output.length() > start) {
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
