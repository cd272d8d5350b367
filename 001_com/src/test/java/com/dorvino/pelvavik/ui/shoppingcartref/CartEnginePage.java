package com.dorvino.pelvavik.ui.shoppingcartref;

import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric's WebView runs no script. This plays the browser for the cart's hidden engine view: it runs
 * the call the app last handed to the view through the app's own engine page (assets/1.0.1.html) in Rhino
 * and answers the app's callback with the result as JSON, as evaluateJavascript does.
 */
final class CartEnginePage {
    private CartEnginePage() {
    }

    static void answerLastCall(WebView view) throws IOException {
        ShadowWebView shadow = Shadow.extract(view);
        String call = shadow.getLastEvaluatedJavascript().substring("javascript:".length());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(run(call));
    }

    /** The result of one engine call, e.g. "goSubmitOrder({...})", as JSON. */
    static String run(String call) throws IOException {
        String page = page();
        String script = page.substring(page.indexOf("<script>") + "<script>".length(), page.indexOf("</script>"));
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, "1.0.1.html", 1, null);
            return Context.toString(cx.evaluateString(scope, "JSON.stringify(" + call + ")", "call", 1, null));
        } finally {
            Context.exit();
        }
    }

    private static String page() throws IOException {
        // the module's own asset file (the tests run in the module directory), else the packaged asset
        File file = new File("src/main/assets/1.0.1.html");
        InputStream in = file.exists() ? new FileInputStream(file) : RuntimeEnvironment.getApplication().getAssets().open("1.0.1.html");
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
