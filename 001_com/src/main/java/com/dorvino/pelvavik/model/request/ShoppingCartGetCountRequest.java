package com.dorvino.pelvavik.model.request;

public class ShoppingCartGetCountRequest {
    public int cart_type;//	购物标记，7、预售进购物车标记     8、秒杀进购物车标记	是	int
    public int cart_id;//		是	购物车id	int
    /**
     * -1 counts all items whatever their check state.
     */
    public int is_check;// 是否标记选中 0->  取消选中   1-> 选中  -1 全部
}
