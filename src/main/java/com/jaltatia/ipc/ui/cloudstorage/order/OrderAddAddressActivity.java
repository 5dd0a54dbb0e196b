/*
 * Lets the user enter a delivery address (name, phone, region, detail) and add it, edit an
 * existing one or delete it. start() passes the delivery id, initData loads the cached delivery
 * and registers the event handler, and initViews builds the form and prefills it in edit mode.
 * Each input's validator writes its result into a field that isInputValid reads on submit, while
 * the text watchers only toggle the save button on non-empty text. Add, edit and delete calls
 * return request ids that the event handler matches against incoming events. A successful add or
 * edit opens the receipt screen, and a successful delete finishes with result code 1.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditText;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.SoftKeyboardWatcher;
import app.log.DisplayUtils;

import java.io.File;

/*
 @desc 填写并保存新增或修改后的收货地址
 */
public class OrderAddAddressActivity extends BaseActivity implements AddressPickerDialog.OnAddressSelectedListener {
    /**
     * Fragment tag used when showing the delete confirmation dialog.
     */
    private static final String dialogTag = OrderAddAddressActivity.class.getName();

    private TPCommonEditTextCombine nameInput;
    private TPCommonEditTextCombine phoneInput;
    private TPCommonEditTextCombine detailInput;
    private TextView deleteTv;
    private ConstraintLayout districtLayout;
    private TextView districtTv;
    private TextView saveTv;
    private LinearLayout tipLayout;

    /**
     * -1 means add mode; any other value is the id of the delivery being edited, read from the
     * intent in initData and decisive for add versus edit in submitAddress.
     */
    private int deliveryId;


    /**
     * Ids returned by the request calls; eventHandler compares each incoming event id against them
     * to route the result. They stay 0 until the matching request is first sent.
     */
    private int addRequestId;
    private int deleteRequestId;
    private int editRequestId;

    /**
     * Each holds null when its field passed validation, or the failing result; the validators
     * overwrite them and isInputValid reads them.
     */
    private TPEditTextValidator.SanityCheckResult userNameCheck = null; //收货人姓名的合法性
    private TPEditTextValidator.SanityCheckResult phoneCheck = null;  //电话号码的合法性
    private TPEditTextValidator.SanityCheckResult detailCheck = null; //详细地址的合法性

    /**
     * Null in add mode, or when the cache has no delivery for the id; the title and the form
     * prefill depend on it.
     */
    private ReceiptDeliveryBean originalDelivery = null;//用户编辑地址前的数据
    private ReceiptDeliveryBean pendingDelivery = null;//用户编辑地址后的数据
    /**
     * Last selection from the address picker, kept only so the picker reopens at the same place;
     * the saved region comes from districtTv's text.
     */
    private String province = null;
    private String city = null;
    private String district = null;

