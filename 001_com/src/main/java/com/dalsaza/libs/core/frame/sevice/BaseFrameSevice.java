/*
 * An Android service base that does no work of its own and refuses every bind request.
 */
package com.dalsaza.libs.core.frame.sevice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class BaseFrameSevice extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null tells Android no client may bind, so this service can only be started.
        return null;
    }
}
