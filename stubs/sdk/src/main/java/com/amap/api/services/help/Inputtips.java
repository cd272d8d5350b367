// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here). Input tips come from the small
// place list below: the places of the query's city (any city for an empty one) whose name, address or district
// holds every word typed, at most ten, with their points; answered (code 1000) on the main thread after the
// current task.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        /** code 1000: answered. */
        void onGetInputtips(List<Tip> tips, int code);
    }

    /** name, address, city, district, type code (AMap's: 060101 mall, 150500 metro station, 150700 bus stop, ...), latitude, longitude */
    private static final String[][] PLACES = {
            {"天河城", "天河路208号", "广州市", "天河区", "060101", "23.1325", "113.3228"},
            {"天河体育中心", "天河路299号", "广州市", "天河区", "080101", "23.1371", "113.3253"},
            {"体育西路(地铁站)", "3号线;1号线", "广州市", "天河区", "150500", "23.1322", "113.3215"},
            {"天河东(公交站)", "天河东路", "广州市", "天河区", "150700", "23.1335", "113.3306"},
            {"越秀公园", "解放北路988号", "广州市", "越秀区", "110101", "23.1387", "113.2671"},
            {"北京路步行街", "北京路", "广州市", "越秀区", "061000", "23.1256", "113.2697"},
            {"中街", "中街路", "沈阳市", "和平区", "061000", "41.7972", "123.4518"},
            {"太原街万达广场", "太原北街86号", "沈阳市", "和平区", "060101", "41.7977", "123.4062"},
            {"朝阳公园", "朝阳公园南路1号", "北京市", "朝阳区", "110101", "39.9438", "116.4800"},
            {"三里屯太古里", "三里屯路19号", "北京市", "朝阳区", "060101", "39.9342", "116.4543"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers with the places matching the query. */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        String city = query.getCity().replaceAll("市$", "");
        String[] words = query.getKeyword().trim().split("\\s+");
        for (String[] p : PLACES) {
            if (tips.size() == 10) break;
            if (!p[2].startsWith(city)) continue;
            boolean all = true;
            for (String w : words) all &= (p[0] + p[1] + p[2] + p[3]).contains(w);
            if (all) tips.add(new Tip(p[0], p[1], p[2] + p[3], p[4], new LatLonPoint(Double.parseDouble(p[5]), Double.parseDouble(p[6]))));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
