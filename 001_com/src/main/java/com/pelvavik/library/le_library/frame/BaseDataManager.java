/*
 * Abstract base that stores the activity it was created for and leaves each subclass to define how
 * data is requested for an activity and reported through a RequestListener.
 */
package com.pelvavik.library.le_library.frame;

import androidx.annotation.NonNull;

import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.ui.BaseSystemActivity;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDataManager {

    private BaseFrameActivity context;

    public BaseDataManager(@NotNull BaseSystemActivity activity){
        // This assignment compiles only because BaseSystemActivity is a subtype of
        // BaseFrameActivity.
        this.context = activity;
    }

    public abstract void onDataRequest(@NonNull BaseSystemActivity baseSystemActivity, @NonNull RequestListener requestListener);
}
