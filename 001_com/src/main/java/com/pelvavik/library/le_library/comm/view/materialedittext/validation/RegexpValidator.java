/*
 * Validates text by checking it against a regular expression.
 */
package com.pelvavik.library.le_library.comm.view.materialedittext.validation;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexpValidator extends METValidator {

    private Pattern pattern;

    /**
     * Initialize the validator
     *
     * @param errorMessage Default error message
     */
    public RegexpValidator(@NonNull String errorMessage, @NonNull String regexp) {
        super(errorMessage);
        pattern = Pattern.compile(regexp);
    }

    public RegexpValidator(@NonNull String errorMessage, @NonNull Pattern pattern) {
        super(errorMessage);
        this.pattern = pattern;
    }


    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // matches() needs the whole text to fit the pattern, not just part of it; the isEmpty flag
        // is ignored, so empty text passes only if the pattern accepts the empty string.
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }
}
