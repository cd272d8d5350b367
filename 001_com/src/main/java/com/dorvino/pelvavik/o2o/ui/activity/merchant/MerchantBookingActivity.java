/*
 * Booking screen where the user chooses a product, fills its form fields and picks a date in a
 * calendar. The screen receives a tenant id and a MerchantBookingInfoResponse. It builds a header
 * LinearLayout whose first child is the product selector and whose later children are one row per
 * form field of the chosen product. The calendar range and its marked dates come from the
 * product's parameters. Choosing another product rebuilds the header and the calendar. Submitting
 * needs a logged-in user; it then reads the header rows back in order, requires every field and a
 * date, posts the booking and, on success, opens the success screen and finishes.
 */
package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.operation.MerchantOperation;
import com.dorvino.pelvavik.o2o.model.BookingFormVo;
import com.dorvino.pelvavik.o2o.model.O2oBookingProductVo;
import com.dorvino.pelvavik.o2o.model.RequestBookingFormVo;
import com.dorvino.pelvavik.o2o.model.request.RequestBookingFormRequest;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingInfoResponse;
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingRecResponse;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.service.BaseService;
import com.pelvavik.library.le_library.service.UserService;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.savvi.rangedatepicker.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MerchantBookingActivity extends BaseActivity {
    /**
     * Last option picker shown, kept so onDestroy can dismiss it if it is still open.
     */
    OptionPicker picker;
    LinearLayout header;
    CalendarPickerView calendar;
    /**
     * Start of the calendar range, set to the current moment in onCreate; initCalendar needs it to
     * be set first.
     */
    Calendar lastYear;
    Calendar nextYear;
    Button submit_button;
    /**
     * Reset to true at the start of every submit; set to false when any header row is empty.
     */
    boolean inputSuccess = true;
    private DateTimePicker timePicker;
    /**
     * Stays 0 when the tenant id extra is missing or not all digits.
     */
    int shopId;
    int productId;
    String selectDate;
    /**
     * Products passed to the last non-empty initProduct call. Used to match a product name, from
     * the picker or from header row 0, back to its product and product_id.
     */
    List<O2oBookingProductVo> productVos = new ArrayList<>();

    /**
     * The tenant id travels as a String; onCreate accepts it only if it consists of digits alone.
     */
    public static void invokeActivity(Context context, int tenantId,
                                      MerchantBookingInfoResponse info) {
        Intent intent = new Intent(context, MerchantBookingActivity.class);
        intent.putExtra("intent_tenant_id_bundle", tenantId + "");
        intent.putExtra("INTENT_TENANT_OBJECT_BUNDLE", info);
        NavigationUtil.navigationTo(context, intent);
    }

    /**
     * Parses each "yyyy-MM-dd" string in the default time zone. An unparsable string adds null, so
     * the result has the same size and order as the input.
     */
    private List<Date> transCalendarData(List<String> disabled_date) {

        List<Date> result = new ArrayList<>();
        for (String date : disabled_date) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            result.add(d);
        }
        return result;
    }

    /**
     * The range ends on the first day of the month date_num months from now. Example: on the 15th
     * of March with date_num 6, the day is set to 1 (March 1), then six months are added
     * (September 1). The range starts at lastYear, and only one date can be selected.
     */
    private void initCalendar(int date_num) {
        nextYear = Calendar.getInstance();
        nextYear.set(Calendar.DATE, 1);
        nextYear.add(Calendar.MONTH, date_num);
        calendar.init(lastYear.getTime(), nextYear.getTime(), //
                new SimpleDateFormat("yyyy年MM月", Locale.getDefault())) //
                .inMode(CalendarPickerView.SelectionMode.SINGLE);
    }

    private void initCalendarLayout(
            O2oBookingProductVo bookingProductVo) {
        O2oBookingProductVo.BookingParameterVo parameterVo = bookingProductVo.parameter_info;

        List<String> disabled_date = parameterVo.disabled_date;
        int date_num = parameterVo.date_num;

        // When date_num is zero or less, the range from the previous initCalendar call is kept.
        if (date_num > 0) {
            initCalendar(date_num);
        }

        if (disabled_date == null || disabled_date.size() <= 0) {
            return;
        }

        // Continues the builder from the last calendar init, passing the product's disabled_date
        // list as highlighted dates; a null or empty list leaves the calendar unchanged.
        calendar.get().inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withHighlightedDates(transCalendarData(disabled_date));
    }

    private void initDatePicker(final TextView textView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String format = sdf.format(date);
        // Today's date is split into year, month and day so the picker can start its range ten
        // years back on the same month and day, and preselect today.
        String[] dateStr = format.split("-");

        timePicker = new DateTimePicker(this, 0, -1);
        timePicker.setDateRangeStart(Integer.valueOf(dateStr[0]) - 10, Integer.valueOf
                (dateStr[1]), Integer.valueOf(dateStr[2]));
        timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour,
                                         String minute) {
                textView.setText(year + "-" + month + "-" + day);
            }
        });
        timePicker.setSelectedItem(Integer.valueOf(dateStr[0]), Integer.valueOf(dateStr[1]),
                Integer.valueOf(dateStr[2]), 0, 0);

        timePicker.setCancelTextColor(getResources().getColor(R.color.le_color_text_tertiary));
        timePicker.setSubmitTextColor(getResources().getColor(R.color.le_color_text_accent));
        timePicker.setDividerColor(getResources().getColor(R.color.le_color_text_accent));
        timePicker.setTextColor(getResources().getColor(R.color.le_color_text_primary));
        timePicker.setTopLineColor(getResources().getColor(R.color.le_color_line_list));
        timePicker.setShadowVisible(false);

        timePicker.show();
    }

    /**
     * Clears the whole header, including form rows, so callers must add the form rows again with
     * initTopLayout afterwards. With an empty list the header stays empty and productVos keeps its
     * old value. The product row gets no form id or type tag; submitBookingInfo treats child 0 as
     * this row on that basis. Clicking the row opens the product picker preselected at index.
     */
    private void initProduct(List<O2oBookingProductVo> productVos, String text, final int index) {
        header.removeAllViews();
        if (productVos == null || productVos.size() <= 0) {
            return;
        }
        this.productVos = productVos;

        View itemView = View.inflate(this, R.layout.item_booking_top_layout, null);
        TextView formName = (TextView) itemView.findViewById(R.id.form_name);
        EditText contentEdit = (EditText) itemView.findViewById(R.id.content_edit);
        final TextView contentText = (TextView) itemView.findViewById(R.id.content_text);

        formName.setVisibility(View.GONE);
        contentEdit.setVisibility(View.GONE);

        final List<String> list = new ArrayList<>();
        for (O2oBookingProductVo vo : productVos) {
            list.add(vo.product_name);
        }
        contentText.setText(text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSingleSelect(contentText, list, true, index);
            }
        });
        header.addView(itemView);
    }

    /**
     * Plain dropdown for form fields: not a product picker, and the first option is preselected.
     */
    public void initSingleSelect(final TextView textView, List<String> list) {
        initSingleSelect(textView, list, false, 0);
    }

    public void initSingleSelect(final TextView textView, List<String> list,
                                 final boolean isProduct, final int index) {
        picker = new OptionPicker(this, list);
        picker.setOffset(2);
        picker.setSelectedIndex(index);
        picker.setTextSize(11);

        picker.setCancelTextColor(getResources().getColor(R.color.le_color_text_tertiary));
        picker.setSubmitTextColor(getResources().getColor(R.color.le_color_text_accent));
        picker.setDividerColor(getResources().getColor(R.color.le_color_line_list));
        picker.setTextColor(getResources().getColor(R.color.le_color_text_primary));
        picker.setTopLineColor(getResources().getColor(R.color.le_color_line_list));
        picker.setShadowVisible(false);

        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                textView.setText(item);
                // Products are matched by name. If several share a name, the header is rebuilt
                // once per match and the last one wins.
                if (isProduct) {
                    for (O2oBookingProductVo vo : productVos) {
                        if (item.equals(vo.product_name)) {
                            initProduct(productVos, vo.product_name, index);
                            initTopLayout(vo.parameter_info.booking_form);
                            initCalendarLayout(vo);
                        }
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Appends one row per form field and tags it with form_id and content_type; submitBookingInfo
     * casts these tags back to String and int. Type 1 uses the edit field with the arrow hidden.
     * Every other type shows the text view and opens a picker on click: type 2 a dropdown of
     * content_list, type 3 a date picker. Any other type does nothing on click. A non-empty
     * form_content is prefilled.
     */
    private void initTopLayout(List<BookingFormVo> booking_form) {
        if (booking_form == null || booking_form.size() <= 0) {
            return;
        }
        for (final BookingFormVo bookingFormVo : booking_form) {
            View itemView = View.inflate(this, R.layout.item_booking_top_layout, null);
            TextView formName = (TextView) itemView.findViewById(R.id.form_name);
            EditText contentEdit = (EditText) itemView.findViewById(R.id.content_edit);
            final TextView contentText = (TextView) itemView.findViewById(R.id.content_text);
            ImageView button_right = (ImageView) itemView.findViewById(R.id.button_right);

            formName.setText(bookingFormVo.form_name);
            itemView.setTag(R.id.booking_form_id, bookingFormVo.form_id);
            itemView.setTag(R.id.booking_form_type, bookingFormVo.content_type);

            if (bookingFormVo.content_type == 1) {
                ViewUtil.swapView(contentText, contentEdit);
                button_right.setVisibility(View.GONE);
                contentEdit.setHint(bookingFormVo.form_hint);
                if (!TextUtils.isEmpty(bookingFormVo.form_content)) {
                    contentEdit.setText(bookingFormVo.form_content);
                }
            } else {
                ViewUtil.swapView(contentEdit, contentText);
                contentText.setHint(bookingFormVo.form_hint);
                if (!TextUtils.isEmpty(bookingFormVo.form_content)) {
                    contentText.setText(bookingFormVo.form_content);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookingFormVo vo = bookingFormVo;
                        if (vo.content_type == 2) {//下拉选择类型
                            initSingleSelect(contentText, vo.content_list);
                        } else if (vo.content_type == 3) {//日期选择
                            initDatePicker(contentText);
                        }
                    }
                });
            }
            header.addView(itemView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("预约日期");

        // A missing or non-numeric id leaves shopId at 0 rather than throwing.
        String tenantid = getIntent().getStringExtra("intent_tenant_id_bundle");
        if (!TextUtils.isEmpty(tenantid) && tenantid.matches("[0-9]+")) {
            shopId = Integer.parseInt(tenantid);
        }
        MerchantBookingInfoResponse info = (MerchantBookingInfoResponse) getIntent()
                .getSerializableExtra("INTENT_TENANT_OBJECT_BUNDLE");

        submit_button = (Button) findViewById(R.id.submit_button);
        header = (LinearLayout) View.inflate(MerchantBookingActivity.this, R.layout
                .merchant_booking_header_layout, null);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        lastYear = Calendar.getInstance();
        // Adding zero days leaves lastYear at the current moment, so the calendar starts today.
        lastYear.add(Calendar.DAY_OF_YEAR, 0);
        // Default six-month range, used until a product with a positive date_num replaces it.
        initCalendar(6);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在提交订单之前，需要判断用户是否已经登录
                if (TokenOperation.isLogin(MerchantBookingActivity.this)) {
                    submitBookingInfo();
                } else {
                    BaseService.get(UserService.class).getService().login(getActivity());

                }
            }
        });

        if (info == null) {
            return;
        }
        // The first product is preselected: its row shows index 0, its form rows follow, and its
        // calendar settings apply.
        if (info.products != null && info.products.size() > 0) {
            initProduct(info.products, info.products.get(0).product_name, 0);
            initTopLayout(info.products.get(0).parameter_info.booking_form);
            initCalendarLayout(info.products.get(0));
        }
        // The header is attached only when info is present, so a missing info leaves the calendar
        // without product or form rows.
        calendar.addHeaderView(header);
        calendar.scrollTo(0, 0);
    }

    /**
     * Example header: [product row, name field of type 1, date field of type 3]. Child 0's text
     * gives productId. Child 1's edit text and child 2's text view become form entries in that
     * order. The first empty row stops the loop, clears the entries and shows a toast.
     */
    private void submitBookingInfo() {
        inputSuccess = true;
        List<RequestBookingFormVo> formVoList = new ArrayList<>();
        for (int i = 0; i < header.getChildCount(); i++) {
            String form_id = (String) header.getChildAt(i).getTag(R.id.booking_form_id);
            String content;
            int type = 0;
            // Child 0 is the product row, which has no type tag, so its type stays 0 and its text
            // view is read.
            if (i != 0) {
                type = (int) header.getChildAt(i).getTag(R.id.booking_form_type);
            }

            if (type == 1) {
                content = ((EditText) header.getChildAt(i).findViewById(R.id.content_edit)).getText().toString();
            } else {
                content = ((TextView) header.getChildAt(i).findViewById(R.id.content_text)).getText().toString();
            }

            if (TextUtils.isEmpty(content)) {
                ToastUtils.showMessage(this, "预约信息请填写完整");
                formVoList.clear();
                inputSuccess = false;
                break;
            }

            // If no product name matches, productId keeps its previous value, which starts at 0.
            if (i == 0) {
                for (O2oBookingProductVo vo : productVos) {
                    if (content.equals(vo.product_name)) {
                        productId = vo.product_id;
                        break;
                    }
                }
            } else {
                RequestBookingFormVo requestBookingFormVo = new RequestBookingFormVo();
                requestBookingFormVo.form_id = form_id;
                requestBookingFormVo.form_value = content;
                formVoList.add(requestBookingFormVo);
            }

        }
        if (inputSuccess) {
            if (calendar.getSelectedDate() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                // selectDate keeps the dotted yyyy.MM.dd form for the success screen, while the
                // request gets the same date as yyyy-MM-dd.
                selectDate = sdf.format(calendar.getSelectedDate());

                getDialogHUB().showTransparentProgress();
                RequestBookingFormRequest request = new RequestBookingFormRequest();
                request.shop_id = shopId;
                request.booking_date = selectDate.replace(".", "-");
                request.product_id = productId;
                request.form = formVoList;
                MerchantOperation.submitBooking(this, request, new RequestListener() {
                            @Override
                            public void onHttpRequestComplete(@NonNull String result,
                                                              @NonNull HttpContext httpContext) {
                                super.onHttpRequestComplete(result, httpContext);
                                getDialogHUB().dismiss();
                                MerchantBookingRecResponse response = (MerchantBookingRecResponse) httpContext
                                        .getResponseObject();
                                // Only a CODE_OK response with a parsed body moves on. Otherwise
                                // the dialog is closed and the user stays on the form with no
                                // message.
                                if (httpContext.code == LeConstant.CODE.CODE_OK && response != null) {
                                    MerchantBookingSuccessNewActivity.invokeActivity(MerchantBookingActivity.this,
                                            response.code, selectDate);
                                    finish();
                                }
                            }
                        });
            } else {
                ToastUtils.showMessage(this, "请选择预约时间");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open pickers are dismissed here so no dialog outlives the activity, and the references
        // are dropped.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
        timePicker = null;
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        }
        picker = null;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_merchant_booking_layout;
    }
}
