// Stand-in for the obfuscated class com.google.a.a_2 that NetworkState.detect(Context, a_2) takes as a parameter
// (always passed null); it has no members.
package com.google.a;

public final class a_2 {
    private a_2() {
    }
}
