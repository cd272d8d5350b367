// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here). Plain: every search answers
// with an empty result (code 1000, no items), on the main thread after the current task.
// What to suggest: a keyword, within a city.
package com.amap.api.services.help;

public class InputtipsQuery {
    public InputtipsQuery(String keyword, String city) {
    }
}
