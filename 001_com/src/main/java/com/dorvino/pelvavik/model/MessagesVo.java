/*
 * Pairs a count with a list of MessageVo entries; nothing here keeps count equal to the list size.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class MessagesVo {

   public int count;

    public List<MessageVo> message_list;

}
