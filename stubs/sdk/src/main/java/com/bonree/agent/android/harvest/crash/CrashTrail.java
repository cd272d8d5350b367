// Stand-in for the Bonree APM agent's user-action trail (service SDK, not served here). Plain: no-ops.
package com.bonree.agent.android.harvest.crash;

import android.view.View;

public class CrashTrail {
    private static final CrashTrail INSTANCE = new CrashTrail();

    public static CrashTrail getInstance() {
        return INSTANCE;
    }

    public void onClickEventEnter(View view, Class<?> owner) {
    }

    public void onItemClickEnter(View view, int position, Class<?> owner) {
    }

    public void onPageSelectedEnter(int position, Class<?> owner) {
    }
}
