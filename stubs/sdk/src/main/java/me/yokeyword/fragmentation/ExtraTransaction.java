// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation): the extra-transaction handle a
// fragment hands out (the app only passes it along).
package me.yokeyword.fragmentation;

public class ExtraTransaction {
    ExtraTransaction() {
    }
}
