package com.pelvavik.library.le_library.comm.view.materialedittext.validation;

import androidx.annotation.NonNull;

/**
 * A check of a MaterialEditText's text, with the message shown when it fails.
 */
public abstract class METValidator {

    protected String errorMessage;

    public METValidator(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public abstract boolean isValid(@NonNull CharSequence text, boolean isEmpty);
}
