/*
 * Drives an account-opening form: it loads the current user, then the bank list, then the
 * merchant's saved personal and bank details, and fills the form from them. Each load runs a
 * MerchantApi call on a new background thread and posts a Message to a Handler, which switches
 * between the shared loading, reload and data views. bindPageContent copies the loaded values into
 * the shared submitEntity and wires the form's listeners. The ID photo uploads and validateForm
 * then update submitEntity until submit hands it to AccountTipsPopup.
 */
package com.dornemex.re.merchant.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BankListEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.LoginUserEntity;
import com.dornemex.re.merchant.model.MerchantPersonInfoEntity;
import com.dornemex.re.merchant.model.OccupationListEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;

import com.bumptech.glide.Glide;
import app.widget.datetime.SpacedTextWatcher;
import app.ui.KeyboardUtils;
import app.util.ConfigStore;
import app.util.TargetDetailLauncher;
import app.util.StringUtils;
import app.util.AppConfig;
import app.util.PhotoSelectHelper;
import app.util.BinNumLookup;
import app.util.BitmapUtils;
import app.kit.base.core.util.IdCardUtils;
import app.util.ResultHolder;
import app.util.DateUtils;
import app.util.InputValidator;
import app.popup.AccountTipsPopup;
import app.popup.CheckJobPopup;
import app.image.loader.BirthPickerDialog;
import app.net.MerchantApi;
import app.common.StatusBarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form lives in the activity_open_an_account layout. Its views carry state between steps: the
 * profession and bank labels hold a display text plus a code in their view tag, and validateForm
 * reads both.
 */
public class OpenAnAccountActivity extends AppCompatActivity {
    //开户申请
    public boolean isBackPic = true;
    /**
     * Created in bindPageContent. The lyt_date click shows it, and its callback writes the chosen
     * date into tv_id_expiry_date.
     */
    public BirthPickerDialog datePicker;

    /**
     * Null until bindPageContent runs. It is first filled from the loaded merchant info, then
     * overwritten by validateForm and by the upload and activity results. Every listener that
     * dereferences it is registered inside bindPageContent, so it exists by the time any of them
     * can fire.
     */
    public DealDefaultSubmitEntity submitEntity;
    public String lastText = "";

