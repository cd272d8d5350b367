/*
 * Shows an order's number, submit time, payment method and invoice details in a view inflated from
 * a layout, and lets the user copy the order number or fetch an electronic invoice. restData fills
 * every view and stores orderId, and both the copy button and the download request read that field
 * later, so they depend on restData having run first. The download posts the order id to the
 * server, announces showLoading and hideLoading as bus events around the request, and on success
 * opens the returned PDF address in WebViewActivity.
 */
package com.dorvino.pelvavik.ui.activity.order.orderdetail.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.request.OrderInvoiceRequest;
import com.dorvino.pelvavik.model.response.OrderInvoiceResponse;
import com.dorvino.pelvavik.model.response.PresellOrderResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;

public class OrderBasicInfoLayout extends LinearLayout {

    private TextView orderNumber;    //订单编号
    private TextView submitTime;    //订单提交时间
    private TextView paymentText;    //支付方式

    /**
     * Container for the invoice fields; restData hides it when no invoice is requested and shows
     * it for paper or electronic invoices.
     */
    private LinearLayout invoiceDetailLayout;
    //发票信息
    private TextView invoiceType; //发票类型
    private TextView title;        //发票抬头
    private TextView content;    //发票内容
    private TextView identificationNumber;    //纳税人识别号
    private TextView telephone;    //电话
    private TextView address;    //地址
    private TextView bank;    //开户银行
    private TextView bankAccount;    //银行账号
    /**
     * Download button, made visible by restData only for electronic invoices whose order_status is
     * 5 or 7.
     */
    private TextView downloadInvoice;

    private Context mContext;
    /**
     * Set only in restData; read by the copy-order-number button and by requestDownloadInvoice.
     */
    private String orderId;

