/*
 * Bundles a scanned code string with location, card and shop values, and keeps the coordinates as
 * strings.
 */
package com.dorvino.pelvavik.model.request;

public class CaptureScanQrCodeRequest {

    public String latitude;
    public String longitude;
    public int card_id;
    public String code_str;
    public int first_shop_id;
    public boolean is_need_shop_list;
}
