// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner): a tap on a banner page (position in the data list).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
