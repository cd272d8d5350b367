// Stand-in for the Tingyun (NBS) APM agent's URLConnection wrapper (service SDK, not served here): passes the
// connection straight through.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {
    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
