/*
 * Shows the agreement of the paid service type given to start, inside a WebView whose address is
 * the shop URL from the app context followed by /agreement?type= and that type. The back image of
 * the title bar finishes the page.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * The service agreement of one paid service, from the cloud's web shop. Types seen: 1 cloud
 * storage (batch order), 2 cloud storage, 3 paid share, 4 share service, 5 AI assistant, 6 AI
 * service, 8 flow card.
 */
public class CloudServiceAgreementActivity extends BaseActivity {

    public static void start(Activity activity, int agreementType) {
        Intent intent = new Intent(activity, CloudServiceAgreementActivity.class);
        intent.putExtra("agreement_type", agreementType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_service_agreement);
        // An intent without a type shows type 1, the batch order agreement.
        int agreementType = getIntent().getIntExtra("agreement_type", 1);
        TitleBar titleBar = findViewById(R.id.cloud_service_agreement_title_bar);
        titleBar.updateCenterText(getString(R.string.order_pay_agreement))
                .setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        WebView webView = findViewById(R.id.cloud_service_agreement_web_view);
        // A plain WebViewClient keeps links the page follows inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(appContext.cloudStorageGetShopUrl() + "/agreement?type=" + agreementType);
    }
}