    /**
     * Third and last step of the load chain, reached only from a successful loadBankList. The bank
     * list is captured by the card-number watcher, which uses it to map a looked-up bank name to a
     * bank number. The reload button repeats only this step with the same list.
     */
    private void loadMerchantInfo(List<BankListEntity.BankEntity> bankEntityList) {
        final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadingLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
        final Button reloadButton = findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);
        //调用我的商户信息
        final Handler handler = new Handler() {
            // Runs only for a successful response. bindPageContent runs first so that submitEntity
            // exists and the view tags are set before the field texts are written.
            private void updateUI(final MerchantPersonInfoEntity result) {
                bindPageContent(result);
                ImageView firstImage = ((ImageView) findViewById(R.id.iv_first));
                ImageView secondImage = ((ImageView) findViewById(R.id.iv_second));
                if (!StringUtils.isEmptyValue(result.idbackpic)) {
                    showImageUrl(result.idbackpic, firstImage);
                }
                if (!StringUtils.isEmptyValue(result.idfrontpic)) {
                    showImageUrl(result.idfrontpic, secondImage);
                }

                final EditText accountNameText = findViewById(R.id.et_account_name);
                final TextView personprofession = findViewById(R.id.tv_personprofession);
                final EditText idnumberText = findViewById(R.id.et_id_number);
                final TextView idExpiryDateText = findViewById(R.id.tv_id_expiry_date);
                final EditText addressText = findViewById(R.id.et_id_address);
                final EditText bankNumberText = findViewById(R.id.et_bank_number);
                final TextView linkedBankCodeText = findViewById(R.id.tv_linked_bank_code);
                final EditText linkedPhoneText = ((EditText) findViewById(R.id.et_linked_phone));

                // The name comes from ConfigStore, not from the server result, and the field is
                // disabled. validateForm therefore always submits this stored name as both
                // accountName and personname.
                String realName = ConfigStore.getOpenAccountUserName(OpenAnAccountActivity.this);
                accountNameText.setText(realName);
                accountNameText.setClickable(false);
                accountNameText.setEnabled(false);
                if (!StringUtils.isEmptyValue(result.personprofession)) personprofession.setText(result.personprofession);
                idnumberText.setText(result.idnumber);
                if (!StringUtils.isEmptyValue(result.idExpiryDate)) {
                    idExpiryDateText.setText(result.idExpiryDate);
                }
                addressText.setText(result.idaddress);
                bankNumberText.setText(result.bankNumber);
                if (!StringUtils.isEmptyValue(result.bankName)) {
                    linkedBankCodeText.setText(result.bankName);
                }
                linkedPhoneText.setText(result.linkedPhone);

                // Two listeners sit on the card field. The second strips spaces before it reads
                // the digits, so it sees the same number whether or not the first listener has
                // inserted spacing.
                bankNumberText.addTextChangedListener(new SpacedTextWatcher(bankNumberText, null));
                // Added after the saved card number was set above, so filling the form does not
                // trigger a bank lookup. Only later edits do.
                bankNumberText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // 银行卡校验：根据卡号前6位匹配银行
                        String text = bankNumberText.getText().toString().trim();
                        // Example: "6222 02" becomes "622202", length 6, which triggers the lookup
                        // below.
                        text = text.replace(" ", "");
                        int len = text.length();
                        // The lookup runs only at exactly six digits. Typing past six leaves the
                        // chosen bank in place, and deleting below six resets the label to the
                        // prompt.
                        if (len == 6) {
                            String tempBankName = BinNumLookup.findBinName(OpenAnAccountActivity.this, Long.parseLong(text));
                            if (!StringUtils.isEmptyValue(tempBankName)) {
                                linkedBankCodeText.setText(tempBankName);
                                linkedBankCodeText.setTag(null);
                                // Each bank whose name contains the looked-up name overwrites the
                                // tag, so the last match in list order wins. The tag was cleared
                                // first so that a failed match is detectable.
                                for (BankListEntity.BankEntity bankEntity : bankEntityList) {
                                    if (bankEntity.name.contains(tempBankName)) {
                                        linkedBankCodeText.setTag(bankEntity.bankNo);
                                    }
                                }
                                // No bank in the server list matched. The label falls back to the
                                // prompt text, which validateForm rejects until a bank is picked
                                // by hand.
                                if (linkedBankCodeText.getTag() == null) {
                                    linkedBankCodeText.setText("请选择银行");
                                }
                            }
                        } else if (len < 6) {
                            // Only the label text is reset here; the tag keeps any earlier bank
                            // number. validateForm stops on the prompt text before it would read
                            // that tag.
                            linkedBankCodeText.setText("请选择银行");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            @Override
            public void handleMessage(Message msg) {
                // Loading views are hidden and the form is shown first. A failed load then shows
                // the reload view instead.
                loadAndReloadView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                ResultHolder dataZoneEntityHolder = new ResultHolder();
                // what is 0 for an API result other than 2 and also when the call threw, because a
                // new Message starts with what 0. Any other value leaves the form visible without
                // filling it.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(OpenAnAccountActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        loadAndReloadView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                        // Reloading repeats only this step with the same bank list, not the whole
                        // chain.
                        reloadButton.setOnClickListener(v -> loadMerchantInfo(bankEntityList));
                        break;
                    case 2:
                        dataZoneEntityHolder = (ResultHolder) msg.obj;
                        MerchantPersonInfoEntity result = (MerchantPersonInfoEntity) dataZoneEntityHolder.payload;
                        updateUI(result);
                        break;
                }
            }
        };
        // The data view stays hidden while the request runs, so the form cannot be edited before
        // it is filled.
        loadAndReloadView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder dataZoneEntity = new MerchantApi(OpenAnAccountActivity.this).getMerchantPersonInfo();
                    // The code treats position 2 as success, and the holder itself travels in
                    // msg.obj for the handler to unwrap.
                    if (dataZoneEntity.position == 2) {
                        msg.what = dataZoneEntity.position;
                        msg.obj = dataZoneEntity;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in every case, so the handler always runs once per request, and an
                // exception reaches it as what 0.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * First step of the load chain, started from onCreate. On success it discards the user payload
     * and moves on to loadBankList. It shares the same load and reload views as the other two
     * steps.
     */
    private void loadLoginUser() {
        final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadingLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
        final Button reloadButton = findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);
        //获取当前登录用户信息
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadAndReloadView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                ResultHolder dataZoneEntityHolder = new ResultHolder();
                // Same protocol as loadMerchantInfo: 0 shows the reload view, and 2 continues the
                // chain.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(OpenAnAccountActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        loadAndReloadView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                        // The retry restarts from this step, so a later failure in the chain can
                        // still occur after a successful retry.
                        reloadButton.setOnClickListener(v -> loadLoginUser());
                        break;
                    case 2:
                        dataZoneEntityHolder = (ResultHolder) msg.obj;
                        LoginUserEntity result1 = (LoginUserEntity) dataZoneEntityHolder.payload;
                        // Chaining here keeps the order user, then banks, then merchant info, and
                        // never runs two of these requests at once.
                        loadBankList();
                        break;
                }
            }
        };
        loadAndReloadView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder dataZoneEntity = new MerchantApi(OpenAnAccountActivity.this).getCurrentUser();
                    if (dataZoneEntity.position == 2) {
                        msg.what = dataZoneEntity.position;
                        msg.obj = dataZoneEntity;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Second step of the load chain. It fetches the bank list with argument 1 and passes it to
     * loadMerchantInfo, where it resolves card-number lookups into bank numbers.
     */
    private void loadBankList() {
        final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadingLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
        final Button reloadButton = findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);
        //获取银行列表
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadAndReloadView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                ResultHolder dataZoneEntityHolder = new ResultHolder();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(OpenAnAccountActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        loadAndReloadView.setVisibility(View.VISIBLE);
                        reloadLayout.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                        reloadButton.setOnClickListener(v -> loadBankList());
                        break;
                    case 2:
                        dataZoneEntityHolder = (ResultHolder) msg.obj;
                        // The payload is cast without a check. The code relies on getBankList
                        // returning a List of BankEntity inside a position-2 result.
                        List<BankListEntity.BankEntity> bankEntityList = (List<BankListEntity.BankEntity>) dataZoneEntityHolder.payload;
                        loadMerchantInfo(bankEntityList);
                        break;
                }
            }
        };
        loadAndReloadView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder dataZoneEntity = new MerchantApi(OpenAnAccountActivity.this).getBankList(1);
                    if (dataZoneEntity.position == 2) {
                        msg.what = dataZoneEntity.position;
                        msg.obj = dataZoneEntity;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sets up the back button and the title. Hiding the soft keyboard before finish keeps it from
     * lingering over the previous screen.
     */
    private void initTitleBar() {
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("开户");
    }

    private void initLoginUser() {
        loadLoginUser();
    }

    /**
     * Only the layout, status bar and title bar are set up here. All form listeners wait for the
     * load chain to reach bindPageContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_an_account);

        StatusBarHelper.setup(this);

        initTitleBar();
        initLoginUser();
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. Values that
     * pass are written into submitEntity as it goes, so a later failure leaves the earlier fields
     * already updated. On success it also sets type to "0" or "1" depending on whether an account
     * id is known.
     */
    private boolean validateForm() {
        // Both pictures are checked first. They are non-empty only after a saved value or an
        // upload whose storePic held a url.
        if (StringUtils.isEmptyValue(submitEntity.IDbackpic)) {
            Toast.makeText(this, "请上传身份证人像面", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtils.isEmptyValue(submitEntity.IDfrontpic)) {
            Toast.makeText(this, "请上传身份证国徽面", Toast.LENGTH_SHORT).show();
            return false;
        }

        final EditText accountNameText = findViewById(R.id.et_account_name);
        String accountName = accountNameText.getText().toString().trim();
        if (StringUtils.isEmptyValue(accountName)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        //移动端不能修改姓名，姓名使用当前登录名
        submitEntity.accountName = accountName;
        // The name is written to two fields so that both carry the same stored login name.
        submitEntity.personname = accountName;

        final TextView personprofessionText = findViewById(R.id.tv_personprofession);
        String personprofession = personprofessionText.getText().toString().trim();
        // The label still holding its prompt text counts as nothing chosen. The profession code
        // itself comes from the tag, set either by bindPageContent or by setOccupation.
        if (personprofession.equals("请选择职业")) {
            Toast.makeText(this, "请选择职业", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.occupationType = (String) personprofessionText.getTag();
        submitEntity.personprofession = personprofession;

        final EditText idnumberText = findViewById(R.id.et_id_number);
        String idnumber = idnumberText.getText().toString().trim();
        if (StringUtils.isEmptyValue(idnumber)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        //身份证号校验
        try {
            // The ID number must be non-empty and pass IdCardUtils. A ParseException from that
            // check is reported with the same toast as an invalid number.
            if (!IdCardUtils.isValidIdCard(idnumber)) {
                Toast.makeText(this, "身份证号格式有误", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "身份证号格式有误", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.IDnumber = idnumber;
        final TextView idExpiryDateText = findViewById(R.id.tv_id_expiry_date);
        String idExpiryDate = idExpiryDateText.getText().toString().trim();
        // The expiry date is only checked against the prompt text. Its value is either the saved
        // date or the yyyy-MM-dd string written by the date picker.
        if (idExpiryDate.equals("请选择日期")) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.idExpiryDate = idExpiryDate;

        final EditText addressText = findViewById(R.id.et_id_address);
        String address = addressText.getText().toString().trim();
        if (StringUtils.isEmptyValue(address)) {
            Toast.makeText(this, "请输入身份证地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.IDaddress = address;

        final EditText bankNumberText = findViewById(R.id.et_bank_number);
        // Spaces are stripped before storing, so the submitted card number is digits only even
        // when the field shows it spaced.
        String bankNumber = bankNumberText.getText().toString().trim().replace(" ", "");

        if (StringUtils.isEmptyValue(bankNumber)) {
            Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.bankNumber = bankNumber;

        final TextView linkedBankCodeText = findViewById(R.id.tv_linked_bank_code);
        String linkedBankCode = linkedBankCodeText.getText().toString().trim();
        // The bank name is the label text, and the bank code is its tag. The tag may come from the
        // saved data, the card-number lookup or the bank picker.
        if (linkedBankCode.equals("请选择银行")) {
            Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.bankName = linkedBankCode;
        submitEntity.linkedBankCode = (String) linkedBankCodeText.getTag();

        final EditText linkedPhoneText = ((EditText) findViewById(R.id.et_linked_phone));
        String linkedPhone = linkedPhoneText.getText().toString().trim();
        if (StringUtils.isEmptyValue(linkedPhone)) {
            Toast.makeText(this, "请输入银行卡预留手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A true result from validatePhone ends validation with false here, and
        // submitEntity.linkedPhone keeps its previous value.
        InputValidator inputValidator = new InputValidator();
        boolean flag = inputValidator.validatePhone(this, linkedPhone, "手机号码格式有误");
        if (flag) {
            return false;
        }
        submitEntity.linkedPhone = linkedPhone;
        // An account id from the loaded data or from a request-52 result selects type "1", the
        // rebind case. Without one the type is "0", a new account.
        if (StringUtils.isEmptyValue(submitEntity.bankAccountId)) {
            submitEntity.type = "0"; //开户
        } else {
            submitEntity.type = "1"; //重新绑定
        }
        return true;
    }

    /**
     * Called once per successful merchant load. It makes sure submitEntity exists, copies every
     * loaded field into it, stores the profession and bank codes as view tags, and registers all
     * click listeners. A reload that succeeds again calls it again, which re-registers the
     * listeners and replaces datePicker.
     */
    private void bindPageContent(MerchantPersonInfoEntity result) {
        // Reuses an existing entity, so a second load overwrites its fields rather than creating a
        // new one.
        if (submitEntity == null) {
            submitEntity = new DealDefaultSubmitEntity();
        }

        final TextView personprofession = findViewById(R.id.tv_personprofession);
        final TextView linkedBankCodeText = findViewById(R.id.tv_linked_bank_code);

        //加载tag
        personprofession.setTag(result.professiontype);
        // validateForm reads the codes back from these tags, so a form left untouched still
        // submits the loaded codes.
        linkedBankCodeText.setTag(result.linkedBankCode);
        // The loaded accountId becomes bankAccountId, which later decides between type "0" and
        // "1".
        submitEntity.bankAccountId = result.accountId;
        submitEntity.linkedBankCode = result.linkedBankCode;
        submitEntity.idExpiryDate = result.idExpiryDate;
        submitEntity.bankName = result.bankName;
        submitEntity.bankNumber = result.bankNumber;
        submitEntity.personname = submitEntity.accountName = result.accountName;
        submitEntity.linkedPhone = result.linkedPhone;
        submitEntity.personprofession = result.personprofession;
        submitEntity.occupationType = result.professiontype;
        submitEntity.IDnumber = result.idnumber;
        submitEntity.IDaddress = result.idaddress;
        submitEntity.IDfrontpic = result.idfrontpic;
        submitEntity.IDbackpic = result.idbackpic;

        TextView content = findViewById(R.id.tv_law_tips_content);
        // The hint text is wrapped in u tags so Html.fromHtml renders it underlined.
        content.setText(Html.fromHtml("<u>" + getString(R.string.register_law_tips_content_hint) + "</u>"));
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL is the base URL, then the index page path, then "?", then the auth query
                // from TargetDetailLauncher, then the protocol path, joined without separators.
                // Each part must supply its own delimiters.
                String url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath()
                        + "?" + TargetDetailLauncher.buildAuthQuery(OpenAnAccountActivity.this)
                        + AppConfig.getProtocolPath();
                TargetDetailLauncher.openUrl(OpenAnAccountActivity.this, url);
            }
        });
        View tvOpenTips = findViewById(R.id.tv_open_tips);
        tvOpenTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the open-tips view only shows a toast. It opens no page.
                Toast.makeText(OpenAnAccountActivity.this, "打开钱包账户开通说明", Toast.LENGTH_SHORT).show();
            }
        });

        View submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The agreement box is checked before any field validation. If it is unticked, the
                // toast joins the header string and the agreement text, and nothing else runs.
                CheckBox checkbox = findViewById(R.id.cb_law_tips);
                if (!checkbox.isChecked()) {
                    Toast.makeText(OpenAnAccountActivity.this, getString(R.string.can_not_null_checkbox_header_lite) + getString(R.string.register_law_tips_content_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (validateForm()) {
                    // The popup receives the same submitEntity that validateForm just filled.
                    AccountTipsPopup popup = new AccountTipsPopup(OpenAnAccountActivity.this, false, submitEntity);
                    popup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
                }
            }
        });
        // The picker's callback parses the selected string and formats it back with the same
        // pattern, so the label always holds yyyy-MM-dd.
        datePicker = new BirthPickerDialog(this);
        datePicker.setOnBirthSelectListener(new BirthPickerDialog.OnBirthSelectListener() {
            @Override
            public void onBirthSelected(String birthDate) {
                // 使用 parseDate 方法将字符串解析为 Date 对象
                Date date = DateUtils.parseDate(birthDate, "yyyy-MM-dd");
                // 使用 SimpleDateFormat 类格式化日期为我们需要的格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Example: a selection of "2031-07-09" parses to a Date and formats back to
                // "2031-07-09".
                String formattedDate = sdf.format(date);

                TextView idExpiryDate = findViewById(R.id.tv_id_expiry_date);
                idExpiryDate.setText(formattedDate);
            }
        });
        // Opens the date picker anchored to lyt_parent.
        findViewById(R.id.lyt_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show(findViewById(R.id.lyt_parent));
            }
        });
        findViewById(R.id.lyt_job).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is shown at the bottom of lyt_parent. setOccupation is the public
                // method on this activity that updates the profession label and its tag.
                CheckJobPopup checkJobPopup = new CheckJobPopup(OpenAnAccountActivity.this, false);
                checkJobPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
            }
        });
        findViewById(R.id.lyt_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView linkedBankCode = findViewById(R.id.tv_linked_bank_code);
                // The current bank code and name go to BankShowActivity. Request code 50 routes
                // its result to the first case of onActivityResult.
                Intent intent = new Intent();
                intent.setClass(OpenAnAccountActivity.this, BankShowActivity.class);
                intent.putExtra("bankNo", (String) linkedBankCode.getTag());
                intent.putExtra("bankName", linkedBankCode.getText().toString().trim());
                startActivityForResult(intent, 50);
            }
        });
        findViewById(R.id.lyt_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the picker opens, so the callback below uploads into the IDbackpic
                // slot.
                isBackPic = true;
                PhotoSelectHelper selectHelper = new PhotoSelectHelper();
                // The picker is limited to one image, so the callback reads only the first path.
                selectHelper.showPhotoPicker(OpenAnAccountActivity.this, 1, l -> {
                    String url = l.get(0);
                    ImageView imageView = findViewById(R.id.iv_first);
                    // The local file is shown right away as a preview. The stored value changes
                    // only after the upload below succeeds.
                    setBitmapFromPath(imageView, url);
                    ProgressBar progressBar = findViewById(R.id.pb_first_loading);
                    // The whole path list is uploaded. isBackPic is read when the callback runs,
                    // which is why it was set just before the picker opened.
                    startImageUpload(isBackPic, progressBar, l);
                });
            }
        });
        findViewById(R.id.lyt_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false routes the upload result into IDfrontpic and shows the preview in
                // iv_second.
                isBackPic = false;
                PhotoSelectHelper selectHelper = new PhotoSelectHelper();
                selectHelper.showPhotoPicker(OpenAnAccountActivity.this, 1, l -> {
                    String url = l.get(0);
                    ImageView imageView = findViewById(R.id.iv_second);
                    setBitmapFromPath(imageView, url);
                    ProgressBar progressBar = findViewById(R.id.pb_second_loading);
                    startImageUpload(isBackPic, progressBar, l);
                });
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored. Request 50 carries a chosen bank, and request 52
     * carries an account id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 50:
                // The chosen bank replaces both the label text and the tag code, which overrides
                // any card-number lookup.
                BankListEntity.BankEntity bankEntity = (BankListEntity.BankEntity) intent.getSerializableExtra("BankEntity");
                final TextView linkedBankCodeText = findViewById(R.id.tv_linked_bank_code);
                linkedBankCodeText.setText(bankEntity.name);
                linkedBankCodeText.setTag(bankEntity.bankNo);
                break;
            case 52:
                // A non-empty accountId makes later submissions use type "1". An empty or missing
                // one closes this screen.
                String openAccountId = intent.getStringExtra("accountId");
                if (!StringUtils.isEmptyValue(openAccountId)) {
                    submitEntity.bankAccountId = openAccountId;
                } else {
                    finish();
                }
        }
    }

    /**
     * Updates the label text and its tag together. validateForm takes the name from the text and
     * the code from the tag, which here is the entry's orderBy value.
     */
    public void setOccupation(OccupationListEntity.OccupationEntity value) {
        final TextView personprofession = findViewById(R.id.tv_personprofession);
        personprofession.setText(value.name);
        personprofession.setTag(value.orderBy);
    }

    /**
     * Decodes a downsampled bitmap from the local path for the preview. 16384 is passed to
     * decodeSampledBitmap as given.
     */
    private void setBitmapFromPath(ImageView imageView, String imagePath) {
        BitmapUtils bitmapUtils = new BitmapUtils();
        Bitmap sampledBitmap = bitmapUtils.decodeSampledBitmap(imagePath, 16384);
        imageView.setImageBitmap(sampledBitmap);
    }

    /**
     * Passes straight through to uploadIdImage. isFirst picks the submitEntity field that the
     * result is stored in.
     */
    private void startImageUpload(boolean isFirst, ProgressBar progressBar, ArrayList<String> l) {
        uploadIdImage(isFirst, progressBar, l);
    }

    /**
     * Uploads the chosen file on a worker thread while the slot's progress bar is shown. The
     * main-thread handler stores the returned picture URL into IDbackpic when isFirst is true, or
     * into IDfrontpic otherwise.
     */
    private void uploadIdImage(final boolean isFirst, final ProgressBar progressBar, final ArrayList<String> l) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder resultHolder = new ResultHolder();
                progressBar.setVisibility(View.GONE);
                // 2 is the success code. Any other position, including one left from an upload
                // that threw, shows the network error toast and leaves the stored picture
                // unchanged.
                if (msg.what == 2) {
                    resultHolder = (ResultHolder) msg.obj;
                    SubmitImageResultEntity result = (SubmitImageResultEntity) resultHolder.payload;
                    // A response code of "0" means the file was stored. Any other code shows the
                    // server's message and keeps the previous picture value.
                    if (result.resultEntity.code.equals("0")) {
                        //storePic 为 JSON 字符串，图片地址在 url 字段中
                        String storePic = "";
                        try {
                            JSONObject jsonObject = new JSONObject(result.storePic);
                            // storePic is a JSON string whose url field holds the address. A
                            // missing field or unparsable JSON leaves storePic empty, and
                            // validateForm then reports that picture as missing.
                            if (jsonObject.has("url"))
                                storePic = jsonObject.getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty string is stored too, so a failed parse clears a previously
                        // loaded picture in that slot.
                        if (isFirst) {
                            submitEntity.IDbackpic = storePic;
                        } else {
                            submitEntity.IDfrontpic = storePic;
                        }
                    } else {
                        Toast.makeText(OpenAnAccountActivity.this, result.resultEntity.msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OpenAnAccountActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                }
            }
        };
        // Shown before the thread starts and hidden first thing in handleMessage, whatever the
        // outcome.
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                // Starts as an empty holder, so when uploadFiles throws, the handler still gets an
                // object whose position is not the success value it checks for.
                ResultHolder dataZoneEntity = new ResultHolder();
                MerchantApi manager = new MerchantApi(OpenAnAccountActivity.this);
                try {
                    dataZoneEntity = manager.uploadFiles(l);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The holder is always sent, even after an exception, and the handler branches on
                // its position.
                msg.what = dataZoneEntity.position;
                msg.obj = dataZoneEntity;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Loads a remote ID picture into the slot with Glide, showing ic_nopic while it loads and
     * ic_pic_loading if loading fails.
     */
    private void showImageUrl(String url, ImageView imageView) {
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.ic_nopic)
                .error(R.drawable.ic_pic_loading)
                .into(imageView);
    }

}
