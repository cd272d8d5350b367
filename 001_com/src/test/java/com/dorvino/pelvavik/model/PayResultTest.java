package com.dorvino.pelvavik.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayResultTest {

    /** The cashier treats only "9000" as paid; a cancelled or unreadable answer must not read as paid. */
    @Test
    public void readsTheStatusOutOfTheAlipayAnswer() {
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={}").getResultStatus());
        assertEquals("6001", new PayResult("resultStatus={6001};memo={cancelled};result={}").getResultStatus());
        assertNull(new PayResult("garbage").getResultStatus());
    }
}
