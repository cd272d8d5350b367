// Stand-in for Rocoo (com.dodola.rocoo): the marker class the app's classes name (Hack.class) so a hot-fix build
// could tell them apart; it has no members.
package com.dodola.rocoo;

public final class Hack {
    private Hack() {
    }
}
