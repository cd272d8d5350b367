/*
 * Holds the order list page response and turns it into the models the screens display.
 * transferDefaultOrder walks body.my_orders. An order awaiting payment or from order_source 2
 * becomes one merged item, and any other order becomes one item per child order.
 * transferReviewOrder flattens every product of every child into its own review row and marks
 * where each order starts and ends. Both paths read only body and its nested objects. The split
 * branch writes group_desc into the response's own product objects, so the response changes as a
 * side effect. Callers must have body set, because both entry points dereference it.
 */
package com.dorvino.pelvavik.model.response;

import android.text.TextUtils;

import com.dorvino.pelvavik.model.OrderDefaultItemVo;
import com.dorvino.pelvavik.model.OrderDefaultProductVo;
import com.dorvino.pelvavik.model.OrderReviewItemVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ShareVo;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse extends BaseResponse {


    public OrderListBody body;

    /**
     * 旧数据结构转化为新的数据结构
     */
    private List<OrderDefaultProductVo> transferDefaultOrderProduct(List<ProductOrderBaseVo> products) {
        // Builds a new list in input order with exactly one OrderDefaultProductVo per element and
        // no filtering. An empty input gives an empty list, and a null input throws.
        List<OrderDefaultProductVo> orderProductsVo = new ArrayList<>();
        OrderDefaultProductVo orderDefaultProductVo;
        for (ProductOrderBaseVo orderProduct : products) {
            orderDefaultProductVo = new OrderDefaultProductVo();
            orderDefaultProductVo.product_id = orderProduct.product_id;
            orderDefaultProductVo.sku = orderDefaultProductVo.sku = orderProduct.sku;
            orderDefaultProductVo.is_haitao = orderProduct.is_haitao;
            orderDefaultProductVo.quantity = orderProduct.quantity;
            orderDefaultProductVo.main_image = orderProduct.main_image;
            // The two models name fields differently: marketing_title becomes product_name,
            // sale_price becomes price, and specifications becomes standard.
            orderDefaultProductVo.product_name = orderProduct.marketing_title;
            orderDefaultProductVo.price = orderProduct.sale_price;
            orderDefaultProductVo.color = orderProduct.color;
            orderDefaultProductVo.standard = orderProduct.specifications;
            orderDefaultProductVo.stylecode = orderProduct.stylecode;
            // review_status receives the product's numeric review_id.
            orderDefaultProductVo.review_status = orderProduct.review_id;
            orderDefaultProductVo.le_image = orderProduct.le_image;
            orderDefaultProductVo.sku = orderProduct.sku;
            orderDefaultProductVo.group_desc = orderProduct.group_desc;
            orderDefaultProductVo.application_status_desc = orderProduct.application_status_desc;
            orderDefaultProductVo.original_price = orderProduct.original_price;
            orderDefaultProductVo.sku_attribute_str = orderProduct.sku_attribute_str;
            // The flag is carried over so that callers can drop shopping-bag lines after
            // conversion, as the merged branch of transferDefaultOrder does.
            orderDefaultProductVo.shopping_bag_flag = orderProduct.shopping_bag_flag;
            orderDefaultProductVo.review_return_status = orderProduct.review_return_status;
            orderDefaultProductVo.product_scource = orderProduct.product_scource;
            orderProductsVo.add(orderDefaultProductVo);
        }
        return orderProductsVo;
    }


    /**
     * 页面显示转化结果
     */

    public List<OrderDefaultItemVo> transferDefaultOrder() {
        // Returns an empty list, never null, when my_orders is null.
        List<OrderDefaultItemVo> orderDefaultItemVos = new ArrayList<OrderDefaultItemVo>();
        if (body.my_orders == null) {
            return orderDefaultItemVos;
        }
        for (int k = 0; k < body.my_orders.size(); k++) {
            Order order = body.my_orders.get(k);
            List<OrderChild> orderChilds = order.myorders;
            // An order with no children produces no item at all.
            if (orderChilds == null || orderChilds.size() <= 0) {
                continue;
            }
            // Java binds && before ||, so this reads as (order_status equals "1") or (order_source
            // == 2). Either case yields one merged item for the whole order, and every other order
            // falls to the split branch below.
            if (order.order_status != null && "1".equals(order.order_status) || order.order_source == 2) { //待支付 或 门店订单 不用拆单 全部合并
                OrderDefaultItemVo item = new OrderDefaultItemVo();
                item.sub_business_type = order.sub_business_type;
                List<OrderDefaultProductVo> products = new ArrayList<>();
                // order_id ends up as the id of the last child that has a non-empty product list,
                // even if every product in that child is a shopping-bag line. It stays 0 when no
                // child has products.
                int order_id = 0;
                for (OrderChild orderChild : orderChilds) {
                    if (orderChild.order_products != null && orderChild.order_products.size() > 0) {
                        List<OrderDefaultProductVo> defaultProductVos = transferDefaultOrderProduct(orderChild.order_products);
                        if (defaultProductVos.size() > 0) {
                            for (OrderDefaultProductVo productVo : defaultProductVos) {
                                // Shopping-bag lines are removed after conversion, so they never
                                // reach the merged item.
                                if (!productVo.shopping_bag_flag) {
                                    products.add(productVo);
                                }
                            }
                            order_id = orderChild.order_id;
                        }
                    }
                }
                // All header fields of the merged item come from the parent order, not from any
                // child.
                item.share_vo = order.share_vo;
                item.flash_status = order.flash_status;
                item.order_id = order_id;
                item.products = products;
                item.serial_num = order.serial_num;
                item.ext_desc = order.ext_desc;
                item.status_desc = order.status_desc;
                item.submit_time = order.submit_time;
                item.operations = order.operations;
                item.orders_total_fee = order.orders_total_fee;
                item.aftermarket = order.aftermarket;
                item.order_source = order.order_source;
                item.freight_type = order.freight_type;
                item.shop_id = order.shop_id;
                item.shop_name = order.shop_name;
                item.is_first_shop_last_goods = order.is_first_shop_last_goods;
                item.ext_type = order.ext_type;
                item.deposit_serial_num = order.deposit_serial_num;
                item.pay_time = order.pay_time;
                // Store orders (source 2) are marked merged and leave is_haitao untouched. Any
                // other order here sets is_merge to false and sets is_haitao only when ext_type is
                // "G" or "H", compared null-safely by TextUtils.equals. For example, status "1"
                // with source 1 and ext_type "H" gives is_haitao true and is_merge false.
                if (order.order_source == 2) {
                    item.is_merge = true;
                } else {
                    item.is_haitao = (TextUtils.equals(order.ext_type, "G") || TextUtils.equals(order.ext_type, "H"));
                    item.is_merge = false;
                }
                item.ext_desc = order.ext_desc;
                item.pop_shop_info = order.pop_shop_info;
                orderDefaultItemVos.add(item);
            } else {
                // Split branch: each child becomes its own item and uses its own fields, which it
                // has because OrderChild extends Order.
                for (OrderChild orderChild : orderChilds) {
                    List<ProductOrderBaseVo> orderProducts = new ArrayList<>();
                    // A child without a product list is skipped, as in the merged branch.
                    if (orderChild.order_products == null)
                        continue;
                    for (ProductOrderBaseVo orderProductVo : orderChild.order_products) { //传递后台的显示的 标题
                        // Writes the child's group_desc into each product object in place. The
                        // converted product later copies it, so each row carries its child's group
                        // title.
                        orderProductVo.group_desc = orderChild.group_desc;
                        if (!orderProductVo.shopping_bag_flag) {
                            orderProducts.add(orderProductVo);
                        }
                    }
                    // A child whose products are all shopping-bag lines yields no item.
                    if (orderProducts.size() <= 0)
                        continue;

                    List<OrderDefaultProductVo> products = transferDefaultOrderProduct(orderProducts);
                    if (products.size() <= 0)
                        continue;

                    OrderDefaultItemVo item = new OrderDefaultItemVo();
                    // sub_business_type is the only field taken from the parent order; every other
                    // field in this item comes from the child.
                    item.sub_business_type = order.sub_business_type;
                    item.products = products;
                    item.share_vo = orderChild.share_vo;
                    item.order_id = orderChild.order_id;
                    item.serial_num = orderChild.serial_num;
                    item.ext_desc = orderChild.ext_desc;
                    item.order_source = orderChild.order_source;
                    item.is_first_shop_last_goods = orderChild.is_first_shop_last_goods;
                    // ext_desc is settled in order, and the last matching rule wins: first the
                    // child's own ext_desc, then a fixed store-order label when order_source is 2,
                    // then shop_name when is_first_shop_last_goods is 1. A child with source 2 and
                    // flag 1 therefore shows the shop name.
                    if (orderChild.order_source == 2) {
                        item.ext_desc = "门店订单";
                    }
                    if (orderChild.is_first_shop_last_goods != null && orderChild.is_first_shop_last_goods == 1) {
                        item.ext_desc = orderChild.shop_name;
                    }
                    item.flash_status = orderChild.flash_status;
                    item.status_desc = orderChild.status_desc;
                    item.submit_time = orderChild.submit_time;
                    item.operations = orderChild.operations;
                    // The child's total comes from order_total_fee, a different field from the
                    // parent's orders_total_fee.
                    item.orders_total_fee = orderChild.order_total_fee;
                    // is_haitao is true only when the child's own ext_desc is non-empty and ends
                    // with the 海淘 suffix. It reads orderChild.ext_desc directly, so the label
                    // overrides above do not affect it.
                    item.is_haitao = !TextUtils.isEmpty(orderChild.ext_desc) && orderChild.ext_desc.endsWith("海淘");
                    item.freight_type = orderChild.freight_type;
                    item.shop_id = orderChild.shop_id;
                    item.ext_type = orderChild.ext_type;
                    item.deposit_serial_num = orderChild.deposit_serial_num;
                    // Split items are always flagged as merged, the same as store orders in the
                    // other branch.
                    item.is_merge = true;
                    item.pay_time = orderChild.pay_time;
                    item.pop_shop_info = orderChild.pop_shop_info;
                    orderDefaultItemVos.add(item);
                }
            }
        }
        return orderDefaultItemVos;
    }

    /**
     * Applies the overload below to body.my_orders.
     */
    public List<OrderReviewItemVo> transferReviewOrder() {
        return transferReviewOrder(body.my_orders);
    }

    /**
     * 评价列表转化结果，每个订单的首个商品为头部，末个商品为尾部
     */
    public List<OrderReviewItemVo> transferReviewOrder(List<Order> orders) {
        // Only a null order list is tolerated. Each order's myorders, each child's order_products
        // and each order's submit_time must be non-null, or the loops throw.
        List<OrderReviewItemVo> reviewItemVos = new ArrayList<>();
        if (orders == null) {
            return reviewItemVos;
        }
        for (Order order : orders) {
            List<OrderChild> orderChilds = order.myorders;
            for (int i = 0; i < orderChilds.size(); i++) {
                OrderChild orderChild = orderChilds.get(i);
                List<ProductOrderBaseVo> orderProducts = orderChild.order_products;
                for (int j = 0; j < orderProducts.size(); j++) {
                    ProductOrderBaseVo orderProduct = orderProducts.get(j);
                    OrderReviewItemVo item = new OrderReviewItemVo();
                    // isHead and isFoot bracket one order: the head is the first product of the
                    // first child and the foot is the last product of the last child. For example,
                    // children with 2 and 1 products give three rows, where the first has isHead
                    // and the third has isFoot. An order with a single product gets both flags on
                    // the same row.
                    if (i == 0 && j == 0) {
                        item.isHead = true;
                    }
                    // pop_shop_info and order_id come from the child, while flash_status,
                    // serial_num, ext_desc and submit_time come from the parent order.
                    item.pop_shop_info = orderChild.pop_shop_info;
                    item.flash_status = order.flash_status;
                    item.serial_num = order.serial_num;
                    item.ext_desc = order.ext_desc;
                    // Keeps only the text before the first space, so a date-and-time string
                    // shrinks to its date part. A string with no space is kept whole.
                    item.submit_time = order.submit_time.split(" ")[0];
                    item.order_id = orderChild.order_id;
                    item.product_id = orderProduct.product_id;
                    item.review_status = orderProduct.review_id;
                    item.main_image = orderProduct.main_image;
                    item.marketing_title = orderProduct.marketing_title;
                    item.le_image = orderProduct.le_image;
                    item.review_return_status = orderProduct.review_return_status;
                    item.sku = orderProduct.sku;
                    item.product_scource = orderProduct.product_scource;
                    if (i == orderChilds.size() - 1 && j == orderProducts.size() - 1) {
                        item.isFoot = true;
                    }
                    reviewItemVos.add(item);
                }
            }
        }
        return reviewItemVos;
    }

    /**
     * 订单列表页信息
     */
    public class Order {

        /**
         * transferDefaultOrder compares this with "1" to pick the merged layout.
         */
        public String order_status;
        /**
         * The value 2 forces the merged layout in transferDefaultOrder and marks that item as
         * merged.
         */
        public int order_source;
        public String orders_total_fee;
        public String total_cost_price;
        public String shop_name;
        public String total_list_price;
        public String order_taxation_fee;
        /**
         * Child orders. When this is null or empty, transferDefaultOrder skips the order, while
         * transferReviewOrder requires it to be non-null.
         */
        public List<OrderChild> myorders;
        public String orders_ship_fee;
        public String total_sale_price;
        public String orders_paid_fee;
        public String status;
        public String status_desc;
        public String ext_desc;
        public int shop_id;
        public List<String> operations;
        public boolean aftermarket;
        public String serial_num;
        public String submit_time;
        public int flash_status;
        public PopShopVo pop_shop_info;
        public String freight_type;
        public int sub_business_type;
        public Long pay_time;
        public Integer is_first_shop_last_goods;
        public String group_desc;
        public boolean is_merge;
        public String pay_money;
        public Integer pay_type;
        public String ext_type;
        public ShareVo share_vo;
        public Integer pre_order_id;
        public Integer pre_order_status;
        public String pre_serial_num;//  付尾款订单号
        public String deposit_serial_num;//  定金流水号
        public int pay_balance_time;

    }

    /**
     * Inherits every Order field, so a child carries its own status, fees, shop and share data
     * besides its products, and the split branch reads those.
     */
    public class OrderChild extends Order {

        public int order_id;
        public String receiver_id;
        public String payer_id;
        public String review_id;
        public String order_total_fee;
        public List<ProductOrderBaseVo> order_products;
    }

    /**
     * sku, color, specifications, marketing_title, sale_price and the other fields read in
     * transferDefaultOrderProduct come from ProductBaseVo where they are not declared here.
     */
    public class ProductOrderBaseVo extends ProductBaseVo {
        public String source;
        public boolean is_haitao;
        public String pro_cost;
        public String original_price;
        public String application_status;
        public String application_status_desc;
        public int action_id;
        public String is_zero_can_sale;
        public String main_image;
        public int product_id;
        /**
         * Copied into review_status of both display models.
         */
        public int review_id;
        public int product_scource;
        public int review_return_status;
        public String group_desc;
        /**
         * When true, the line is a shopping-bag entry, and both branches of transferDefaultOrder
         * drop it.
         */
        public boolean shopping_bag_flag;
    }

    /**
     * my_orders is the only field of this body that the conversion methods read.
     */
    public class OrderListBody {
        public int add_comment_count;
        public int count;
        public boolean is_end;
        public List<Order> my_orders;
        public int page_index;
        public int page_size;
        public boolean reply_count;
        public String status_desc;
        public boolean pre_order_flag = false;
    }

}
