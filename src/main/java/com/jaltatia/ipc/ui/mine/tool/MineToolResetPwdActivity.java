/*
 * Sends the registered phone and the entered security code to the view model and shows the
 * temporary password it publishes. The result comes back through the tempCode LiveData, so it is
 * delivered only while the screen is at least started, and a code already published is shown again
 * after the activity is recreated.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolResetPwdViewModel;

/**
 * Device find-password service, last step: the security code that the device shows is sent with
 * the registered phone ("extra_phone"), and the temporary device password comes back.
 */
public class MineToolResetPwdActivity extends BaseVMActivity<MineToolResetPwdViewModel> {
    private String phone;
    private EditText securityCodeEt;
    private TextView tempPwdTv;

    public MineToolResetPwdActivity() {
        super(false);
    }

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, MineToolResetPwdActivity.class);
        intent.putExtra("extra_phone", phone);
        activity.startActivity(intent);
    }

    @Override
    public MineToolResetPwdViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolResetPwdViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_reset_pwd;
    }

    @Override
    public void initData() {
        // Read once; null if the extra is missing, and passed on as it is.
        phone = getIntent().getStringExtra("extra_phone");
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.mine_tool_reset_pwd_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_tool_pwd_reset_title))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        securityCodeEt = findViewById(R.id.mine_tool_reset_pwd_security_code_et);
        tempPwdTv = findViewById(R.id.mine_tool_reset_pwd_temp_pwd_tv);
        findViewById(R.id.mine_tool_reset_pwd_btn).setOnClickListener(
                v -> mViewModel.resetPassword(phone, securityCodeEt.getText().toString().trim()));
        mViewModel.getTempCode().observe(this, code -> {
            tempPwdTv.setText(code);
            // The password view is made visible only once a code arrives.
            tempPwdTv.setVisibility(View.VISIBLE);
        });
    }
}
