// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// Only declared as a field type by the app; nothing is called on it.
package com.umeng.socialize;

public class ShareAction {
}
