/*
 * Lets the user pick an invoice header, a type (personal or company), a content option and a
 * company title, then hands the edited InvoiceInfo back as the activity result and posts it on the
 * bus. onCreate reads the scan-code flag, then initView chooses the header group and its label
 * array by that flag, wires all listeners and calls initData, which restores the state passed in
 * the intent. Header index 0 disables the type and content choices and submits at once; any other
 * header enables them and fills defaults. The company title comes from InvoiceListActivity through
 * onActivityResult with request code 1001.
 */
package com.dorvino.pelvavik.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo;
import com.dorvino.pelvavik.model.InvoiceInfo;
import com.dorvino.pelvavik.ui.activity.other.InvoiceListActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.BaseFrameActivity;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.MultiLineRadioGroup;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;

public class OrderInvoiceActivity extends BaseActivity implements MultiLineRadioGroup.OnCheckedChangedListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public static final String BUNDLE_INVOICE_SCAN_CODE = "SCAN_CODE";
    public static final String BUNDLE_INVOICE_INFO = "BUNDLE_INVOICE_INFO";
    public static final String BUNDLE_INVOICE_COMPANY_INFO = "BUNDLE_INVOICE_COMPANY_INFO";

    /**
     * 个人发票
     */
    public static final int TYPE_PERSONAL = 0;
    /**
     * 公司发票
     */
    public static final int TYPE_COMPANY = 1;

    /**
     * Set by the launcher; picks the scan header group and label array, and switches between the
     * hint and form layouts when header 0 is chosen.
     */
    private boolean isScanCode;

    private MultiLineRadioGroup invoiceContentRadioGroup;
    private RadioGroup radioHeardGroup;
    private MultiLineRadioGroup mInvoiceTypeGroupView;
    /**
     * Edited in place by the listeners and returned as the result; never null after initData.
     */
    private InvoiceInfo mInvoiceInfo;
    /**
     * Company title chosen in InvoiceListActivity; null until one is chosen, which blocks
     * submitting a company invoice.
     */
    private InvoiceCompanyInfoVo mCurrentInvoiceInfo;
    /**
     * Header labels, indexed by the header index held in mInvoiceInfo; set in initView before
     * initData reads index 0.
     */
    private String[] hearder_names;
    /**
     * Content option labels, indexed like the content group; read by the content listener and the
     * default-content step.
     */
    private String[] contents;

    public static void pushActivity(Context context, InvoiceInfo invoiceInfo) {
        // The context must be a BaseActivity, or the cast throws.
        BaseFrameActivity activity = (BaseActivity) context;
        Intent intent = new Intent();
        intent.putExtra(OrderInvoiceActivity.BUNDLE_INVOICE_INFO, invoiceInfo);
        activity.pushActivity(OrderInvoiceActivity.class, intent);
    }

    /**
     * Passes both infos and the scan flag, which onCreate and initData read back under the same
     * keys.
     */
    public static void pushActivityForResult(Context context, int requestCode, InvoiceInfo invoiceInfo, InvoiceCompanyInfoVo currentInvoiceInfo, boolean isScanCode) {
        Intent intent = new Intent(context, OrderInvoiceActivity.class);
        intent.putExtra(BUNDLE_INVOICE_INFO, invoiceInfo);
        intent.putExtra(BUNDLE_INVOICE_COMPANY_INFO, currentInvoiceInfo);
        intent.putExtra(BUNDLE_INVOICE_SCAN_CODE, isScanCode);
        NavigationUtil.navigationToForResult(context, intent, requestCode);
    }

    private void saveInvoiceInfo() {
        // A company invoice without a chosen company title stops here with a toast, leaving the
        // screen open.
        if (mInvoiceInfo != null && mInvoiceInfo.invoice_type_index == TYPE_COMPANY && mCurrentInvoiceInfo == null) {
            ToastUtils.showMessage(this, "请选择公司发票信息");
            return;
        }
        if (mInvoiceInfo != null) {
            // A personal invoice takes the personal label as header_value; a company invoice takes
            // the chosen company title.
            if (mInvoiceInfo.invoice_type_index == TYPE_PERSONAL) {
                mInvoiceInfo.setHeader_value("个人");
            } else if (mCurrentInvoiceInfo != null) {
                mInvoiceInfo.setHeader_value(mCurrentInvoiceInfo.invoice_title);
            }
        }
        // Posts the edited info on the default bus and also returns it, with the company info, as
        // the RESULT_OK data before closing.
        BusManager.getDefault().postEvent("event_submit_order_invoice_info", mInvoiceInfo);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_INVOICE_INFO, mInvoiceInfo);
        intent.putExtra(BUNDLE_INVOICE_COMPANY_INFO, mCurrentInvoiceInfo);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateInvoiceUi() {
        if (mCurrentInvoiceInfo == null) {
            // With no company chosen, the title row shows a prompt and the tax number row is
            // hidden.
            ViewHelper.get(getContext()).id(R.id.tv_invoice_title).text("请填写发票抬头信息");
            ViewUtil.setViewVisibility(View.GONE, findViewById(R.id.tv_invoice_number));
        } else {
            ViewHelper.get(getContext()).id(R.id.tv_invoice_title, R.id.tv_invoice_number)
                    .text(mCurrentInvoiceInfo.invoice_title
                            , "纳税人识别号：" + mCurrentInvoiceInfo.invoice_num);
            ViewUtil.setViewVisibility(View.VISIBLE, findViewById(R.id.tv_invoice_number));
        }
    }

    public void disableRadioGroup(RadioGroup radioGroup) {
        // RadioGroup.setEnabled does not reach its child buttons, so each child is toggled here.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);
        }
    }

    public void initData(MultiLineRadioGroup headGroup, MultiLineRadioGroup contentGroup) {
        // contents may be null, and then the content group stays empty and no default content is
        // chosen.
        contents = LeSettingInfo.get().setting.invoices;
        mInvoiceInfo = getIntent().getParcelableExtra(BUNDLE_INVOICE_INFO);
        mCurrentInvoiceInfo = getIntent().getParcelableExtra(BUNDLE_INVOICE_COMPANY_INFO);
        if (contents != null) {
            contentGroup.addAll(Arrays.asList(contents));
        }

        if (mInvoiceInfo == null) {
            mInvoiceInfo = new InvoiceInfo();
        }

        // If no header name is stored, the first label and index 0 are used, which the next block
        // then treats as the disabled case.
        if (TextUtils.isEmpty(mInvoiceInfo.getHeader_name())) {
            mInvoiceInfo.setHeader_name(hearder_names[0]);
            mInvoiceInfo.setHeader_index(0);
        }

        headGroup.setItemChecked(mInvoiceInfo.getHeader_index());

        // Header 0 restores the disabled state, matching what onItemChecked does for index 0 but
        // without submitting.
        if (mInvoiceInfo.getHeader_index() == 0) {
            if (isScanCode) {
                findViewById(R.id.ll_invoice_hint_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_invoice_layout).setVisibility(View.GONE);
            }
            contentGroup.setEnabled(false);
            mInvoiceTypeGroupView.clearChecked();
            mInvoiceTypeGroupView.setEnabled(false);
            radioHeardGroup.clearCheck();
            disableRadioGroup(radioHeardGroup);
        }

        if (!TextUtils.isEmpty(mInvoiceInfo.getContent())) {
            contentGroup.setItemChecked(mInvoiceInfo.getContent_index());
        }

        // Other headers restore the type in both views; radioHeardGroup.check fires
        // onCheckedChanged when the id differs from the current one, which refreshes invoice_type
        // from the button text.
        if (mInvoiceInfo.getHeader_index() != 0) {
            mInvoiceTypeGroupView.setItemChecked(mInvoiceInfo.invoice_type_index);
            radioHeardGroup.check(mInvoiceInfo.invoice_type_index == TYPE_PERSONAL ? R.id.radio_button_person
                    : R.id.radio_button_company);
        }

        View compnyInfo = findViewById(R.id.ll_company_info);

        // Company details stay hidden for personal invoices and are shown for a company invoice
        // only when the header index is 1; other cases keep the layout's own visibility.
        if (mInvoiceInfo.invoice_type_index == TYPE_PERSONAL) {
            ViewUtil.setViewVisibility(View.GONE, compnyInfo);
        } else if (mInvoiceInfo.getHeader_index() == 1) {
            ViewUtil.setViewVisibility(View.VISIBLE, compnyInfo);
        }

        updateInvoiceUi();
    }

    public void initView() {
        MultiLineRadioGroup headerView;
        if (isScanCode) {
            headerView = (MultiLineRadioGroup) findViewById(R.id.radiogroup_scan_header);
            hearder_names = getResources().getStringArray(R.array.invoice_scan_values);
        } else {
            headerView = (MultiLineRadioGroup) findViewById(R.id.radiogroup_invoice_header);
            hearder_names = getResources().getStringArray(R.array.invoice_header_values);
        }
        headerView.setVisibility(View.VISIBLE);
        invoiceContentRadioGroup = (MultiLineRadioGroup) findViewById(R.id.radiogroup_invoice_content);
        mInvoiceTypeGroupView = (MultiLineRadioGroup) findViewById(R.id.vg_invoice_type);
        radioHeardGroup = (RadioGroup) findViewById(R.id.radioGroup_invoice);
        radioHeardGroup.setOnCheckedChangeListener(this);
        ViewHelper.get(this)
                .id(R.id.button_submit_invoice, R.id.group_invoice_select)
                .listener(this);
        headerView.setOnCheckChangedListener(this);
        invoiceContentRadioGroup.setOnCheckChangedListener(this);
        mInvoiceTypeGroupView.setOnCheckChangedListener(this);

        // Listeners are set before initData, so its programmatic checks on radioHeardGroup reach
        // onCheckedChanged.
        initData(headerView, invoiceContentRadioGroup);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code onClick passes to InvoiceListActivity; any other result
            // code keeps the earlier company choice.
            case 1001:
                if (resultCode == RESULT_OK) {
                    mCurrentInvoiceInfo = data.getParcelableExtra("BUNDLE_RESULT_INVOICE");
                    updateInvoiceUi();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // After clearCheck the id is -1 and findViewById returns null, so the type is left as is
        // and only the company section visibility is recomputed from the stored index.
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        if (radioButton != null) {
            mInvoiceInfo.invoice_type = radioButton.getText().toString();
            mInvoiceInfo.invoice_type_index = checkedId == R.id.radio_button_person ? TYPE_PERSONAL : TYPE_COMPANY;
        }
        View compnyInfo = findViewById(R.id.ll_company_info);
        ViewUtil.setViewVisibility(mInvoiceInfo.invoice_type_index == TYPE_PERSONAL ? View.GONE : View.VISIBLE, compnyInfo);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_invoice_select:
                // Passes the current company's invoice_id, or 0 when none is chosen, with request
                // code 1001.
                InvoiceListActivity.Companion.push(getContext(), true, mCurrentInvoiceInfo == null ? 0 : mCurrentInvoiceInfo.invoice_id, 1001);
                break;
            case R.id.button_submit_invoice:
                saveInvoiceInfo();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("发票信息");

        navigationController.setRightButton(SpannableUtil.setTextColor(this, "发票须知", R.color.le_color_text_tertiary), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The notice text is read from LeSettingInfo each time the button is tapped.
                DialogBuilder.showAlertDialog(getActivity(), "发票须知", LeSettingInfo.get().setting.invoice_note, "我知道了", null, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Read before initView, which branches on it.
        isScanCode = getIntent().getBooleanExtra(BUNDLE_INVOICE_SCAN_CODE, false);
        initView();
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_invoice;
    }

    @Override
    public void onItemChecked(MultiLineRadioGroup group, int index, boolean isChecked) {
        switch (group.getId()) {
            case R.id.radiogroup_invoice_header:
            case R.id.radiogroup_scan_header:
                if (isChecked) {
                    mInvoiceInfo.setHeader_name(hearder_names[index]);
                    mInvoiceInfo.setHeader_index(index);
                }
                // Branches on index whether the item was checked or unchecked; only the stored
                // header name and index depend on isChecked.
                switch (index) {
                    case 0:
                        if (isScanCode) {
                            findViewById(R.id.ll_invoice_hint_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_invoice_layout).setVisibility(View.GONE);
                        }
                        radioHeardGroup.clearCheck();
                        disableRadioGroup(radioHeardGroup);
                        invoiceContentRadioGroup.setEnabled(false);
                        invoiceContentRadioGroup.clearChecked();
                        mInvoiceTypeGroupView.clearChecked();
                        mInvoiceTypeGroupView.setEnabled(false);
                        radioHeardGroup.clearCheck();
                        disableRadioGroup(radioHeardGroup);
                        // Header 0 resets the type to personal and clears content and header
                        // value, then submits right away; saveInvoiceInfo then sets header_value
                        // to the personal label, so the result carries that label rather than an
                        // empty string.
                        mInvoiceInfo.invoice_type_index = 0;
                        mInvoiceInfo.setContent("");
                        mInvoiceInfo.setHeader_value("");
                        saveInvoiceInfo();
                        break;
                    default:
                        if (isScanCode) {
                            findViewById(R.id.ll_invoice_hint_layout).setVisibility(View.GONE);
                            findViewById(R.id.ll_invoice_layout).setVisibility(View.VISIBLE);
                        }
                        invoiceContentRadioGroup.setEnabled(true);
                        mInvoiceTypeGroupView.setEnabled(true);
                        // Clearing before check makes check fire onCheckedChanged even when the
                        // same button was already selected, so invoice_type and the company
                        // section are refreshed.
                        radioHeardGroup.clearCheck();
                        enableRadioGroup(radioHeardGroup);
                        radioHeardGroup.check(mInvoiceInfo.invoice_type_index == TYPE_PERSONAL ? R.id.radio_button_person
                                : R.id.radio_button_company);
                        // If no type item is checked, the first type is selected and recorded as
                        // personal (index 0) with the first label of invoice_header_type.
                        if (mInvoiceTypeGroupView.getCheckedItems() == null) {
                            mInvoiceTypeGroupView.setItemChecked(0);
                            mInvoiceInfo.invoice_type = getResources().getStringArray(R.array.invoice_header_type)[0];
                            mInvoiceInfo.invoice_type_index = 0;
                        }


                        // Content defaults to the first option only when none is stored, e.g. two
                        // entries in contents and empty content give index 0 and contents[0].
                        if (TextUtils.isEmpty(mInvoiceInfo.getContent()) && contents != null && contents.length > 0) {
                            invoiceContentRadioGroup.setItemChecked(0);
                            mInvoiceInfo.setContent_index(0);
                            mInvoiceInfo.setContent(contents[0]);
                        }
                        break;
                }
                break;
            case R.id.radiogroup_invoice_content:
                if (isChecked) {
                    // Stores both the text and its position; initData uses the position to
                    // re-check this item when the screen reopens.
                    mInvoiceInfo.setContent(contents[index]);
                    mInvoiceInfo.setContent_index(index);
                }
                break;
        }
    }

}
