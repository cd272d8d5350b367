// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation.anim): a fragment's animation set;
// the app only passes it between ISupportFragment and its delegate (transitions use the transaction's own anims).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
