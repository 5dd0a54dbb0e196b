/*
 * Drives a two-field form, phone and code, through the view model. One tap asks for a code for the
 * phone, and another checks the phone and code together, with this activity passed to
 * checkVerifyCode. The view model's UI state reports back whether the send succeeded and any error
 * from the check. The register flag from the intent is handed to the view model, and the binding
 * draws its fields from there.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TPCommonEditTextCombineEx;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterAccountViewModel;

import app.databinding.RegisterAccountBindingImpl;

/**
 * Device find-password service, first step: the phone number gets a verification code, and the
 * checked code leads on to the reset (a registered phone) or to the user's details. "extra_register"
 * true registers a new phone, false verifies one.
 */
public class MineToolRegisterAccountActivity extends BaseVMActivity<MineToolRegisterAccountViewModel> {
    private RegisterAccountBindingImpl binding;

    public MineToolRegisterAccountActivity() {
        super(false);
    }

    public static void start(Activity activity, boolean isRegister) {
        Intent intent = new Intent(activity, MineToolRegisterAccountActivity.class);
        intent.putExtra("extra_register", isRegister);
        activity.startActivity(intent);
    }

    @Override
    public MineToolRegisterAccountViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolRegisterAccountViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_register_account;
    }

    @Override
    public void initData() {
        // A missing extra counts as false, so by default an existing phone is verified rather than
        // a new one registered.
        mViewModel.setRegisterState(getIntent().getBooleanExtra("extra_register", false));
    }

    @Override
    public void initView() {
        binding = new RegisterAccountBindingImpl(null, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        binding.setLifecycleOwner(this);
        binding.setViewModel(mViewModel);
        // Forces the bound values into the views now instead of on the next frame.
        binding.executePendingBindings();
        TitleBar titleBar = findViewById(R.id.registerAccountTitleBar);
        titleBar.setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        TPCommonEditTextCombineEx telEt = findViewById(R.id.registerAccountTelTv);
        TPCommonEditTextCombineEx verifyEt = findViewById(R.id.registerAccountVerifyEt);
        // Each field uses the same string for its title and its hint.
        telEt.setTitleAndHint(getString(R.string.mine_tool_pwd_reset_phone), R.string.mine_tool_pwd_reset_phone);
        verifyEt.setTitleAndHint(getString(R.string.mine_tool_pwd_reset_code), R.string.mine_tool_pwd_reset_code);
        TextView subTitleTv = findViewById(R.id.registerAccountSubTitleTv);
        findViewById(R.id.registerAccountVerifyCodeTv).setOnClickListener(
                v -> mViewModel.sendVerifyCode(telEt.getText().trim()));
        findViewById(R.id.registerAccountLoginTv).setOnClickListener(v -> mViewModel.checkVerifyCode(this,
                telEt.getText().trim(), verifyEt.getText().trim()));
        mViewModel.getMUiSate().observe(this, uiModel -> {
            if (uiModel.getSendSuccess()) {
                // Only a successful send changes the subtitle; a false value leaves the current
                // text as it is.
                subTitleTv.setText(R.string.mine_tool_pwd_reset_code_sent);
            }
            if (uiModel.getCheckFailMsg() != null) {
                // A null message means there is no error; any text is shown on the code field in
                // red_12.
                verifyEt.showErrorMessage(uiModel.getCheckFailMsg(), R.color.red_12);
            }
        });
    }
}
