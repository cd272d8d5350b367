// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
package cn.udesk.multimerchant;

public class MultiManager {
}
