/*
 * Callback contract with one no-argument method for reacting when a filter popup is dismissed.
 */
package com.dorvino.pelvavik.ui.fragment.search;

public interface FilterPopCallback {
    void onDismiss();
}