    /**
     * A deliveryId of -1 opens the screen in add mode. Any other id opens edit mode, prefilled
     * from the cached delivery. Callers see request code 1605 in onActivityResult, and
     * onDeleteResult sets result code 1.
     */
    public static void start(Activity activity, int deliveryId) {
        // Request code 1605 identifies this screen's result in the caller's onActivityResult.
        Intent intent = new Intent(activity, OrderAddAddressActivity.class);
        intent.putExtra("delivery_id", deliveryId);
        activity.startActivityForResult(intent, 1605);
        activity.overridePendingTransition(R.anim.view_bottom_in, R.anim.view_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one after a successful delete, uses the same bottom slide
        // animation that start() applies.
        overridePendingTransition(R.anim.view_bottom_in, R.anim.view_bottom_out);
    }

    private void initData() {
        // A missing extra yields -1, so the screen opens in add mode.
        deliveryId = getIntent().getIntExtra("delivery_id", -1);
        if (deliveryId != -1) {
            originalDelivery = appContext.cloudStorageGetDelivery(deliveryId);
        }
        // Registered here and unregistered in onDestroy, so results arrive only while the activity
        // exists.
        appContext.registerEventListener(eventHandler);
    }

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == addRequestId) {
                onAddResult(event);
            } else if (event.id == deleteRequestId) {
                onDeleteResult(event);
            } else if (event.id == editRequestId) {
                onEditResult(event);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initViews because initTitleBar and the prefill read
        // originalDelivery.
        initData();
        setContentView(R.layout.activity_order_add_address);
        initViews();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.add_address_titlebar);
        titleBar.setLeftImage(0, OrderAddAddressActivity.this);
        titleBar.updateCenterText(originalDelivery != null ? getString(R.string.address_edit) : getString(R.string.address_new));
        titleBar.setRightText(getString(R.string.device_add_save), OrderAddAddressActivity.this);
        titleBar.setLeftText(getString(R.string.common_cancel), OrderAddAddressActivity.this);
        saveTv = (TextView) titleBar.getRightText();
        saveTv.setTextColor(getResources().getColorStateList(R.color.selector_common_titlebar_text_color));
        // Save starts disabled; the text watchers enable it once all three inputs are non-empty.
        saveTv.setEnabled(false);
    }

    //检查输入框是否填写完毕，若填写完毕则激活保存按钮
    private boolean isFormFilled() {
        // Only checks for non-empty text; length limits, phone validity and the region choice are
        // checked in submitAddress.
        return !nameInput.getText().equals("") && !phoneInput.getText().equals("") && !detailInput.getText().equals("");
    }

    //如果本地没有收货地址的json文件，此方法中将json文件拷贝到本地
    private String getAddressJsonUri() {
        // The address data file lives under AppConfig.dataPath/address and is copied from the
        // assets on first use; the result is a file URI string that showAddressPicker turns back
        // into a path.
        File jsonFile = new File(AppConfig.dataPath + File.separator + "address" + File.separator + "address.json");
        if (!jsonFile.exists()) {
            DisplayUtils.copyAssetFile(OrderAddAddressActivity.this, "address.json", "address.json", "address", AppConfig.dataPath);
        }
        return Uri.fromFile(jsonFile).toString();
    }

    private void initNameInput() {
        nameInput.setTitleAndHint(null, R.string.address_userName);

        //设置输入框的clearEditText的属性
        nameInput.setClearEditTextAttrs(true, null, 0);
        nameInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        nameInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Empty or longer than 6 characters fails; for example a 7-character name gets the
                // too-long tip.
                if (text.equals("")) {
                    userNameCheck = new SanityCheckResult(-1, getString(R.string.address_userName_tip));
                } else if (text.length() > 6) {
                    userNameCheck = new SanityCheckResult(-1, getString(R.string.address_userName_too_long_tip));
                } else {
                    userNameCheck = null;
                }
                return userNameCheck;
            }
        });
        bindTextWatcher(nameInput);

        //设置clearEditText属性imeOption为下一步
        nameInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        //当nameInput为焦点时，输入键盘上的下一步按钮跳转到phoneInput
        nameInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    phoneInput.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void initPhoneInput() {
        phoneInput.setTitleAndHint(null, R.string.address_phone_number);
        //设置输入框的clearEditText的属性
        phoneInput.setClearEditTextAttrs(true, null, 0);
        phoneInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        bindTextWatcher(phoneInput);
        //set clearEditText's imeOption to next
        phoneInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.getClearEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    detailInput.getClearEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        phoneInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Phone checking is delegated to the app context; isInputValid treats a null
                // result as not yet checked and errorCode >= 0 as valid.
                phoneCheck = appContext.sanityCheckAllPhoneNumber(text);
                return phoneCheck;
            }
        });
    }

    private void initDetailInput() {
        detailInput.setTitleAndHint(null, R.string.address_detail);
        //设置输入框的clearEditText的属性
        detailInput.setClearEditTextAttrs(true, null, 0);
        detailInput.getUnderHintTv().setBackgroundColor(getResources().getColor(R.color.white));
        detailInput.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String text) {
                // Valid detail text is 1 to 100 characters long; 101 characters gets the too-long
                // tip.
                if (text.equals("")) {
                    detailCheck = new SanityCheckResult(-1, getString(R.string.address_detail_tip));
                } else if (text.length() > 100) {
                    detailCheck = new SanityCheckResult(-1, getString(R.string.address_detail_too_long_tip));
                } else {
                    detailCheck = null;
                }
                return detailCheck;
            }
        });
        bindTextWatcher(detailInput);
        detailInput.getClearEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        detailInput.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's Done action acts like the Save button when it is enabled,
                // otherwise it just hides the keyboard.
                if (!saveTv.isEnabled()) {
                    DisplayUtils.hideSoftInput(OrderAddAddressActivity.this, saveTv);
                } else {
                    submitAddress();
                }
            }
        });

    }

    private void bindTextWatcher(TPCommonEditTextCombine input) {
        input.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any change re-evaluates all three fields, so clearing one disables Save again.
                saveTv.setEnabled(isFormFilled());
            }
        });
    }

    private void initViews() {
        initTitleBar();
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        nameInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_name_tv);
        phoneInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_phone_number_tv);
        detailInput = (TPCommonEditTextCombine) findViewById(R.id.add_address_tv);
        // The inputs must be found before these calls, and saveTv from initTitleBar must exist
        // before any watcher fires.
        initNameInput();
        initPhoneInput();
        initDetailInput();

        districtTv = (TextView) findViewById(R.id.add_address_district_tv);
        tipLayout = (LinearLayout) findViewById(R.id.add_address_tip_layout);
        deleteTv = (TextView) findViewById(R.id.delete_address_tv);
        deleteTv.setOnClickListener(OrderAddAddressActivity.this);
        districtLayout = (ConstraintLayout) findViewById(R.id.add_address_district_layout);
        districtLayout.setOnClickListener(OrderAddAddressActivity.this);

        // Edit mode: prefill every field from the cached delivery and show the delete button,
        // which add mode never shows.
        if (originalDelivery != null) {
            nameInput.getClearEditText().setText(originalDelivery.getName());
            phoneInput.getClearEditText().setText(originalDelivery.getPhone());
            districtTv.setText(originalDelivery.getRegion());
            districtTv.setTextColor(getResources().getColor(R.color.black_80));
            detailInput.setText(originalDelivery.getAddress());
            deleteTv.setVisibility(View.VISIBLE);
            //软键盘弹出时隐藏删除按钮，收起时再显示
            final SoftKeyboardWatcher addressKeyboardHelper = new SoftKeyboardWatcher(OrderAddAddressActivity.this, getWindow().getDecorView().findViewById(R.id.order_add_address_layout));
            addressKeyboardHelper.setOnSoftKeyboardChangeListener(new SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
                @Override
                public void onKeyboardHidden() {
                    deleteTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onKeyboardShown() {
                    deleteTv.setVisibility(View.GONE);
                }
            });
            DisplayUtils.hideSoftInput(OrderAddAddressActivity.this, deleteTv);
        } else {
            // Add mode starts name and detail as failed so isInputValid rejects a submit until
            // their validators run; phoneCheck stays null for the same effect.
            detailCheck = new TPEditTextValidator.SanityCheckResult(-1, getString(R.string.address_detail_tip));
            userNameCheck = new TPEditTextValidator.SanityCheckResult(-1, getString(R.string.address_userName_tip));
        }
        findViewById(R.id.add_address_iv).setOnClickListener(OrderAddAddressActivity.this);
    }

    // 用户名和详细地址、phoneNumber不能为空为判断输入是否合法的标准
    private boolean isInputValid() {
        // Passes only when the phone check has run with errorCode >= 0 and name and detail have no
        // error result.
        return (phoneCheck != null && detailCheck == null && userNameCheck == null && phoneCheck.errorCode >= 0);
    }

    private void submitAddress() {
        DisplayUtils.hideSoftInput(OrderAddAddressActivity.this, saveTv);
        if (!isInputValid()) {
            return;
        }

        // Region text still equal to the placeholder means no region was picked: show the tip and
        // stop; onFullAddress hides it again.
        if (districtTv.getText().toString().equals(getString(R.string.address_district))) {
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Constructor order is name, region, detail, phone.
        pendingDelivery = new ReceiptDeliveryBean(nameInput.getText(),
                districtTv.getText().toString(),
                detailInput.getText(),
                phoneInput.getText());

        //新增收货地址
        if (deliveryId == -1) {
            requestAddDelivery();
        }
        //编辑收货地址
        else {
            pendingDelivery.setDeliveryId(deliveryId);
            requestEditDelivery();
        }

    }

    private void requestAddDelivery() {
        // A negative id means the request was not sent: its error is shown at once and no loading
        // dialog appears; otherwise the dialog stays until the result handler hides it.
        addRequestId = appContext.cloudStorageReqAddDelivery(pendingDelivery);
        if (addRequestId < 0) {
            showToast(appContext.getErrorMessage(addRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    private void requestDeleteDelivery() {
        deleteRequestId = appContext.cloudStorageReqDeleteDelivery(deliveryId);
        if (deleteRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    private void requestEditDelivery() {
        editRequestId = appContext.cloudStorageReqEditDelivery(pendingDelivery);
        if (editRequestId < 0) {
            showToast(appContext.getErrorMessage(editRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    // 显示底部带三级级联选择器的dialog
    private void showAddressPicker() {
        AddressPickerDialog dialog = new AddressPickerDialog();
        String url = getAddressJsonUri();
        dialog.setProvinceList(appContext.cloudStorageReceiptGetAddress(url.substring(7)));
        dialog.setListener(this);
        // Restores the previous picker selection, or none on first open.
        dialog.setSelectedAddress(province, city, district);
        dialog
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    private void showDeleteConfirm() {
        // 1 为取消按钮，2 为确认按钮
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.receipt_address_delete), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm), R.color.red)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                        // Only the confirm button (tag 2) sends the delete; cancel just closes the
                        // dialog.
                        if (tag == 2) {
                            requestDeleteDelivery();
                        }
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), dialogTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and the whole region row both open the picker.
            case R.id.add_address_iv:
            case R.id.add_address_district_layout:
                showAddressPicker();
                break;
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv: // 收货地址保存按钮
                submitAddress();
                break;
            case R.id.delete_address_tv:
                showDeleteConfirm();
                break;
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String county) {
        this.province = province;
        this.city = city;
        // The picker's county is stored as district.
        this.district = county;
    }

    @Override
    public void onFullAddress(String fullAddress) {
        // The full address text becomes the region saved on submit and replaces the placeholder
        // that submitAddress checks for.
        this.districtTv.setText(fullAddress);
        districtTv.setTextColor(getResources().getColor(R.color.black_80));
        tipLayout.setVisibility(View.GONE);
    }

    private void onAddResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();

        // param0 of 0 means success and param1 is passed to the receipt screen; otherwise param1
        // is the error code shown in a toast.
        if (event.param0 == 0) {
            OrderReceiptActivity.start(this, event.param1);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onEditResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            // Edit success opens the receipt screen the same way as add, without finishing this
            // activity.
            OrderReceiptActivity.start(this, event.param1);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            // Result code 1 tells the caller the address was deleted.
            setResult(1);
            finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

}
