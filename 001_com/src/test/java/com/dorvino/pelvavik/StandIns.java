package com.dorvino.pelvavik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorvino.pelvavik.ui.activity.BaseTableHostActivity;
import com.dorvino.pelvavik.ui.activity.GuidePageActivity;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.SplashActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.obretor.push.PushCore;
import com.obretor.util.SystemUtils;
import com.pelvavik.library.le_library.config.LeConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;
import stubs.push.PushGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of a run: starts the stand-in API server (unless -Dpelvavik.api=http://127.0.0.1:PORT/
 * names a running one) and the push gateway (unless -Dobretor.gateway names one), points the created
 * application at them, and drives and describes the screens.
 */
public final class StandIns {
    /** System property: base URL of the API stand-in; the B2C, O2O and PHP bases lie under it. */
    public static final String API = "pelvavik.api";

    private StandIns() {
    }

    /** After LeApplication.onCreate: sets LeConstant's base URLs from the property (starting the stand-ins if unset). */
    public static String pointApp() throws IOException {
        if (System.getProperty(API) == null || !answers(System.getProperty(API))) System.setProperty(API, ApiServer.start(0).base());
        if (System.getProperty(PushCore.GATEWAY_SETTING) == null) {
            PushGateway push = PushGateway.start();
            System.setProperty(PushCore.GATEWAY_SETTING, push.address());
            System.setProperty(SystemUtils.UPDATE_SETTING, push.updateBase());
        }
        String base = System.getProperty(API);
        LeConstant.API.URL_BASE = base + ApiServer.B2C;
        LeConstant.API.URL_BASE_O2O = base + ApiServer.O2O;
        LeConstant.UrlConstant.PHP_URL_BASE = base;
        LeConstant.UrlConstant.USER_URL_BASE = base;
        com.dorvino.pelvavik.quanzi.constants.Constants.QUAN_URL_BASE = base;
        return base;
    }

    /** Whether a server listens at the base URL (a test may have stopped the one it named). */
    private static boolean answers(String base) {
        URI u = URI.create(base);
        try (Socket s = new Socket(u.getHost(), u.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Robolectric keeps the app's statics from test to test in one JVM; a new start empties the event bus, as a
     * new app process would, so the screens of earlier tests no longer answer its events.
     */
    private static void forgetEarlierScreens() {
        BusManager bus = BusManager.getDefault();
        synchronized (bus) {
            try {
                Field observers = BusManager.class.getDeclaredField("observers");
                observers.setAccessible(true);
                ((Map<?, ?>) observers.get(bus)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper run (its clock moving on) and the network threads answer, until done or timeout. */
    public static boolean await(long timeoutMs, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the app's requests of the shown screen be answered and handled: no new answer for half a second. */
    public static void settle(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        int seen;
        do {
            seen = ApiServer.served();
            await(500, () -> false);
        } while (seen != ApiServer.served() && System.currentTimeMillis() < end);
    }

    /** Clicks the view with this id in the latest dialog, if one shows it. */
    public static boolean clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        if (v == null) return false;
        v.performClick();
        return true;
    }

    /** In the spec dialog (ProductStandardDialogFragment) open on this screen: taps the spec that reads value, then its shown submit (加入购物车 in a list's spu_button_layout). */
    public static boolean pickSpec(FragmentActivity screen, String value) {
        androidx.fragment.app.DialogFragment[] dialog = new androidx.fragment.app.DialogFragment[1];
        if (!await(10000, () -> (dialog[0] = (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("fragment_standard_select_layout")) != null && dialog[0].getView() != null)) return false;
        View spec = find(dialog[0].requireView(), R.id.tv_describe, value);
        if (spec == null) return false;
        spec.performClick();
        View submit = dialog[0].requireView().findViewById(R.id.button_standard_cart_submit);
        if (!submit.isShown()) submit = dialog[0].requireView().findViewById(R.id.add_shoppingcart);
        if (!submit.isShown()) return false;
        submit.performClick();
        return true;
    }

    /** The first shown TextView under v with this id whose text holds text (null if none). */
    public static View find(View v, int id, String text) {
        if (v instanceof TextView && v.getId() == id && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The next activity the app starts within the timeout, created and resumed (null if none). */
    public static Activity follow(long timeoutMs) {
        final Intent[] started = new Intent[1];
        if (!await(timeoutMs, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)) return null;
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The start chain: SplashActivity (agreeing to the privacy dialog of a first run), then each screen it
     * goes on to, until MainActivity shows its bottom tabs. Prints every screen reached; returns the last.
     */
    public static Activity startApp(PrintStream out) {
        forgetEarlierScreens();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        out.println(describe(screen));
        if (clickInDialog(R.id.tv_next)) out.println("  agreed to the privacy agreement");
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuidePageActivity && !screen.isFinishing()) leaveGuide(screen, out);
            Activity next = follow(30000);
            if (next == null) return screen;
            out.println(describe(screen = next));
        }
        final View tabs = screen.findViewById(R.id.layout_navigation_bottom);
        await(10000, () -> tabs instanceof ViewGroup && ((ViewGroup) tabs).getChildCount() == 5);
        return screen;
    }

    /** The first-run guide: each page in turn (the shown one is the resumed fragment; counted if it shows a picture), then a tap on the last, which enters the app. */
    private static void leaveGuide(Activity guide, PrintStream out) {
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        int pictures = 0;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            await(300, () -> false);
            View page = null;
            for (Fragment f : ((FragmentActivity) guide).getSupportFragmentManager().getFragments()) if (f.isResumed()) page = f.getView();
            if (page instanceof ImageView && ((ImageView) page).getDrawable() != null) pictures++;
            if (i == pager.getAdapter().getCount() - 1) page.performClick();
        }
        out.println("  guide pages with a picture: " + pictures + " of " + pager.getAdapter().getCount());
    }

    /** Opens a bottom tab of MainActivity the way a user does: a click on its button, once the last answers are in. */
    public static void openTab(BaseTableHostActivity main, int index) {
        settle(10000);
        ((ViewGroup) main.findViewById(R.id.layout_navigation_bottom)).getChildAt(index).performClick();
        await(1500, () -> false);
    }

    /** The texts on screen, in drawing order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** "Activity [tab fragment > shown child fragments]: texts" */
    public static String describe(Activity a) {
        StringBuilder s = new StringBuilder(a.getClass().getSimpleName());
        if (a instanceof BaseTableHostActivity) {
            Fragment f = ((BaseTableHostActivity) a).getCurrentFragment();
            s.append(" [tab ").append(((BaseTableHostActivity) a).getPosition()).append(": ").append(fragments(f)).append(']');
        } else if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) s.append(" [").append(fragments(f)).append(']');
            }
        }
        return s.append(": ").append(texts(a.getWindow().getDecorView())).toString();
    }

    private static String fragments(Fragment f) {
        if (f == null) return "-";
        StringBuilder s = new StringBuilder(f.getClass().getSimpleName());
        if (f.isAdded()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.isVisible()) s.append(" > ").append(fragments(c));
            }
        }
        return s.toString();
    }
}
