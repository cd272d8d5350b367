// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// The product shown when a merchant chat opens.
package cn.udesk.multimerchant.core.bean;

import java.util.List;

public class Products {
    public ProductBean product;

    public static class ProductBean {
        public String image;
        public String title;
        public String url;
        public List<ExtrasBean> extras;

        /** One "title: content" line under the product. */
        public static class ExtrasBean {
            public String title;
            public String content;
        }
    }
}
