package com.pelvavik.library.le_library.comm.view;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PagingScrollHelperTest {

    @Test
    public void aFlingTurnsOnePageAndADragSettlesOnTheNearest() {
        // pages of 100px, 5 pages; the list stands 30px into page 1
        assertEquals(2, PagingScrollHelper.targetPage(130, 100, 500, 5));
        assertEquals(1, PagingScrollHelper.targetPage(130, 100, -500, 5));
        assertEquals(1, PagingScrollHelper.targetPage(130, 100, 0, 5));
        assertEquals(2, PagingScrollHelper.targetPage(160, 100, 0, 5));
        assertEquals(4, PagingScrollHelper.targetPage(400, 100, 500, 5));
    }
}
