// Stand-in for the easeui module of the Hyphenate (Easemob) IM SDK (service SDK, not served here).
// The app's ImConstant extends it and adds its own keys.
package com.hyphenate.easeui;

public class EaseConstant {
}
