package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

/**
 * Adds a friend from the QR code of their account (ShareAddFromQRCodeFragment). Result 1 carries
 * the new friend as "share_bean".
 */
public class ShareAddFromQRCodeActivity extends BaseActivity {
    public static final int REQUEST_ADD_FRIEND = 815;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ShareAddFromQRCodeActivity.class), REQUEST_ADD_FRIEND);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_add_from_qrcode);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.share_add_from_qrcode_container, ShareAddFromQRCodeFragment.newInstance(), ShareAddFromQRCodeFragment.TAG)
                    .commitNow();
        }
    }

    /** The friends the account has already, so a code of one of them is not added twice. */
    public ArrayList<ShareContactsBean> getContactsList() {
        ArrayList<ShareContactsBean> contacts = ShareContactsCache.getInstance().getShareContacts();
        return contacts == null ? new ArrayList<ShareContactsBean>() : contacts;
    }
}
