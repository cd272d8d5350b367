package com.dorvino.pelvavik.comm.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.dorvino.pelvavik.model.ProductReviewVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product page's scrolling reviews. */
@RunWith(RobolectricTestRunner.class)
public class TextSwitchViewTest {

    @Test
    public void scrollingStoppedAndStartedAgainGoesOn() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextSwitchView reviews = new TextSwitchView(screen);
        screen.setContentView(reviews);
        reviews.setResources(Arrays.asList(review("很好用"), review("发货很快")), new ImageView(screen));
        reviews.setTextStillTime(20);
        assertTrue("never scrolled", switchesWithin(reviews, 2000));
        reviews.switchStop();
        runFor(100);
        int stoppedAt = reviews.getDisplayedChild();
        runFor(100);
        assertEquals(stoppedAt, reviews.getDisplayedChild());

        reviews.setTextStillTime(20);
        assertTrue("still stopped", switchesWithin(reviews, 2000));
    }

    private static ProductReviewVo review(String text) {
        ProductReviewVo review = new ProductReviewVo();
        review.review_desc = text;
        return review;
    }

    /** True once the view switches to its other review, within the time given. */
    private static boolean switchesWithin(TextSwitchView reviews, long millis) throws InterruptedException {
        int shown = reviews.getDisplayedChild();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (reviews.getDisplayedChild() != shown) return true;
        }
        return false;
    }

    /** Lets the timer thread tick for the time given, running what it hands to the main thread. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
