/*
 * Shows a QR code built from the current username together with the username text, and lets the
 * user save the image as a JPEG under a "Surveillance" folder in external storage. onCreate builds
 * the bitmap before initViews because initViews places it in the image view.
 */
package com.jaltatia.ipc.ui.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

import app.log.DisplayUtils;

import java.io.File;

public class AccountQrcodeActivity extends BaseActivity {
    private TitleBar titleBar;
    private Bitmap qrBitmap;
    private ImageView qrImageView;
    private TextView usernameText;

    public static void startQrcode(Activity activity) {
        activity.startActivity(new Intent(activity, AccountQrcodeActivity.class));
    }

    private void createQrBitmap() {
        // The bitmap is 800 by 800 pixels; its content is only the username string.
        qrBitmap = IpcCommonUtils.createQrCode(appContext.getUsername(), 800, 800, 3);
    }

    private void initViews() {
        titleBar = findViewById(R.id.account_qrcode_title_bar);
        qrImageView = findViewById(R.id.account_qrcode_iv);
        usernameText = findViewById(R.id.account_qrcode_tv);
        titleBar.setRightTextVisibility(View.INVISIBLE);
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightImage(R.drawable.album_export, this);
        qrImageView.setImageBitmap(qrBitmap);
        usernameText.setText(appContext.getUsername());
        titleBar.setBackground(getResources().getDrawable(R.color.light_gray_1));
    }

    private void saveQrcode() {
        // Without both storage permissions the method shows the settings rationale and saves
        // nothing.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionRationale(getString(R.string.permission_go_setting_content_storage3));
            return;
        }

        // The file is named after the username, so saving again for the same account targets the
        // same path; the success toast checks only that the file exists afterwards, so it also
        // appears when the file was already there.
        String picName = appContext.getUsername().concat(".jpg");
        File file_path = new File(Environment.getExternalStorageDirectory(), "Surveillance");
        File file = new File(file_path, picName);
        DisplayUtils.saveBitmap(IPCApplication.INSTANCE, qrBitmap, 100, file_path.getPath(), picName, !file.exists());
        if (file.exists()) {
            showToast(getString(R.string.account_qrcode_save_success));
        }
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the right export icon and the back arrow are handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.title_bar_right_iv:
                saveQrcode();
                break;

            case R.id.title_bar_left_back_iv:
                exitPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_qrcode);
        createQrBitmap();
        initViews();
    }
}
