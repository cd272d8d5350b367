package com.dorvino.pelvavik.education.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The notice marquee's text and its flipping. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class MarqueeViewTest {

    @Test
    public void withoutTextSizeTheNoticeIs12sp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeView marquee = new MarqueeView(screen);
        screen.setContentView(marquee);
        marquee.startWithList(Collections.<CharSequence>singletonList("新品上架"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView notice = (TextView) marquee.getChildAt(0);
        assertEquals(12 * screen.getResources().getDisplayMetrics().scaledDensity, notice.getTextSize(), 0.01f);
    }

    @Test
    public void aSingleNoticeAfterSeveralStaysStill() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MarqueeView marquee = new MarqueeView(screen);
        screen.setContentView(marquee);
        marquee.startWithList(Arrays.<CharSequence>asList("新品上架", "满减活动", "限时秒杀"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        marquee.startWithList(Collections.<CharSequence>singletonList("今日特价"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(marquee.isFlipping());
        assertEquals(1, marquee.getChildCount());
        assertEquals("今日特价", ((TextView) marquee.getCurrentView()).getText().toString());
    }
}
