/*
 * Serializable delivery info with shop, status and address fields, a list of order transfer
 * options and a list of reservation days. Each day holds its available time slots. The nested
 * classes also implement Serializable, so the whole tree is serialized with the outer object.
 */
package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

public class FlashInfo implements Serializable {

    public int err_code;
    public int shop_id;
    /**
     * Boxed Integer, so status stays null when absent, unlike the int fields, which default to 0.
     */
    public Integer status;
    public String desc;
    public int send_mt_flg;
    public boolean changed_flg;
    public String freight;
    public String address;
    public String status_type;
    public String lightning_order_transfer_title;
    public List<LightningOrderTransferInfo> lightning_order_transfer_list;
    public boolean support;//是否支持
    public boolean edit_address;
    public List<LightningTimeInfo> lightning_reserve_time_list;


    public static class LightningOrderTransferInfo implements Serializable {
        public int transfer_type;
        public String transfer_type_desc;
        public int transfer_status;
    }

    public static class LightningTimeInfo implements Serializable {
        public String day;
        public List<LightningTimeDetail> available_time_list;
        public int is_today;
    }


    /**
     * One bookable time slot with start and end times as longs, a status and an isCheck flag that
     * starts false.
     */
    public static class LightningTimeDetail implements Serializable {
        public String time_limit;
        public long start_time;
        public long dc_start_time;
        public long dc_end_time;
        public int status;
        public boolean isCheck;
    }


}
