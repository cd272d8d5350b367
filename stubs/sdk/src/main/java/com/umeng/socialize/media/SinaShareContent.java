// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
