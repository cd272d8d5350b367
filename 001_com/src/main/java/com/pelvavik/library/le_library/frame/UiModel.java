/*
 * Single-method callback that hands a UI object of type T to the implementer.
 */
package com.pelvavik.library.le_library.frame;

public interface UiModel<T> {

    void onUpdateUi(T ui);
}
