package com.dorvino.pelvavik.quanzi.stickercamera.customview;

/** The picture being edited with its stickers and tags. */
public class MyImageViewDrawableOverlay {

    /** What a tap, press, move or focus change on a sticker or a tag reports. */
    public interface OnDrawableEventListener {
        void onFocusChange(MyHighlightView newFocus, MyHighlightView oldFocus);

        void onDown(MyHighlightView view);

        void onMove(MyHighlightView view);

        void onClick(MyHighlightView view);

        void onClick(LabelView label);
    }
}
