// Stand-in for the AMap (Gaode) search SDK (map service SDK, not served here). Plain: every search answers
// with an empty result (code 1000, no items), on the main thread after the current task.
// The answer to an address-to-point search; the app never asks one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
