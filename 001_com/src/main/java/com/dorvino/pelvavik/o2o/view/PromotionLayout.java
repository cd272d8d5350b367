/*
 * Shows a product's first promotion tag and its name in two TextViews inflated from
 * promotion_layout. setDate fills them from a ProductTagVo, and hideText, called before setDate,
 * makes it hide the name view.
 */
package com.dorvino.pelvavik.o2o.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.ProductTagVo;
import com.dorvino.pelvavik.o2o.model.PromotionTagVo;

import java.util.List;

public class PromotionLayout extends LinearLayout {

    private TextView promotionTag;
    private TextView promotionContent;
    /**
     * Set by hideText and read only in setDate.
     */
    private boolean isHideText;

    public PromotionLayout(Context context) {
        // Every constructor inflates the child views, so promotionTag is set before setDate.
        super(context);
        init();
    }

    public PromotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        // Inflated with no parent and then added, so the layout root's own layout attributes are
        // not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_layout, null);
        promotionTag = (TextView) view.findViewById(R.id.promotion_tag);
        promotionContent = (TextView) view.findViewById(R.id.promotion_content);
        addView(view);
    }

    public void hideText(boolean value) {
        this.isHideText = value;
    }

    public void setDate(ProductTagVo productTagVo) {
        // The tag is hidden on every call and shown again only for a non-empty first tag.
        promotionTag.setVisibility(GONE);
        // Nothing here makes the content visible again, so a later hideText(false) does not
        // restore it.
        if (isHideText) {
            promotionContent.setVisibility(GONE);
        }
        if (productTagVo != null) {
            List<PromotionTagVo> promotions = productTagVo.promotions;
            // Only the first promotion is shown; any later ones are ignored.
            if (promotions != null && promotions.size() > 0 && !TextUtils.isEmpty(productTagVo.promotions.get(0).promotion_tag)) {
                promotionTag.setVisibility(VISIBLE);
                promotionTag.setText(productTagVo.promotions.get(0).promotion_tag);
            } else {
                promotionTag.setVisibility(GONE);
            }
            // A null name keeps the previous text, as does a null productTagVo.
            if (productTagVo.product_name != null) {
                promotionContent.setText(productTagVo.product_name);
            }
        }
    }
}
