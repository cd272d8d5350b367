// Stand-in for XBanner 1.7.x (com.stx.xhb.xbanner): an item a banner page shows.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
