/*
 * Binds to one Activity and reads or writes a JSON string kept under the "bundle_json" extra of
 * the Intent that the activity currently holds; the static bindActivity factory just calls the
 * constructor.
 */
package com.dalsaza.libs.core.frame.provider;

import android.app.Activity;

public class IntentProvider {

    private Activity activity;
    private LeIntent intent;

    public IntentProvider(Activity activity) {
        this.activity = activity;
    }

    public static IntentProvider bindActivity(Activity activity) {
        return new IntentProvider(activity);
    }

    private String getSourceJson() {
        return activity.getIntent().getStringExtra("bundle_json");
    }

    /**
     * Changes only the Intent object held by the activity, and a new value replaces any earlier
     * one under the same key.
     */
    private void putSourceJson(String value) {
        activity.getIntent().putExtra("bundle_json", value);
    }

    public LeIntent getIntent() {
        return intent;
    }

    public class LeIntent {
        public void putExtra(String name, int value) {

        }

        public void putExtra(String name, String value) {

        }
    }
}
