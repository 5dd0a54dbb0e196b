/*
 * Shows a five-column grid of faces that are not yet followed, lets the user tick some of them up
 * to a quota, and submits the ticked ones. For faceAlbumType 1 they are sent as device family
 * faces, otherwise as cloud watched visitors. loadFaceList fills faceList and followedCount once
 * during creation, and the adapter is then given faceList. The ticks are stored on the beans
 * themselves. The submit methods read them from faceList but size their arrays from the adapter's
 * count, so both must hold the same beans. A submit stores requestId, and onAppEvent matches
 * incoming events against it to finish with result 1. Every other event goes to handleFaceEvent,
 * which matches thumbnail download ids kept in each item view's tag.
 */
package com.jaltatia.ipc.ui.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.RoundImageView;

import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceListAddFromHistoryActivity  extends BaseActivity implements View.OnClickListener {
    // Payload used to refresh only the disable layer of each item
    private final Object payloadMarker = new Object();
    /**
     * Replaced outright by the device list in loadFaceList for album type 1, so it must be loaded
     * before initViews hands it to the adapter.
     */
    private ArrayList<FollowedPersonBean> faceList = new ArrayList<>();

    private RecyclerView historyRecyclerView;
    private FaceAdapter faceAdapter;
    private TextView setFollowedBtn;
    private TitleBar titleBar;
    private TextView selectedProportionTv;
    private long deviceId;
    private int channelId;
    private int listType;
    private int faceAlbumType;
    /**
     * Id of the last submit request, zero before any submit; a value of zero or below is treated
     * as an error code.
     */
    private int requestId;

    /**
     * Number of faces already followed, subtracted from the album limit to get how many more may
     * be ticked.
     */
    private int followedCount;

    /**
     * initParams must run before initViews: it loads faceList and followedCount, which initViews
     * passes to the adapter and uses for the first "0/max" label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_list_add_from_history);
        initParams();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void initParams(){
        appContext.registerEventListener(appEventHandler);
        // These extras are the ones written by start; missing ids default to -1 and a missing
        // album type to 1.
        deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        faceAlbumType = getIntent().getIntExtra("extra_face_album_type", 1);
        loadFaceList();
    }

    private void initViews() {
        titleBar = findViewById(R.id.face_list_history_title_bar);
        historyRecyclerView = findViewById(R.id.history_face_rv);
        selectedProportionTv = findViewById(R.id.selected_face_num_proportion_tv);
        setFollowedBtn = findViewById(R.id.set_followed_btn);
        // Must follow the lookup of setFollowedBtn, because it enables or disables that button;
        // with zero selected the button starts disabled.
        updateSelectedCount(0);
        ViewUtils.setOnClickListeners(this,setFollowedBtn);

        titleBar.updateCenterText(getString(R.string.face_album_face_history), true, 0, null);
        titleBar.setOnLeftClickListener(this);

        historyRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        faceAdapter = new FaceAdapter(this, R.layout.listitem_face_album_5_raw);
        faceAdapter.setData(faceList);
        historyRecyclerView.setAdapter(faceAdapter);
    }

    /**
     * Builds a label such as "3/7" from 3 ticked and a quota of 7; the submit button is enabled
     * only when at least one item is ticked.
     */
    private void updateSelectedCount(int selectedCount) {

        ViewUtils.setText(selectedProportionTv,String.valueOf(selectedCount)
                .concat("/")
                .concat(String.valueOf(getMaxSelectableCount())));
        setFollowButtonEnabled(selectedCount > 0);
    }

    /**
     * Album type 1 uses the device's family face limit and other types a fixed 20, minus
     * followedCount. For example, a limit of 20 with 15 followed gives 5. A result of zero or
     * below means no unticked item can be ticked.
     */
    private int getMaxSelectableCount() {
        int extraErrorCode = faceAlbumType == 1 ? appContext.devGetDeviceBeanById(deviceId, listType, channelId).getFaceGalleryMaxFamilyFaceNum() : 20;
        return extraErrorCode - followedCount;
    }

    /**
     * Opens the screen with request code 905; the caller sees result code 1 once the faces were
     * added.
     */
    public static void start(Activity activity, long deviceId, int channelId, int listType, int faceAlbumType){
        Intent intent = new Intent(activity, FaceListAddFromHistoryActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_face_album_type", faceAlbumType);
        activity.startActivityForResult(intent, 905);
    }

    /**
     * Copies the ids of ticked items, in faceList order, into an array sized by the adapter's
     * checked count. A positive request id shows a loading dialog until onAppEvent reports the
     * outcome.
     */
    private void submitFamilyFaces(){
        int []faceID = new int[faceAdapter.getCheckedCount()];
        int index = 0;
        for(int i = 0; i < faceList.size(); i++){
            if(faceList.get(i).isChecked()){
                faceID[index++] = faceList.get(i).getID();
            }
        }

        requestId = appContext.devReqAddFamilyFacesFromStrangeFaces(deviceId, listType, faceID, true);
        if(requestId > 0){
            showLoadingDialog("");
        }
        else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    /**
     * Same flow as submitFamilyFaces, but collects visitor ids and sends them to the cloud under
     * the device's cloud id.
     */
    private void submitVisitors() {
        String []visitorID = new String[faceAdapter.getCheckedCount()];
        int index = 0;
        for(int i = 0; i < faceList.size(); i++){
            if(faceList.get(i).isChecked()){
                visitorID[index++] = faceList.get(i).getVisitorId();
            }
        }

        IPCAppContext appContext = this.appContext;
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        // A channel of -1, the default when the extra is missing, is sent as 0.
        requestId = appContext.cloudReqAddWatchedVistors(deviceBean.getCloudDeviceID(), channelId < 0 ? 0 : channelId, visitorID, false);
        if(requestId > 0){
            showLoadingDialog("");
        }
        else {
            showToast(this.appContext.getErrorMessage(requestId));
        }
    }

    /**
     * Resets both outputs before loading. For album type 1, the list fetched with false becomes
     * faceList, and the size of the list fetched with true becomes followedCount. For other types,
     * the cloud visitor list is split by isFollow.
     */
    private void loadFaceList() {
        followedCount = 0;
        faceList.clear();

        if(faceAlbumType == 1){
            // A null list leaves faceList empty or followedCount at zero.
            if(appContext.devGetFaceList(deviceId, listType, false) != null) {
                faceList = appContext.devGetFaceList(deviceId, listType, false);
            }
            if(appContext.devGetFaceList(deviceId, listType, true) != null){
                followedCount = appContext.devGetFaceList(deviceId, listType, true).size();
            }
        }
        else {
            // Followed visitors are only counted, and unfollowed ones are shown for selection.
            for (FollowedPersonBean bean : appContext.cloudGetVisitorList()) {
                if(bean.isFollow()) {
                    followedCount++;
                }
                else {
                    faceList.add(bean);
                }
            }
        }
    }

    /**
     * Rebuilds the background on each call: an 18 dp rounded rectangle with a normal colour and a
     * pressed colour, and the enabled state is set just before it.
     */
    private void setFollowButtonEnabled(boolean enabled) {
        int cornerRadiusPx = DisplayUtils.dpToPx(18, this);

        Drawable setFollowedDrawable = DisplayUtils.createStateDrawable(DisplayUtils.createRoundRectDrawable(cornerRadiusPx, getResources().getColor(R.color.theme_highlight_on_bright_bg)), null, null,
                DisplayUtils.createRoundRectDrawable(cornerRadiusPx, getResources().getColor(R.color.theme_highlight_on_bright_bg_prs)));

        ViewUtils.setViewsEnabled(enabled, setFollowedBtn);
        setFollowedBtn.setBackground(setFollowedDrawable);
    }

    /**
     * The back arrow closes the screen, and the submit button picks the request type from
     * faceAlbumType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;

            case R.id.set_followed_btn:
                if (faceAlbumType == 1) {
                    submitFamilyFaces();
                } else {
                    submitVisitors();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clearing the tag first means a reused cell no longer matches events for the download it
     * started for an earlier item. On a cache hit the image is shown at once. Otherwise a download
     * is requested and its id is kept in the tag for handleFaceEvent.
     */
    private void loadFaceThumb(final BaseRecyclerViewHolder holder, final int position){
        // The item view's tag keeps the id of its pending thumbnail download request
        holder.itemView.setTag(67108863, null);
        FollowedPersonBean bean = faceList.get(position);
        String data;
        if(faceAlbumType == 1) {
            data = appContext.downloaderGetCachedFacePhoto(deviceId, channelId, bean.getCacheKey());
        }
        else{
            data = appContext.downloaderGetCachedAesFile(bean.getPath(), bean.getStartTimeStamp());
        }

        // A null or empty cached path counts as not cached.
        if(data != null && !data.isEmpty()){
            faceAdapter.setFaceImage(holder, data);
            return;
        }
        int tmpReqId = faceAlbumType == 1 ?
                appContext.downloaderReqFacePhoto(deviceId, channelId, bean.getCacheKey(), bean.getPath(), listType)
                :appContext.downloaderReqGetCallLogPhoto(bean.getPath(), bean.getStartTimeStamp());
        holder.itemView.setTag(67108863, tmpReqId);
    }

    /**
     * Binds each bean to a grid cell and keeps the selection on the beans through setChecked.
     */
    public class FaceAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {
        public FaceAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        /**
         * Hides the placeholder and loads the file with memory and disk caching turned off.
         */
        public void setFaceImage(BaseRecyclerViewHolder viewHolder, String path){
            viewHolder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.GONE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            RoundImageView faceIv = (RoundImageView) viewHolder.getView(R.id.face_album_item_face_iv);
            ImageLoadOptions options = new ImageLoadOptions();
            options.setMemoryCacheEnabled(false);
            options.setDiskCacheEnabled(false);
            imageLoader.load(FaceListAddFromHistoryActivity.this, path, faceIv, options);
        }

        /**
         * Scans every item on each call; it runs on each click and each bind.
         */
        public int getCheckedCount() {
            int count = 0;
            for (FollowedPersonBean bean : items) {
                if (bean.isChecked()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * The placeholder and gray background are reset before loading the thumbnail, so a reused
         * cell shows none of its previous image.
         */
        @Override
        public void bindItem(BaseRecyclerViewHolder viewHolder, final int position) {
            final FollowedPersonBean person = items.get(position);
            TextView nameTv = (TextView) viewHolder.getView(R.id.face_album_item_name_tv);
            final RoundImageView faceIv = (RoundImageView) viewHolder.getView(R.id.face_album_item_face_iv);
            final ImageView checkIv = (ImageView) viewHolder.getView(R.id.face_album_item_check_iv);
            viewHolder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);

            faceIv.setImageResource(R.drawable.shape_gray1_bg_with_8dp_corner);
            loadFaceThumb(viewHolder, position);

            if (null != person.getName() && !person.getName().isEmpty()) {
                nameTv.setText(person.getName());
                nameTv.setVisibility(View.VISIBLE);
            } else {
                nameTv.setVisibility(View.GONE);
            }

            checkIv.setVisibility(View.VISIBLE);
            checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);

            // With a quota of 5 and 5 ticked, each unticked cell shows the disable layer. Ticked
            // cells never show it, so they can still be unticked.
            boolean hasExceedMaxCount = getMaxSelectableCount() <= getCheckedCount() && !person.isChecked();
            ViewUtils.setViewsVisibility(hasExceedMaxCount ? View.VISIBLE : View.GONE, viewHolder.getView(R.id.disable_layer_view));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the quota is full, only a ticked item toggles, which unticks it;
                    // otherwise any item toggles.
                    boolean hasMaxCountReached = getMaxSelectableCount() <= getCheckedCount();

                    if (!hasMaxCountReached || person.isChecked()) {
                        person.setChecked(!person.isChecked());
                        updateSelectedCount(getCheckedCount());
                        checkIv.setImageResource(person.isChecked() ? R.drawable.checkbox_check_nor : R.drawable.checkbox_uncheck_nor);
                    }

                    // Every item is refreshed, not just the clicked one, because crossing the
                    // quota changes the layer on all cells.
                    for (int i = 0; i < getItemCount(); i++) {
                        notifyItemChanged(i, payloadMarker);
                    }
                }
            });

        }

        /**
         * Only the payloadMarker payload is acted on, and since it is a plain Object it matches by
         * identity. Here the flag is true while quota remains, so the layer shows when no room is
         * left and the item is unticked, the same rule as in bindItem.
         */
        @Override
        public void bindItemWithPayloads(BaseRecyclerViewHolder baseRecyclerViewHolder, int position, @NonNull List<Object> payloads) {
            super.bindItemWithPayloads(baseRecyclerViewHolder, position, payloads);
            if (payloads.size() > 0) {
                for (Object payload : payloads) {
                    if (payload.equals(payloadMarker)) {
                        boolean hasMaxCountReached = getMaxSelectableCount() > getCheckedCount();
                        FollowedPersonBean bean = items.get(position);
                        ViewUtils.setViewsVisibility(!hasMaxCountReached && !bean.isChecked() ? View.VISIBLE : View.GONE,
                                baseRecyclerViewHolder.getView(R.id.disable_layer_view));
                    }
                }
            }
        }
    }

    /**
     * Passes each app event to onAppEvent.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    /**
     * An event whose id is requestId ends the submit: param0 0 sets result 1 and finishes, and
     * anything else shows the message for param1 and keeps the screen open. Such events are never
     * checked against thumbnail requests.
     */
    private void onAppEvent(IPCAppEvent.AppEvent event){
        if(event.id == requestId){
            hideLoadingDialog();
            if(event.param0 == 0){
                setResult(1);
                finish();
            }
            else {
                showToast(appContext.getErrorMessage(event.param1));
            }
            return;
        }
        handleFaceEvent(event);
    }

    /**
     * Walks the visible cells by child index. For example, first 10 and last 24 checks children 0
     * to 14. It stops at a missing child or a holder of another type.
     */
    private void handleFaceEvent(IPCAppEvent.AppEvent event) {
        GridLayoutManager layoutManager = (GridLayoutManager) historyRecyclerView.getLayoutManager();
        if(layoutManager == null){
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        for(int i = 0 ; i <= lastPosition - firstPosition ; i++){
            View view = historyRecyclerView.getChildAt(i);
            if(view == null){
                break;
            }
            RecyclerView.ViewHolder viewHolder = historyRecyclerView.getChildViewHolder(view);
            if(!(viewHolder instanceof BaseRecyclerViewHolder)){
                break;
            }
            BaseRecyclerViewHolder holder = (BaseRecyclerViewHolder) viewHolder;

            int tmpID = 0;
            // An item without a tag keeps id 0.
            if(holder.itemView.getTag(67108863) != null) {
                tmpID = (int) holder.itemView.getTag(67108863);
            }

            if(event.id == tmpID){
                // For param0 5 the buffer is read as a file path and shown; for 6 the placeholder
                // is shown again.
                switch (event.param0){
                    case 5:
                        String path = new String(event.buffer);
                        faceAdapter.setFaceImage(holder, path);
                        break;

                    case 6:
                        holder.getView(R.id.face_album_item_face_default_iv).setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
                // Stops after the first cell whose request id matches.
                return;
            }
        }
    }
}
