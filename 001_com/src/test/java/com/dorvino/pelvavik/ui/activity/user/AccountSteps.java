package com.dorvino.pelvavik.ui.activity.user;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;

/** Shared steps of the account tests: a fresh stand-in the app points at, its answers (the SMS code it "sent"), the personal centre's boxes. */
public final class AccountSteps {
    /** The data file's user. */
    public static final String MOBILE = "13800000001";

    private AccountSteps() {
    }

    public static ApiServer start() throws IOException {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        return server;
    }

    /** The stand-in's answer body to a B2C path. */
    public static JsonObject call(ApiServer server, String path, String token, JsonObject body) throws IOException {
        JsonObject envelope = new JsonObject(), header = new JsonObject();
        header.addProperty("token", token);
        envelope.add("header", header);
        envelope.add("body", body);
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + ApiServer.B2C + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            return answer.has("body") ? answer.getAsJsonObject("body") : null;
        }
    }

    /** The SMS code the stand-in last "sent" to the mobile (the path the app's developer mode reads). */
    public static String sentCode(ApiServer server, String mobile) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        return call(server, "user/getMobileIdentifyCode", null, body).get("mobile_code").getAsString();
    }

    /** Taps the personal centre's box with this title as its box grid binds it (MainActivity on the personal tab). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void openBox(MainActivity main, String title) {
        RecyclerView boxes = main.findViewById(R.id.rv_box);
        assertTrue("no boxes", StandIns.await(10000, () -> boxes.getAdapter() != null && boxes.getAdapter().getItemCount() > 0));
        RecyclerView.Adapter grid = boxes.getAdapter();
        for (int i = 0; i < grid.getItemCount(); i++) {
            RecyclerView.ViewHolder box = grid.createViewHolder(boxes, grid.getItemViewType(i));
            grid.bindViewHolder(box, i);
            if (title.equals(((TextView) box.itemView.findViewById(R.id.tv_name)).getText().toString())) {
                box.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no box " + title);
    }
}
