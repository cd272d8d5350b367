/*
 * Holds one page of messages with a total count and an end-of-list flag.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

public class MessagesVo {
    public List<MessageVo> message_list;
    public int count;
    public boolean is_end;
}
