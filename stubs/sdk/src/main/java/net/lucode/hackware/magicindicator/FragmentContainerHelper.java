// Stand-in for MagicIndicator 1.5-1.7 (net.lucode.hackware.magicindicator): drives attached MagicIndicators for a fragment container that has no ViewPager (a tab switch is a page select).
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastIndex = -1;

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
        if (lastIndex >= 0) indicator.onPageSelected(lastIndex);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /** Selects the tab at once; {@code smooth} only says whether the strip may animate (it jumps here). */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        if (lastIndex == selectedIndex) return;
        lastIndex = selectedIndex;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageScrollStateChanged(0);
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }
}
