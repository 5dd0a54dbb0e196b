/*
 * Shares an app download link to social platforms on behalf of an activity. The constructor reads
 * the download URL and the title and description strings, and registers platformListener with a
 * ShareManager. showInvitationDialog opens a bottom sheet whose platform buttons call
 * shareToPlatform, which checks that the platform's app is installed, shows a loading dialog and
 * starts a web-page share. The listener then hides the loading dialog and toasts success or
 * failure, while the link button copies the URL to the clipboard instead.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import lib.base.share.bean.SharePlatform;
import lib.base.share.listener.ShareListener;
import lib.base.share.ShareManager;
import lib.base.share.util.DingTalkUtils;

public class ShareInvitationHelper {
    private static final String TAG = ShareInvitationHelper.class.getSimpleName();
    private BaseActivity view;
    private AppCompatActivity activity;
    private String shareUrl = "";
    private String titleText = "";
    private String descriptionText = "";
    private IPCAppContext appContext;
    private ShareManager shareHelper;
    /**
     * Once set, showLoading and dismissLoading do nothing, and showInvitationDialog takes its
     * fragment manager from activity instead of view.
     */
    private boolean finished;
    /**
     * Receives callbacks for shares started by shareToPlatform. onStart already hides the loading
     * dialog once the platform opens, and result, cancel and error each show a toast with the
     * outcome.
     */
    private ShareListener platformListener = new ShareListener() {
        @Override
        public void onStart(SharePlatform platform) {
            Logger.log(TAG, "platform start" + platform);
            dismissLoading();
        }

        @Override
        public void onResult(SharePlatform platform) {
            Logger.log(TAG, "platform result" + platform);
            dismissLoading();
            view.showToast(view.getString(R.string.share_invitation_success));
        }

        @Override
        public void onCancel(SharePlatform platform) {
            Logger.log(TAG, "platform cancel" + platform);
            view.hideLoadingDialog();
            view.showToast(view.getString(R.string.share_invitation_fail));
        }

        @Override
        public void onError(SharePlatform platform, Throwable t) {
            Logger.log(TAG, "platform error" + platform);
            dismissLoading();
            view.showToast(view.getString(R.string.share_invitation_fail));
            if (t != null) {
                String msg = t.getMessage();
                Logger.log(TAG, "throw:" + msg);
            }
        }
    };

    /**
     * The URL and texts are read once here and reused for every share made through
     * shareToPlatform.
     */
    public ShareInvitationHelper(BaseActivity view) {
        appContext = IPCApplication.INSTANCE.getAppContext();
        shareUrl = appContext.shareGetAppDownloadUrl();
        this.view = view;
        shareHelper = new ShareManager(this.view);
        shareHelper.setShareListener(platformListener);
        titleText = this.view.getString(R.string.share_invitation_url_title);
        descriptionText = this.view.getString(R.string.share_invitation_url_description);
        finished = false;
    }

    private void showLoading() {
        if (finished) {
            return;
        }
        view.showLoadingDialog(null);
    }

    private void dismissLoading() {
        if (finished) {
            return;
        }
        view.hideLoadingDialog();
    }

    /**
     * Each platform button starts its share and then dismisses the sheet.
     */
    public void showInvitationDialog() {
        final CustomLayoutDialog layoutDialog = CustomLayoutDialog.newInstance();
        layoutDialog.setLayoutId(R.layout.dialog_share_for_social_invatition).setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(final CommonViewHolder vh, final BaseCustomLayoutDialog dialog) {
                vh.setClickById(R.id.share_for_social_wechat_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(SharePlatform.WEIXIN);
                        layoutDialog.dismiss();
                    }
                });

                vh.setClickById(R.id.share_for_social_qq_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(SharePlatform.QQ);
                        layoutDialog.dismiss();
                    }
                });

                vh.setClickById(R.id.share_for_social_weibo_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(SharePlatform.SINA);
                        layoutDialog.dismiss();
                    }
                });

                // One platform's row is shown only when the brand_type_tplink string equals a
                // fixed brand value, ignoring case. Otherwise its container is hidden and no click
                // handler is set for it.
                if (!"tplink".equalsIgnoreCase(view.getString(R.string.brand_type_tplink))) {
                    vh.findView(R.id.share_for_ding_link_linearlayout).setVisibility(View.GONE);
                } else {
                    vh.setClickById(R.id.share_for_ding_link_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareToPlatform(SharePlatform.DINGTALK);
                            layoutDialog.dismiss();
                        }
                    });
                }

                vh.setClickById(R.id.share_for_social_link_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies shareUrl with the android.text ClipboardManager and shows a
                        // toast, without going through ShareManager or the installed-app check.
                        ClipboardManager cm = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(shareUrl);
                        view.showToast(view.getString(R.string.share_invitation_has_copy_to_clipboard));
                        layoutDialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(finished ? activity.getSupportFragmentManager() : view.getSupportFragmentManager());
    }

    /**
     * When the app is missing, the only feedback is the toast from checkPlatformInstalled. The
     * loading dialog is raised only after that check passes, so a refused share never leaves it
     * showing.
     */
    public void shareToPlatform(SharePlatform sharePlatform) {
        if (!checkPlatformInstalled(sharePlatform)) return;
        showLoading();
        shareHelper.shareWebPage(shareUrl, titleText, descriptionText, R.drawable.share_invitation_icon, sharePlatform, platformListener);
    }

    /**
     * Shares a given URL with the social-platform title and the invitation description, reporting
     * to the caller's listener. No loading dialog is shown here.
     */
    public void shareUrlToPlatform(SharePlatform sharePlatform, String url, ShareListener listener) {
        if (!checkPlatformInstalled(sharePlatform)) return;
        shareHelper.shareWebPage(url, view.getString(R.string.share_social_platform_url_title),
                view.getString(R.string.share_invitation_url_description), R.drawable.share_invitation_icon, sharePlatform, listener);
    }

    /**
     * Returns whether the platform's app is present and shows a platform-specific toast when it is
     * not. The two messaging platforms share one check through IpcCommonUtils, two use
     * package-name lookups, and one has its own utility. Any other platform returns false with no
     * toast.
     */
    public boolean checkPlatformInstalled(SharePlatform platform) {
        boolean installed = false;
        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCLE) {
            installed = IpcCommonUtils.isWeChatInstalled();
            if (!installed) {
                view.showToast(view.getString(R.string.share_social_platform_weixin_not_install));
            }
        } else if (platform == SharePlatform.QQ) {
            installed = DisplayUtils.isAppInstalled(view, "com.tencent.mobileqq");
            if (!installed) {
                view.showToast(view.getString(R.string.share_social_platform_qq_not_install));
            }
        } else if (platform == SharePlatform.SINA) {
            installed = DisplayUtils.isAppInstalled(view, "com.sina.weibo");
            if (!installed) {
                view.showToast(view.getString(R.string.share_social_platform_weibo_not_install));
            }
        } else if (platform == SharePlatform.DINGTALK) {
            installed = DingTalkUtils.isInstalled(view);
            if (!installed) {
                view.showToast(view.getString(R.string.share_social_platform_ding_not_install));
            }
        }
        return installed;
    }

}