    /**
     * Every constructor delegates to initView, so the child views exist however the layout is
     * created.
     */
    public OrderBasicInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public OrderBasicInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderBasicInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Looks up the invoice views and wires the download button; must run on the inflated view
     * before restData touches these fields.
     */
    private void initInvoiceView(View view) {
        invoiceDetailLayout = view.findViewById(R.id.ll_invoice_detail);
        invoiceType = view.findViewById(R.id.textview_order_detail_invoice_info);
        title = view.findViewById(R.id.textview_order_detail_invoice_title);
        content = view.findViewById(R.id.textview_order_detail_invoice_content);
        identificationNumber = view.findViewById(R.id.textview_order_detail_invoice_identification_number);
        telephone = view.findViewById(R.id.textview_order_detail_invoice_telephone);
        address = view.findViewById(R.id.textview_order_detail_invoice_address);
        bank = view.findViewById(R.id.textview_order_detail_invoice_bank);
        bankAccount = view.findViewById(R.id.textview_order_detail_invoice_bank_account);
        downloadInvoice = view.findViewById(R.id.tv_download);
        downloadInvoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDownloadInvoice();
            }
        });
    }

    private void initOrderInfoView(View view) {
        orderNumber = (TextView) view.findViewById(R.id.textView_order_no);
        submitTime = (TextView) view.findViewById(R.id.textView_order_submit_time);

        // The copy button copies orderId, not the displayed "订单编号：" text, so the clipboard holds
        // only the raw id.
        view.findViewById(R.id.button_copy_order_no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                putTextIntoClip(orderId);
            }
        });
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot false the inflated root itself is returned rather than this, so it can
        // be passed to addView below.
        View view = layoutInflater.inflate(R.layout.layout_order_basic_info, this, false);

        paymentText = (TextView) view.findViewById(R.id.textview_order_detail_pay_method);
        initOrderInfoView(view);
        initInvoiceView(view);
        addView(view);
    }

    /**
     * Sends orderId as an int, so a null or non-numeric id makes Integer.parseInt throw before any
     * request is made.
     */
    private void requestDownloadInvoice() {
        OrderInvoiceRequest request = new OrderInvoiceRequest();
        request.order_id = Integer.parseInt(orderId);

        LeHttpHelper httpHelper = new LeHttpHelper(getContext());
        httpHelper.post(LeConstant.API.URL_BASE + "invoice/loadInvoice/", request, OrderInvoiceResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);
                // The loading indicator is driven through the bus: showLoading when the request
                // starts, hideLoading when it completes, whatever the result.
                BusManager.getDefault().postEvent("EVENT_REQUEST_REFRESH", "showLoading");
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext ctx) {
                super.onHttpRequestComplete(url, ctx);
                BusManager.getDefault().postEvent("EVENT_REQUEST_REFRESH", "hideLoading");
                // Any code other than CODE_OK ends here with only the loading hidden; no message
                // is shown.
                if (LeConstant.CODE.CODE_OK == ctx.code) {
                    OrderInvoiceResponse response = (OrderInvoiceResponse) ctx.getResponseObject();
                    WebViewActivity.push(mContext, response.pdf_url, true);
                }
            }
        });
    }

    /**
     * Hides the row when the value is null or empty, so blank invoice fields take no space.
     * "%1s%2s" sets minimum widths of 1 and 2, so longer strings print unchanged: "电话：" with
     * "12345" gives "电话：12345".
     */
    private void setInvoiceInfo(TextView textView, String header, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(String.format("%1s%2s", header, value));
        }
    }

    /**
     * Uses the text-only ClipboardManager.setText; the toast appears only if the clipboard service
     * was obtained.
     */
    public void putTextIntoClip(String copyContent) {
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            // 将文本内容放到系统剪贴板里。
            clip.setText(copyContent);
            ToastUtils.showMessage(mContext, "已复制到剪切板");
        }
    }

    public void restData(PresellOrderResponse response) {
        orderNumber.setText(String.format("%1s%2s", "订单编号：", response.order_id));
        // An empty create time leaves the previous submit-time text in place rather than clearing
        // it.
        if (!TextUtils.isEmpty(response.order_create_time)) {
            submitTime.setText(String.format("%1s%2s", "下单时间：", response.order_create_time));
        }
        paymentText.setText(response.payment);

        orderId = response.order_id;

        String invoiceName = "";
        // default is placed with case 0, so any unknown invoice_type is shown as "不开发票" with the
        // invoice section and download button hidden.
        switch (response.invoice_type) {
            default:
            case 0:
                invoiceName = "不开发票";
                downloadInvoice.setVisibility(GONE);
                invoiceDetailLayout.setVisibility(GONE);
                break;
            case 1:
                invoiceName = "纸质发票";
                downloadInvoice.setVisibility(GONE);
                invoiceDetailLayout.setVisibility(VISIBLE);
                break;
            case 2:
                invoiceName = "电子发票";
                int status = response.order_status;
                // For example, an electronic invoice on an order with order_status 5 shows the
                // download button; status 3 hides it.
                if (5 == status || 7 == status) {
                    downloadInvoice.setVisibility(VISIBLE);
                } else {
                    downloadInvoice.setVisibility(GONE);
                }
                invoiceDetailLayout.setVisibility(VISIBLE);
                break;
        }
        invoiceType.setText(invoiceName);

        // These rows are filled for every invoice type; when invoice_type is 0 they sit inside the
        // hidden invoiceDetailLayout.
        setInvoiceInfo(title, "发票抬头：", response.invoice_title);
        setInvoiceInfo(content, "发票内容：", response.invoice_content);
        setInvoiceInfo(identificationNumber, "纳税人识别号：", response.invoice_num);
        setInvoiceInfo(telephone, "电话：", response.invoice_telephone);
        setInvoiceInfo(address, "地址：", response.invoice_address);
        setInvoiceInfo(bank, "开户银行：", response.invoice_bank);
        setInvoiceInfo(bankAccount, "银行账号：", response.invoice_bank_account);
    }
}
