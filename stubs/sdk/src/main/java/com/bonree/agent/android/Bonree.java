// Stand-in for the Bonree APM agent's start-up builder (service SDK, not served here). Plain: start() does
// nothing and nothing is reported.
package com.bonree.agent.android;

import android.content.Context;

public class Bonree {
    private Bonree() {
    }

    public static Bonree withApplicationToken(String token) {
        return new Bonree();
    }

    public Bonree withConfigUrl(String configUrl) {
        return this;
    }

    public Bonree withCrashReportingEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }
}
