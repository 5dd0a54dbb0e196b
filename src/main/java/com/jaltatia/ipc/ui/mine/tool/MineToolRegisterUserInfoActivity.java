/*
 * Collects four text fields and submits them, together with the phone from the intent, in one view
 * model call. The user type can be typed or picked: the list is fed from the mine_tool_user_types
 * string array, and tapping an entry copies its text into the type field.
 */
package com.jaltatia.ipc.ui.mine.tool;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseVMActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolRegisterUserInfoViewModel;

import java.util.Arrays;

/**
 * Device find-password service: the details of a newly verified phone ("extra_phone"): name,
 * address, user type (picked from the list) and company.
 */
public class MineToolRegisterUserInfoActivity extends BaseVMActivity<MineToolRegisterUserInfoViewModel> {
    private String phone;

    public MineToolRegisterUserInfoActivity() {
        super(false);
    }

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, MineToolRegisterUserInfoActivity.class);
        intent.putExtra("extra_phone", phone);
        activity.startActivity(intent);
    }

    @Override
    public MineToolRegisterUserInfoViewModel initVM() {
        return new ViewModelProvider(this).get(MineToolRegisterUserInfoViewModel.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_tool_register_user_info;
    }

    @Override
    public void initData() {
        // Kept in a field so the submit listener can send it; it is null if the extra is missing.
        phone = getIntent().getStringExtra("extra_phone");
    }

    @Override
    public void initView() {
        TitleBar titleBar = findViewById(R.id.mine_tool_user_info_title_bar);
        titleBar.updateCenterText(getString(R.string.mine_tool_pwd_reset_register_account))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        EditText nameEt = findViewById(R.id.mine_tool_user_info_name_et);
        EditText addressEt = findViewById(R.id.mine_tool_user_info_address_et);
        EditText typeEt = findViewById(R.id.mine_tool_user_info_type_et);
        EditText companyEt = findViewById(R.id.mine_tool_user_info_company_et);
        MineToolUserTypeAutoCompleteAdapter typeAdapter = new MineToolUserTypeAutoCompleteAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.mine_tool_user_types)));
        // A picked entry replaces the type field's text, but the field stays editable, so free
        // text is also accepted.
        typeAdapter.setOnTextClickListener(typeEt::setText);
        ListView typeLv = findViewById(R.id.mine_tool_user_info_type_lv);
        typeLv.setAdapter(typeAdapter);
        // All values are read and trimmed at tap time; empty fields go out as empty strings, and
        // no check is made here.
        findViewById(R.id.mine_tool_user_info_submit_btn).setOnClickListener(v -> mViewModel.modifyUserInfo(this, phone,
                nameEt.getText().toString().trim(), addressEt.getText().toString().trim(),
                typeEt.getText().toString().trim(), companyEt.getText().toString().trim()));
    }
}
