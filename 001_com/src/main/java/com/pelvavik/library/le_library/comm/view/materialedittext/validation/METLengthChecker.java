/*
 * Abstract hook that returns a length for a character sequence, so callers can define their own
 * way of counting.
 */
package com.pelvavik.library.le_library.comm.view.materialedittext.validation;

public abstract class METLengthChecker {
    public abstract int getLength(CharSequence seq);
}
