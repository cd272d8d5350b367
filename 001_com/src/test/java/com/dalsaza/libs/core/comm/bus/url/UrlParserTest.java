package com.dalsaza.libs.core.comm.bus.url;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.bus.url.filter.IntentFilter;
import com.dalsaza.libs.core.comm.bus.url.route.RouterBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlParserTest {

    private static class Recorder extends BusBaseFilter {
        final String[] names;
        String got;

        Recorder(String... names) {
            this.names = names;
        }

        @Override
        public String[] filterWhat() {
            return names;
        }

        @Override
        public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> data) {
            got = params.get("action") + "|" + params.get(UrlParser.KEY_URL_PATH);
        }
    }

    @Test
    public void linksGoToTheFilterThatNamesThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RouterBuilder.setDefaultScheme("pelvavik");
        Recorder action = new Recorder("action");
        Recorder product = new Recorder("m.shop.example/product/single/sku", "m.shop.example/product/single");
        Recorder search = new Recorder("m.shop.example");
        Recorder login = new Recorder("m.shop.example/login");
        Recorder forapp = new Recorder("forapp");
        IntentFilter natives = new IntentFilter() {
            @Override
            protected void onPushActivity(Context context, String oldClassName, String className, Intent intent, HashMap<String, Object> extras) {
                intent.setClassName(context, className);
                pushActivity(context, intent, extras);
            }
        };
        UrlParser parser = UrlParser.getInstance();
        // the parser is process-wide: start from none of the filters an earlier test's application registered
        java.lang.reflect.Field registered = UrlParser.class.getDeclaredField("filters");
        registered.setAccessible(true);
        ((java.util.List<?>) registered.get(parser)).clear();
        parser.registerFilters(natives, action);
        parser.registerFilters(product, search, forapp, login);

        assertTrue(parser.parser(app, "pelvavik://action?action=gohome&where=3"));
        assertEquals("gohome|null", action.got);

        assertTrue(parser.parser(app, "https://m.shop.example/product/single/sku/H560370401.html"));
        assertEquals("null|H560370401", product.got);
        assertTrue(parser.parser(app, "https://m.shop.example/login"));
        assertEquals("null|null", login.got);
        assertTrue(parser.parser(app, "https://m.shop.example/search?action=share"));
        assertEquals("share|search", search.got);
        // the page named by its last segment beats the host's filter
        assertTrue(parser.parser(app, "https://m.shop.example/forapp?action=login"));
        assertEquals("login|null", forapp.got);
        assertFalse("pages no filter names are left to the web view", parser.parser(app, "https://m.shop.example/topic/2021/777.html"));

        assertTrue(parser.parser(app, parser.buildUri("native", "com.example.Screen") + "&sku=7"));
        Intent started = shadowOf((Application) app).getNextStartedActivity();
        assertEquals("com.example.Screen", started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("sku"));
    }
}
