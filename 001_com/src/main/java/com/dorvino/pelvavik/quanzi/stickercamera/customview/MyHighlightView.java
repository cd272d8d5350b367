package com.dorvino.pelvavik.quanzi.stickercamera.customview;

/** A sticker placed on a picture being edited. */
public class MyHighlightView {
}
