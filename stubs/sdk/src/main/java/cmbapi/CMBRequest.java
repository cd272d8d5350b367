// Stand-in for the CMB (China Merchants Bank) pay SDK's request (payment SDK, not served here): the data the
// app fills in for a CMB payment.
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
    public boolean isShowNavigationBar;
}
