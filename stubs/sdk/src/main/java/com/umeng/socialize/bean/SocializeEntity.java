// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// The share record passed to listeners; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
