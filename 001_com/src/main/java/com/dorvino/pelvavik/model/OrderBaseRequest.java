/*
 * Holds a single field, the serial_num string.
 */
package com.dorvino.pelvavik.model;

public class OrderBaseRequest {
   public String serial_num;
}
