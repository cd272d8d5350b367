// Stand-in for Fragmentation (fragmentationx 1.0.x, me.yokeyword.fragmentation): the activity contract of SupportActivity.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    SupportActivityDelegate getSupportDelegate();

    void onBackPressedSupport();
}
