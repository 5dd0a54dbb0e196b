/*
 * Shows the photos passed in by start as a full-screen pager, with a back button, a delete button
 * and a tap that toggles both. One ThumbPreviewFragment is built per ParamBean before the layout
 * is set. The activity then follows two event streams: thumbnail results from the shared
 * ThumbnailDownloader, which fill in paths and rebuild the visible page, and the reply to its own
 * delete request, matched by deleteRequestId. A successful delete finishes the activity with the
 * deleted photo's index in the result, and both listeners are removed in onDestroy.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import androidx.viewpager.widget.ViewPager;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.message.MessageDetailSingleTapListener;

import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;

public class ThumbPreviewActivity extends BaseActivity implements MessageDetailSingleTapListener, ThumbnailDownloader.AppEventObserver {
    private final String TAG = ThumbPreviewActivity.class.getSimpleName();

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<ParamBean> picInfoList;
    /**
     * Index of the visible page. It is set from the intent and kept in step by the page listener.
     * It picks the photo to delete and decides whether a thumbnail result needs a redraw.
     */
    private int currentPosition;
    private ImageView backIv;
    private ImageView deleteIv;

    private long deviceId;
    private int listType;
    /**
     * The id returned by the delete request. Only an event carrying this id is handled as the
     * delete reply.
     */
    private int deleteRequestId;
    private ThumbnailDownloader thumbnailDownloader;
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The handler receives every app event, so it filters on the delete request id.
            if (event.id == deleteRequestId) {
                handleDeleteEvent(event);
            }
        }
    };

    @Override
    protected int getNavigationBarColor() {
        return R.color.black;
    }

    @Override
    protected boolean isStatusBarDimmed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because initViewPager needs the fragment list and start
        // position that this method fills.
        readIntentAndInit();
        setContentView(R.layout.activity_thumb_preview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
        // Observable.unregisterObserver throws IllegalStateException if the observer is no longer
        // registered, as after ThumbnailDownloader.release cleared all observers, so the failure
        // is only logged.
        try {
            thumbnailDownloader.unregisterObserver(this);
        } catch (Exception e) {
            Logger.log(TAG, "observable has been unregistered");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.delete_iv:
                showDeleteDialog();
                break;
        }
    }

    @Override
    public void onSingleTap() {
        // Both buttons switch together, keyed off the back button's visibility, so they stay in
        // step.
        int visibility = (backIv.getVisibility() == View.VISIBLE)?  View.GONE : View.VISIBLE;
        ViewUtils.setViewsVisibility(visibility, new View[]{deleteIv, backIv});
    }

    /**
     * Launches for a result from a fragment. The extras keys must match those read in
     * readIntentAndInit. The list must not be null, since readIntentAndInit iterates it.
     */
    public static void start(BaseFragment fragment, ArrayList<ParamBean> picInfoList, long deviceId, int listType, int position) {
        Intent intent = new Intent(fragment.getActivity(), ThumbPreviewActivity.class);
        intent.putExtra("extra_pic_info", picInfoList);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_position", position);
        fragment.startActivityForResult(intent, 1805);
    }

    private void readIntentAndInit() {
        // Missing extras fall back to -1 for the device and list type and to 0 for the position.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        picInfoList = getIntent().getParcelableArrayListExtra("extra_pic_info");
        fragments = new ArrayList<>();
        for (ParamBean picInfo : picInfoList) {
            ImagePreviewFragment fragment = ThumbPreviewFragment.newInstance(picInfo);
            fragment.setOnSingleTapListener(this);
            fragments.add(fragment);
        }
        currentPosition = getIntent().getIntExtra("extra_position", 0);
        appContext.registerEventListener(appEventHandler);
        // If a downloader already exists, this returns it with its own device and list type and
        // ignores these arguments.
        thumbnailDownloader = ThumbnailDownloader.getInstance(deviceId, listType);
        thumbnailDownloader.registerObserver(this);
    }

    private void initViews() {
        initViewPager();
        initButtons();
    }

    private void initButtons() {
        backIv = findViewById(R.id.back_iv);
        deleteIv = findViewById(R.id.delete_iv);
        ViewUtils.setOnClickListeners(this, new View[]{backIv, deleteIv});
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged, so the visible page is rebuilt.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Set after the adapter so the pager opens on the photo the user tapped.
        viewPager.setCurrentItem(currentPosition);
    }

    private void showDeleteDialog() {
        final CustomLayoutDialog customDialog = CustomLayoutDialog.newInstance();
        customDialog.setLayoutId(R.layout.dialog_display_del_photo).setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder commonViewHolder, BaseCustomLayoutDialog baseCustomLayoutDialog) {
                commonViewHolder.setClickById(R.id.del_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeletePhoto();
                        customDialog.dismiss();
                    }
                });
                commonViewHolder.setClickById(R.id.cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setShowBottom(true).show(getSupportFragmentManager());
    }

    private void requestDeletePhoto() {
        // Sends only the current photo's id. A negative return means the request was not sent, so
        // the failure toast appears at once and no reply is awaited.
        deleteRequestId = appContext.devReqDelSaverPicInfo(deviceId, listType, new int[] {picInfoList.get(currentPosition).getIParam0()});
        if (deleteRequestId < 0) {
            showToast(getString(R.string.camera_display_del_photo_fail));
        } else {
            showLoadingDialog(getString(R.string.camera_display_del_photoing));
        }
    }

    private void finishWithDeleteResult() {
        Intent intent = new Intent();
        // The result carries the deleted photo's index with result code 1.
        intent.putExtra("extra_delete_photo_index", currentPosition);
        setResult(1, intent);
        finish();
    }

    private void handleDeleteEvent(IPCAppEvent.AppEvent event) {
        // A param0 of 0 is treated as success. Any other value leaves the activity open and shows
        // a toast.
        hideLoadingDialog();
        if (event.param0 == 0) {
            finishWithDeleteResult();
        } else {
            showToast(getString(R.string.camera_display_del_photo_fail));
        }
    }

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event, int id) {
        // Unlike the grid adapter, the loop does not stop at the first match, so every entry with
        // the id is updated. Only a change to the visible page triggers a redraw. For example, a
        // result for page 3 while page 1 is shown updates the data only.
        for (int i = 0; i < picInfoList.size(); i++) {
            ParamBean picInfo = picInfoList.get(i);
            if (id == picInfo.getIParam0()) {
                if (event.param0 == 5) {
                    picInfo.setStrParam0(new String(event.buffer));
                } else if (event.param0 == 6) {
                    picInfo.setIParam1(6);
                    picInfo.setStrParam0("");
                }
                if (i == currentPosition) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
