// Stand-in for MagicIndicator 1.5-1.7 (net.lucode.hackware.magicindicator): the mark drawn under the selected title (a View placed over the titles).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
