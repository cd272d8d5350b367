/*
 * Collects baby details after an identity is chosen. It then either completes registration or
 * updates an existing baby file, depending on whether the passed request carries a bid. The
 * RegisterCompleteRequest arrives through the intent and decides which rows are shown and the date
 * picker's range. It is changed in place as the one shared state before being posted. Without a
 * bid, submit checks the date, shows a progress overlay and lets submitCompleteRequest post the
 * registration. A response code of 100711 resends it through an image-code dialog, and success
 * logs in, closes earlier screens and goes home. With a bid, submitEdit posts the edited file and
 * finishes on success.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.bumptech.glide.Glide;
import com.dorvino.pelvavik.LeApplication;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.ImageCodeDialog;
import com.dorvino.pelvavik.model.request.EditBabyInfoRequest;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.model.response.LoginResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.impl.LeHtmlTagHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.CleanableEditText;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.LeSettingInfo;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InputBabyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identity codes compared against requestVo.type_sel; as strings they also equal the positions
     * of the pregnant and baby avatars in the images list built in onCreate.
     */
    private final static String TYPE_GRAVIDA = "0";
    private final static String TYPE_HAVE_BABY = "1";

    private TextView selectBabyBirthday;
    /**
     * Set from the "registerVo" extra written by jump and read by every handler. Submit paths
     * overwrite its fields before posting, so values from a first attempt are still present when
     * the image-code dialog resends it.
     */
    private RegisterCompleteRequest requestVo;
    private Button buttonSubmitRegister;

    private RadioGroup mBabyLabelGroup;

    private DateTimePicker timePicker;

    private CheckBox selectAgree;
    private CleanableEditText inputBabyNickname;

    /**
     * Stays "m" unless the gender radio group reports one of its two buttons, so an untouched
     * group submits "m".
     */
    private String babyGender = "m";

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_input_baby_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("填写宝宝信息");

        // Every later step dereferences requestVo, so the activity expects to be started through
        // jump with this extra set.
        requestVo = (RegisterCompleteRequest) getIntent().getSerializableExtra("registerVo");

        buttonSubmitRegister = (Button) findViewById(R.id.button_login);

        ImageView headerView = (ImageView) findViewById(R.id.imageview_header);
        TextView identityNameView = (TextView) findViewById(R.id.textview_identity_name);
        //共享元素转场标签
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared-element transitions match views by these names, so the views in the map given
            // to jump need the same names.
            headerView.setTransitionName("header");
            identityNameView.setTransitionName("identityName");
        }

        //各身份对应的头像图片，按 type_sel 取值
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.identity_pregnant);
        images.add(R.drawable.identity_baby);
        images.add(R.drawable.identity_prepare_pregnant);
        images.add(R.drawable.identity_no_plan);

        mBabyLabelGroup = findViewById(R.id.rg_label_group);

        // type_sel is parsed as an index into images, so it must be a decimal string from "0" to
        // "3"; for example "1" loads identity_baby, cropped to a circle.
        Glide.with(this).load(images.get(Integer.parseInt(requestVo.type_sel))).transform(new GlideCircleTransform(this)).into(headerView);

        identityNameView.setText(requestVo.nativeIdentityName);

        inputBabyNickname = (CleanableEditText) findViewById(R.id.edittext_baby_nickname);
        inputBabyNickname.setText(requestVo.baby_name);
        inputBabyNickname.setVisibleCleanButton(true);
        selectBabyBirthday = (TextView) findViewById(R.id.textview_baby_birthday);


        // The birth-order row is offered only for the pregnant and have-baby identities;
        // submitCompleteRequest likewise sets baby_label to null for the others.
        if (requestVo.type_sel.equals(TYPE_HAVE_BABY) || requestVo.type_sel.equals(TYPE_GRAVIDA)) {
            ViewHelper.get(this).id(R.id.ll_baby_label).setVisibility(View.VISIBLE);
        } else {
            ViewHelper.get(this).id(R.id.ll_baby_label).setVisibility(View.GONE);
        }

        // Only the have-baby identity gets the nickname and gender rows and a date field labelled
        // as the birthday; every other identity reuses that field for the due date.
        if (requestVo.type_sel.equals(TYPE_HAVE_BABY)) {
            ViewHelper.get(this).id(R.id.textview_date).text("宝宝生日");
            //已有宝宝
            ViewHelper.get(this).id(R.id.linearlayout_nickname, R.id.linearlayout_baby_gender).setVisibility(View.VISIBLE);

        } else {
            ViewHelper.get(this).id(R.id.linearlayout_nickname, R.id.linearlayout_baby_gender).setVisibility(View.GONE);
            //备孕、怀孕
            ViewHelper.get(this).id(R.id.textview_date).text("预产期");
        }

        initListener();
        initDatePicker();

        selectAgree = (CheckBox) findViewById(R.id.imageView_select_agree);
        selectAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            refreshSubmitEnabled(buttonView, isChecked);
        });

        //编辑已有宝宝档案时展示用户协议
        if (requestVo.bid != null) {
            findViewById(R.id.ll_agree).setVisibility(View.VISIBLE);
            initProtocol();
        } else {
            findViewById(R.id.ll_agree).setVisibility(View.GONE);
        }
    }

    /**
     * While the agreement row is shown, the submit button is enabled only while the agreement box
     * is checked and the nickname is non-empty; onTextChanged applies the same rule, so both must
     * change together.
     */
    private void refreshSubmitEnabled(CompoundButton buttonView, boolean checked) {
        boolean isEnable = false;
        if (checked && !TextUtils.isEmpty(inputBabyNickname.getText())) {
            isEnable = true;
        }
        buttonSubmitRegister.setEnabled(isEnable);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SuppressLint("SimpleDateFormat")
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is formatted and split, so strings holds year, month and day as text; every
        // range bound below is built from those three integers.
        String currentTime = sdf.format(new Date());
        String[] strings = currentTime.split("-");

        if (!TextUtils.isEmpty(requestVo.baby_birthday)) {
            //如果上次 宝宝生日有选，则默认显示上次选的数据
            selectBabyBirthday.setText(requestVo.baby_birthday);
        }
        // The picker opens on today even when a saved birthday is already shown in the field,
        // because the selected item is always set from strings.
        timePicker = new DateTimePicker(this, 0, -1);
        //2.可设置起始时间到结束时间
        if (requestVo.type_sel.equals(TYPE_HAVE_BABY)) {
            //已有宝宝 生日 小于等于当前时间
            timePicker.setDateRangeStart(Integer.parseInt(strings[0]) - 10, Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            // With today as year Y, month M, day D, a birthday may fall from Y-10/M/D up to today,
            // so the range ends at the current day.
            timePicker.setDateRangeEnd(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
        } else {
            //备孕｜怀孕
            timePicker.setDateRangeStart(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            // Due dates run forward from today to the same month and day one year later, for
            // example Y/M/D to Y+1/M/D.
            timePicker.setDateRangeEnd(Integer.parseInt(strings[0]) + 1, Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
        }

        timePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Joins the picker's values with dashes and ignores hour and minute; this text is
                // what both submit paths later read back as birthday or due date.
                String dateTime = year + "-" + month + "-" + day;

                selectBabyBirthday.setText(dateTime);
            }
        });

        //3.可设置默认选中
        timePicker.setSelectedItem(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), 0, 0);

        timePicker.setCancelTextColor(getResources().getColor(R.color.le_color_text_tertiary));
        timePicker.setSubmitTextColor(getResources().getColor(R.color.le_color_text_accent));
        timePicker.setDividerColor(getResources().getColor(R.color.le_color_text_accent));
        timePicker.setTextColor(getResources().getColor(R.color.le_color_text_primary));
        timePicker.setTopLineColor(getResources().getColor(R.color.le_color_line_list));
        timePicker.setShadowVisible(false);
    }

    private void initListener() {
        inputBabyNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a bid the button stays enabled whatever the text, since submit falls
                // back to a default name; with a bid, clearing the nickname disables it.
                boolean isEnable = requestVo.bid == null || (selectAgree.isChecked() && !TextUtils.isEmpty(s));
                buttonSubmitRegister.setEnabled(isEnable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //昵称输入框获得焦点时左对齐，失去焦点时右对齐
        inputBabyNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputBabyNickname.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    inputBabyNickname.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        });

        RadioGroup genderCheckGroup = (RadioGroup) findViewById(R.id.radiogroup_check_gender);
        genderCheckGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves babyGender unchanged, including the -1 a RadioGroup reports
                // when its check is cleared.
                switch (checkedId) {
                    case R.id.radiobutton_man:
                        babyGender = "m";
                        break;
                    case R.id.radiobutton_woman:
                        babyGender = "f";
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        // Both views route to onClick, which switches on the view id.
        buttonSubmitRegister.setOnClickListener(this);
        selectBabyBirthday.setOnClickListener(this);
    }

    private void initProtocol() {
        final TextView user_protocol = findViewById(R.id.textview_protocol);
        user_protocol.setClickable(true);
        user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The custom clk tag is handled by LeHtmlTagHandler, whose click callback opens the URL
        // from the settings field reg_info_url in a WebViewActivity.
        String textStr = "<font color='#999999'>我同意 </font>" +
                "<font color='#ff5000'><clk>《乐友网隐私权与服务条款》</clk></font>";
        CharSequence trans = Html.fromHtml(textStr, null, new LeHtmlTagHandler(getActivity(), new LeHtmlTagHandler.OnClickTextListener() {

            @Override
            public void onClick() {
                String url = LeSettingInfo.get().setting.reg_info_url;
                Intent intent = new Intent(InputBabyInfoActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                pushActivity(intent);
            }
        }));
        user_protocol.setText(trans);//这句代码必须有，不然不会有效果
    }

    private boolean invalidateRegister() {

        // Only identities "1" and "0" require a date; the other two pass with an empty field and
        // then submit an empty due date.
        if (requestVo.type_sel.equals(TYPE_HAVE_BABY) && TextUtils.isEmpty(selectBabyBirthday.getText().toString())) {
            ToastUtils.showMessage(this, "请选择宝宝生日");
            return false;
        }

        if (requestVo.type_sel.equals(TYPE_GRAVIDA) && TextUtils.isEmpty(selectBabyBirthday.getText().toString())) {
            ToastUtils.showMessage(this, "请选择预产期");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // Editing skips invalidateRegister and shows no overlay; registration shows the
                // overlay first, and the response handler dismisses it.
                if (requestVo.bid != null) {
                    submitEdit();
                } else {
                    if (invalidateRegister()) {
                        getDialogHUB().showTransparentProgress();
                        // A null code marks the first attempt; the image-code dialog later calls
                        // back with an entered code.
                        submitCompleteRequest(null);
                    }
                }
                break;
            case R.id.textview_baby_birthday:
                //获取日期
                timePicker.show();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void jump(Context activity, RegisterCompleteRequest requestVo, HashMap<String, View> sharedElements) {
        Intent intent = new Intent(activity, InputBabyInfoActivity.class);
        // The key must match the one onCreate reads; the request travels as a Serializable extra.
        intent.putExtra("registerVo", requestVo);
        NavigationUtil.navigationTo(activity, intent, sharedElements);
    }


    /**
     * 提交二次请求
     */
    private void submitCompleteRequest(String code) {
        // Overwrites any earlier code, so the first call, with null, clears a code left from a
        // previous attempt.
        requestVo.verification_code = code;

        if (requestVo.type_sel.equals(TYPE_HAVE_BABY) || requestVo.type_sel.equals(TYPE_GRAVIDA)) {
            // Maps birth order to 0, 1 or 2; with no button checked the label is sent as null.
            switch (mBabyLabelGroup.getCheckedRadioButtonId()) {
                case R.id.rb_first_child:
                    requestVo.baby_label = 0;
                    break;
                case R.id.rb_second_child:
                    requestVo.baby_label = 1;
                    break;
                case R.id.rb_third_child:
                    requestVo.baby_label = 2;
                    break;
                default:
                    requestVo.baby_label = null;
                    break;
            }

        } else {
            requestVo.baby_label = null;

        }

        // For have-baby the date and gender go to baby_birthday and gender; otherwise the same
        // text goes to babyedoc and gender keeps whatever the request already held.
        if (requestVo.type_sel.equals(TYPE_HAVE_BABY)) {
            //已有宝宝

            requestVo.baby_birthday = selectBabyBirthday.getText().toString();

            requestVo.gender = babyGender;
        } else {
            requestVo.babyedoc = selectBabyBirthday.getText().toString();
        }

        //若用户没有填写宝宝昵称，给一个默认值
        if (!TextUtils.isEmpty(inputBabyNickname.getText().toString())) {
            requestVo.baby_name = inputBabyNickname.getText().toString();
        } else {
            requestVo.baby_name = "宝宝";
        }


        UserOperation.postRegister(this, requestVo, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String response, @NonNull HttpContext context) {
                super.onHttpRequestComplete(response, context);
                // The overlay is dismissed on every response; the success branch shows it again
                // while login and navigation run.
                getDialogHUB().dismiss();

                LoginResponse rsp = (LoginResponse) context.getResponseObject();
                buttonSubmitRegister.setEnabled(true);

                // Success is read from the parsed header's res_code, while the image-code case is
                // recognised by context.code. A response matching neither only has the overlay
                // dismissed and the button re-enabled.
                if (rsp.header.res_code == 0) {
                    getDialogHUB().showTransparentProgress();
                    //注册成功
                    rsp.body.isLogin = 1;
                    // isLogin is set before the body is handed to login, so the stored session is
                    // marked logged in.
                    UserOperation.login(InputBabyInfoActivity.this, rsp.body);
                    //若成功，则返回主页
                    HashMap<String, String> params = new HashMap<>();
                    // staff_id is sent as text under recommendCode with the signUp event.
                    params.put("recommendCode", "" + requestVo.staff_id);
                    AppTrackHelper.INSTANCE.onEvent(getContext(), "signUp", params);
                    AppTrackHelper.INSTANCE.login(getContext());
                    //注册完成后，关闭身份选择页与登录页
                    BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", SelectIdentityActivity.class.getName());
                    BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", LoginActivity.class.getName());
                    LeApplication application = (LeApplication) getApplication();
                    application.pushToHomePage(InputBabyInfoActivity.this, 0, "REGISTER_SUCCESS");
                } else if (context.code == 100711) {
                    if (!TextUtils.isEmpty(rsp.body.form_token)) {
                        requestVo.form_token = rsp.body.form_token;
                    }
                    // The submit callback closes the dialog, shows the overlay again and recurses
                    // with the entered code; it returns null as the callback's result.
                    ImageCodeDialog dialog = new ImageCodeDialog.Companion.Builder(getActivity()).setRequestType("Registerto").setSubmitClick((code, codeDialog) -> {
                        if (codeDialog != null && codeDialog.isShowing()) {
                            codeDialog.dismiss();
                        }
                        getDialogHUB().showTransparentProgress();
                        submitCompleteRequest(code);
                        return null;
                    }).build();
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing picker keeps its window from outliving the activity; clearing the
        // field drops the reference.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
        }
        timePicker = null;
    }


    private void submitEdit() {
        // The agreement row is visible whenever bid is set, so editing needs the box checked even
        // when the button is already enabled.
        if (!selectAgree.isChecked()) {
            ToastUtils.showMessage(this, "请勾选同意《乐友网隐私与权限服务条款》");
            return;
        }

        EditBabyInfoRequest request = new EditBabyInfoRequest();

        // Same birth-order mapping as submitCompleteRequest, but applied for every identity.
        switch (mBabyLabelGroup.getCheckedRadioButtonId()) {
            case R.id.rb_first_child:
                request.setBaby_label(0);
                break;
            case R.id.rb_second_child:
                request.setBaby_label(1);
                break;
            case R.id.rb_third_child:
                request.setBaby_label(2);
                break;
            default:
                request.setBaby_label(null);
                break;
        }

        if (!TextUtils.isEmpty(inputBabyNickname.getText().toString())) {
            request.setName(inputBabyNickname.getText().toString());
        } else {
            request.setName("宝宝");
        }

        // Birthday and sex are sent for every identity, so for a pregnant user the field holds the
        // due date and sex holds "m" unless changed.
        request.setBirthday(selectBabyBirthday.getText().toString());
        request.setSex(babyGender);
        // bid is non-null here because onClick calls this only when bid is set. A bid of 0 is sent
        // as null, and since requestVo itself changes, later clicks take the registration path.
        if (requestVo.bid == 0) {
            requestVo.bid = null;
        }
        request.setBaby_file_id(requestVo.bid);
        RequestOptions requestOptions = new RequestOptions();
        // The options mark the call as a post and are handed to LeHttpHelper together with this
        // activity.
        requestOptions.setRequestType("post");
        LeHttpHelper leHttpHelper = new LeHttpHelper(this, requestOptions);
        // The path is resolved by UrlProvider.getB2cUrl; on CODE_OK the activity finishes, and
        // this listener leaves it open for any other code.
        leHttpHelper.post(UrlProvider.getB2cUrl("/my/putBabyFileFrom"), request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String response, @NonNull HttpContext context) {
                super.onHttpRequestComplete(response, context);
                if (context.code == LeConstant.CODE.CODE_OK) {
                    finish();
                }
            }
        });
    }
}
