package com.dalsaza.libs.core.frame.adapter.group;

/**
 * A row kind that follows its screen's pause/resume (e.g. to stop and restart a banner).
 */
public interface IGroupAdapterActivityLife {
    void onActivityOnPause();

    void onActivityOnResume();
}
