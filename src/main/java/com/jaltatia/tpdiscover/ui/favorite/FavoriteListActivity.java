/*
 * Shows the user's saved products, videos and news items as three ViewPager pages (indices 0, 1
 * and 2) linked to a TabLayout, each page holding a RecyclerView with its own adapter. The lists
 * are loaded from the favorites store, reloaded on every resume, and shared by reference with the
 * adapters. In edit mode each item's isFavor flag acts as a removal mark. selectedCount tracks
 * these marks and drives the bottom button, and deleteFavorites removes every marked item from all
 * three lists and from the store. Outside that flow, a long press opens a popup that removes a
 * single item from the current tab.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import com.jaltatia.tpdiscover.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.tpdiscover.ArrayRes;
import com.jaltatia.tpdiscover.ColorRes;
import com.jaltatia.tpdiscover.ResourceIds;
import com.jaltatia.tpdiscover.entity.InformationItem;
import com.jaltatia.tpdiscover.entity.Product;
import com.jaltatia.tpdiscover.entity.VideoListItem;
import com.jaltatia.tpdiscover.ui.base.BaseActivity;
import com.jaltatia.tpdiscover.ui.base.PositionedPopupWindow;
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity;
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity;
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity;
import com.jaltatia.tpdiscover.util.DisplayUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.jaltatia.tpdiscover.data.SPRespositoryKt.loadFavoriteInfoList;
import static com.jaltatia.tpdiscover.data.SPRespositoryKt.loadFavoriteProductList;
import static com.jaltatia.tpdiscover.data.SPRespositoryKt.loadFavoriteVideoList;
import static com.jaltatia.tpdiscover.data.SPRespositoryKt.saveFavoriteInfo;
import static com.jaltatia.tpdiscover.data.SPRespositoryKt.saveFavoriteProduct;
import static com.jaltatia.tpdiscover.data.SPRespositoryKt.saveFavoriteVideo;

/**
 * 收藏列表界面
 */
public class FavoriteListActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private ImageView leftBackImage;
    private TextView selectAllText;
    private TextView titleText;
    private TextView editText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View bottomLayout;
    private Button bottomButton;
    private FavoritePagerAdapter pagerAdapter;
    /**
     * Recreated on each long press; the delete click handler dismisses the most recent one.
     */
    private PositionedPopupWindow deletePopup;

    // 数据集合
    private List<Product>       productList;
    /**
     * These list instances are handed to the adapters. Later reloads clear and refill them rather
     * than replacing them, so the adapters keep seeing the same lists.
     */
    private List<InformationItem> infoList;
    private List<VideoListItem>   videoList;

    // 列表适配器
    private FavoriteProductAdapter productAdapter;
    private FavoriteItemAdapter infoAdapter;
    private FavoriteItemAdapter videoAdapter;

    /**
     * Index, within the current tab's list, of the item whose delete popup was opened last. It is
     * read when the popup's delete entry is clicked.
     */
    private int        selectedPosition;
    /**
     * Row background that is highlighted while the popup is open and reset to white when the popup
     * is dismissed.
     */
    private View       selectedItemLayout;
    /**
     * Created page views keyed by page index (0 products, 1 videos, 2 news items). Entries are
     * added in instantiateItem and removed in destroyItem, and updateEmptyView reads the current
     * page from here.
     */
    private SparseArray<WeakReference<View>> pageViews;
    private String[]   tabTitles;
    /**
     * True while rows show checkboxes. It is toggled by the right title text and cleared by a back
     * press or by deletion.
     */
    private boolean    editMode;
    private int        currentTab;
    /**
     * Number of marked items across all three lists, not just the current tab, because
     * setAllSelected counts every list.
     */
    private int        selectedCount;


    @Override
    public void initData() {
        tabTitles = getResources().getStringArray(ArrayRes.favorite_tab_array);
        pageViews = new SparseArray<>();
        editMode = false;
        currentTab = 0;
        selectedCount = 0;

        //初始化资讯数据
        infoList = new ArrayList<>();
        // The loaded favorites are copied into lists owned here so rows can be removed in place.
        infoList.addAll(loadFavoriteInfoList(this));
        //初始化产品数据
        productList = new ArrayList<>();
        productList.addAll(loadFavoriteProductList(this));
        videoList = new ArrayList<>();
        videoList.addAll(loadFavoriteVideoList(this));
    }

    @Override
    public void initView() {
        leftBackImage = findViewById(ResourceIds.favorite_title_left_back_iv);
        titleText = findViewById(ResourceIds.favorite_title_center_tv);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setText(getString(R.string.favorite_title_name_text));
        selectAllText = findViewById(ResourceIds.favorite_title_left_tv);
        editText = findViewById(ResourceIds.favorite_title_right_tv);
        editText.setVisibility(View.VISIBLE);
        bottomButton = findViewById(ResourceIds.favorite_bottom_btn);
        bottomLayout = findViewById(ResourceIds.favorite_bottom_layout);

        DisplayUtils.setOnClickListeners(this, leftBackImage, selectAllText, editText,
                bottomButton);
        // Starts in normal mode: back arrow visible, select-all hidden, edit label shown.
        updateTopBar(false);

        tabLayout = findViewById(ResourceIds.favorite_tab_layout);
        viewPager = findViewById(ResourceIds.favorite_vp);
        //初始化产品列表
        productAdapter = new FavoriteProductAdapter(productList, this, new FavoriteProductAdapter.ItemActionListener() {
            @Override
            public void onItemLongClick(int index, View view, int touchX, int touchY) {
                showDeletePopup(index, view, touchX, touchY);
            }

            @Override
            public void onItemClick(int index) {
                // In edit mode a click flips the item's mark and moves selectedCount by one in the
                // same direction; for example, marking two rows gives 2 and unmarking one of them
                // gives 1. Outside edit mode the click opens the product details.
                Product product = productList.get(index);
                if (editMode) {
                    product.setFavor(!product.isFavor());
                    if (product.isFavor()) {
                        selectedCount += 1;
                    } else {
                        selectedCount -= 1;
                    }
                    // 仅仅修改该Item的样式
                    productAdapter.notifyItemChanged(index, "product_payloads");
                    updateBottomBar();
                    updateSelectAllText();
                } else {
                    ProductDetailActivity.start(FavoriteListActivity.this, product);
                }
            }

        });

        infoAdapter = new FavoriteItemAdapter(infoList, this, new FavoriteItemAdapter.FavoriteItemListener() {
            @Override
            public void onItemLongClick(int position, View view, int touchX, int touchY) {
                showDeletePopup(position, view, touchX, touchY);
            }

            @Override
            public void onItemClick(int position) {
                // Same toggle-or-open handling as the product list, applied to news items.
                InformationItem informationItem = infoList.get(position);
                if (editMode) {
                    informationItem.setFavor(!informationItem.isFavor());
                    if (informationItem.isFavor()) {
                        selectedCount += 1;
                    } else {
                        selectedCount -= 1;
                    }
                    // 仅仅修改该Item的样式
                    infoAdapter.notifyItemChanged(position, "info_payloads");
                    updateBottomBar();
                    updateSelectAllText();
                } else {
                    InformationDetailActivity.launch(FavoriteListActivity.this, informationItem);
                }
            }

        });

        videoAdapter = new FavoriteItemAdapter(this, videoList, new FavoriteItemAdapter.FavoriteItemListener() {
            @Override
            public void onItemLongClick(int position, View view, int touchX, int touchY) {
                showDeletePopup(position, view, touchX, touchY);
            }

            @Override
            public void onItemClick(int position) {
                // Same toggle-or-open handling as the product list, applied to videos.
                VideoListItem videoListItem = videoList.get(position);
                if (editMode) {
                    videoListItem.setFavor(!videoListItem.isFavor());
                    if (videoListItem.isFavor()) {
                        selectedCount += 1;
                    } else {
                        selectedCount -= 1;
                    }
                    // 仅仅修改该Item的样式
                    videoAdapter.notifyItemChanged(position, "info_payloads");
                    updateBottomBar();
                    updateSelectAllText();
                } else {
                    VideoDetailActivity.start(FavoriteListActivity.this, videoListItem);
                }
            }

        });
        // 初始化列表数据适配器
        pagerAdapter = new FavoritePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of one less than the tab count (2 for three tabs) keeps every page instantiated
        // from any tab, so pageViews can hold all pages.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);

        tabLayout = findViewById(ResourceIds.favorite_tab_layout);
        // 将ViewPager与TabLayout关联
        tabLayout.setupWithViewPager(viewPager);
        // 设置tab标签
        for (int i = 0; i < tabTitles.length; i++) {
            // setupWithViewPager created one tab per page, so getTabAt returns a tab for each
            // title index.
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }

        // Puts 12 dp of margin on each side of every tab view.
        setTabIndicatorPadding(tabLayout, 12, 12);
        // The initial tab is highlighted directly because selectTab only restyles when the
        // position changes.
        TextView textView = (TextView) (tabLayout.getTabAt(currentTab).getCustomView());
        textView.getPaint().setFakeBoldText(true);
        textView.setAlpha(1);
        // Tab and page callbacks both call selectTab; its position check turns the second call for
        // the same switch into a no-op.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_favorite;
    }

    @Override
    public void onBackPressed() {
        // A back press first leaves edit mode; only in normal mode does it close the screen.
        if (editMode) {
            editMode = false;
            setEditMode(editMode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.favorite_title_left_back_iv) {
            finish();
        } else if (id == ResourceIds.favorite_title_left_tv) {
            // Select-all flips the current tab: if all its items are marked they are unmarked,
            // otherwise all of them are marked. The label then offers the opposite action.
            boolean isFavor = !isAllFavor();
            setAllSelected(isFavor);

            selectAllText.setText(isFavor ? getResources().getString(R.string.favorite_unselect_all_text) : getResources().getString(R.string.favorite_select_all_text));
            updateBottomBar();
        } else if (id == ResourceIds.favorite_title_right_tv) {
            editMode = !editMode;
            setEditMode(editMode);
        } else if (id == ResourceIds.favorite_bottom_btn) {
            deleteFavorites();
        } else if (id == ResourceIds.dialog_delete_item) {
            deletePopup.dismiss();
            // Tab 0 is products, 1 is videos and 2 is news items. The item at selectedPosition is
            // removed from the list, from the adapter and from the store.
            if (currentTab == 0) {
                Product product = productList.get(selectedPosition);
                productList.remove(selectedPosition);
                productAdapter.notifyItemRemoved(selectedPosition);
                saveFavoriteProduct(this, product, false);
            } else if (currentTab == 2) {
                InformationItem informationItem = infoList.get(selectedPosition);
                infoList.remove(selectedPosition);
                infoAdapter.notifyItemRemoved(selectedPosition);
                saveFavoriteInfo(this, informationItem, false);
            } else if (currentTab == 1) {
                VideoListItem videoListItem = videoList.get(selectedPosition);
                videoList.remove(selectedPosition);
                videoAdapter.notifyItemRemoved(selectedPosition);
                saveFavoriteVideo(this, videoListItem, false);
            }
            showToast(getString(R.string.favorite_cancel_favor_toast));

            // The list may now be empty, so the empty state and the title buttons are rechecked.
            updateEmptyView();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping pages and tapping tabs both end in selectTab.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // All three lists are reloaded on every resume, so removals made in detail screens show up
        // here. The in-memory items, with their edit marks, are replaced by freshly loaded ones,
        // whose marks are cleared again while edit mode is active.
        infoList.clear();
        infoList.addAll(loadFavoriteInfoList(this));
        infoAdapter.notifyDataSetChanged();

        productList.clear();
        productList.addAll(loadFavoriteProductList(this));
        productAdapter.notifyDataSetChanged();

        videoList.clear();
        videoList.addAll(loadFavoriteVideoList(this));
        videoAdapter.notifyDataSetChanged();
        if (editMode) {
            // Besides clearing the reloaded items' marks, this resets selectedCount to 0 and
            // redraws the checkboxes.
            setEditMode(true);
        }
        updateEmptyView();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 显示删除单个收藏项的弹框
     *
     * @param index     选中项的索引
     * @param listItem  选中项布局
     * @param touchXPos Touch点的X坐标
     * @param touchYPos Touch点的Y坐标
     */
    private void showDeletePopup(int index, View listItem, int touchXPos, int touchYPos) {

        // The popup content is inflated without a parent because it is shown in a popup window
        // rather than added to a layout.
        View popupView = LayoutInflater.from(this).inflate(R.layout.favorite_dialog_delete_item, null);
        View deleteText = popupView.findViewById(ResourceIds.dialog_delete_item);
        selectedItemLayout = listItem.findViewById(ResourceIds.favorite_item_layout);
        deleteText.setOnClickListener(this);
        // The pressed row stays highlighted until the popup is dismissed, when the dismiss
        // listener restores white.
        selectedItemLayout.setBackgroundResource(ColorRes.light_gray_4);

        deletePopup = new PositionedPopupWindow(this, popupView, listItem, touchXPos, touchYPos);
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedItemLayout.setBackgroundResource(ColorRes.white);
            }
        });

        // Stored so the later delete click knows which row of the current tab to remove.
        selectedPosition = index;
    }

    /**
     * 创建tab
     *
     * @param position tab位置
     */
    private View createTabView(int position) {
        TextView textView = new TextView(this);
        textView.setText(tabTitles[position]);
        // Unselected tabs are drawn at 60% opacity in regular weight; selectTab switches the
        // active tab to full opacity and fake bold.
        textView.setAlpha(0.6f);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(ColorRes.text_input_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        return textView;
    }

    /**
     * 切换tab
     *
     * @param position tab位置
     */
    private void selectTab(int position) {
        // Restyles the previous and the new tab, then refreshes the select-all label and the empty
        // state for the new tab. A repeated call with the same position does nothing.
        if (currentTab != position) {
            TextView textView = (TextView) (tabLayout.getTabAt(currentTab).getCustomView());
            textView.getPaint().setFakeBoldText(false);
            textView.setAlpha(0.6f);
            textView.postInvalidate();

            currentTab = position;
            textView = (TextView) (tabLayout.getTabAt(currentTab).getCustomView());
            textView.getPaint().setFakeBoldText(true);
            textView.setAlpha(1);
            textView.postInvalidate();
            updateSelectAllText();
            updateEmptyView();
        }
    }

    /**
     * 判断是否全部选中
     */
    private boolean isAllFavor() {
        // Starts as true, so a tab with an empty list counts as fully selected; an empty video
        // list, for example, makes the label read as unselect-all. An index outside 0 to 2 also
        // returns true.
        boolean isAllFavor = true;
        switch (currentTab) {
            case 0:
                for (Product product : productList) {
                    if (!product.isFavor()) {
                        isAllFavor = false;
                        break;
                    }
                }
                break;
            case 1:
                for (VideoListItem videoListItem : videoList) {
                    if (!videoListItem.isFavor()) {
                        isAllFavor = false;
                        break;
                    }
                }
                break;
            case 2:
                for (InformationItem informationItem : infoList) {
                    if (!informationItem.isFavor()) {
                        isAllFavor = false;
                        break;
                    }
                }
                break;
        }
        return isAllFavor;
    }

    private void updateSelectAllText() {
        if (isAllFavor()) {
            selectAllText.setText(getResources().getString(R.string.favorite_unselect_all_text));
        } else {
            selectAllText.setText(getResources().getString(R.string.favorite_select_all_text));
        }
    }

    /**
     * 根据选中项数量刷新底部操作区域
     */
    private void updateBottomBar() {
        // In edit mode the button shows the count when anything is marked, for example 3 filled
        // into the numbered string. With nothing marked it uses the plain label and the unchecked
        // style.
        if (editMode) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (selectedCount > 0) {
                bottomButton.setBackgroundResource(R.drawable.selector_favorite_cancel_checked_button);
                bottomButton.setText(getResources().getString(R.string.favorite_cancel_number_btn, selectedCount));
            } else {
                bottomButton.setBackgroundResource(R.drawable.selector_favorite_cancel_unchecked_button);
                bottomButton.setText(getResources().getString(R.string.favorite_cancel_btn));
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除已被选中的收藏项
     */
    private void deleteFavorites() {
        // The index advances only when the item stays, because removing at i shifts the next item
        // into slot i. For [A marked, B marked, C], A and B are both removed at index 0, C is
        // kept, and the loop ends at i = 1.
        int i = 0;
        // 删除已被选中的资讯项
        while (i < infoList.size()) {
            InformationItem item = infoList.get(i);
            if (item.isFavor()) {
                infoList.remove(i);
                infoAdapter.notifyItemRemoved(i);
                saveFavoriteInfo(this, item, false);
            } else {
                i = i + 1;
            }
        }
        i = 0;
        while (i < productList.size()) {
            Product item = productList.get(i);
            if (item.isFavor()) {
                productList.remove(i);
                productAdapter.notifyItemRemoved(i);
                saveFavoriteProduct(this, item, false);
            } else {
                i = i + 1;
            }
        }
        i = 0;
        while (i < videoList.size()) {
            VideoListItem item = videoList.get(i);
            if (item.isFavor()) {
                videoList.remove(i);
                videoAdapter.notifyItemRemoved(i);
                saveFavoriteVideo(this, item, false);
            } else {
                i = i + 1;
            }
        }
        // The toast appears only when something was marked; the lists are scanned either way.
        if (selectedCount > 0) {
            showToast(getString(R.string.favorite_cancel_favor_toast));
        }
        // Deletion always ends edit mode, which also resets selectedCount to 0.
        editMode = false;
        setEditMode(false);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Returns early when the pager has not created any page yet.
        if (pageViews.size() == 0) {
            return;
        }
        // Expects the current tab's page to be in pageViews and its view not yet collected.
        View pageView = pageViews.get(currentTab).get();
        View listView = pageView.findViewById(ResourceIds.favorite_vp_item_recyc);
        View emptyView = pageView.findViewById(ResourceIds.favorite_no_item_layout);

        // An empty current list hides the list, shows the empty layout, and disables and greys out
        // both the edit and select-all texts.
        if ((currentTab == 2 && infoList.isEmpty()) || (currentTab == 0 && productList.isEmpty()) || (currentTab == 1 && videoList.isEmpty())) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editText.setEnabled(false);
            selectAllText.setEnabled(false);
            editText.setTextColor(ContextCompat.getColor(this, ColorRes.black_60));
            selectAllText.setTextColor(ContextCompat.getColor(this, ColorRes.black_60));
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            editText.setEnabled(true);
            editText.setTextColor(ContextCompat.getColor(this, ColorRes.black));
            selectAllText.setEnabled(true);
            selectAllText.setTextColor(ContextCompat.getColor(this, ColorRes.black_80));
        }
    }

    /**
     * 设置是否为编辑模式状态
     *
     * @param isEditState 编辑状态
     */
    private void setEditMode(boolean isEditState) {
        // 初始化列表项选中状态，顶部选择操作状态
        updateTopBar(isEditState);
        // The adapters redraw after updateTopBar, which clears the marks when entering edit mode,
        // so every checkbox starts unchecked.
        infoAdapter.setSelectMode(isEditState);
        productAdapter.setSelectionMode(isEditState);
        videoAdapter.setSelectMode(isEditState);
        // The count resets to 0 in both directions; marks left behind on leaving edit mode are
        // cleared the next time edit mode is entered.
        selectedCount = 0;
        updateBottomBar();// 底部区域
    }

    /**
     * 设置当前列表是否全部被选中
     *
     * @param isSelected 是否全选
     */
    private void setAllSelected(boolean isSelected) {
        // Only the current tab's items are set, but marks on all three lists are counted, so
        // selectedCount stays a total. For example, selecting three products on tab 0 while one
        // video is already marked gives 4.
        selectedCount = 0;

        for (Product product : productList) {
            if (0 == currentTab) {
                product.setFavor(isSelected);
            }
            if (product.isFavor()) {
                selectedCount = selectedCount + 1;
            }
        }
        // All three adapters are refreshed with payloads, although only the current tab's marks
        // changed.
        productAdapter.notifyItemRangeChanged(0, productList.size(), "product_payloads");
        for (InformationItem item : infoList) {
            if (2 == currentTab) {
                item.setFavor(isSelected);
            }
            if (item.isFavor()) {
                selectedCount = selectedCount + 1;
            }
        }
        infoAdapter.notifyItemRangeChanged(0, infoList.size(), "info_payloads");

        for (VideoListItem videoListItem : videoList){
            if (1 == currentTab) {
                videoListItem.setFavor(isSelected);
            }
            if (videoListItem.isFavor()) {
                selectedCount = selectedCount + 1;
            }
        }
        videoAdapter.notifyItemRangeChanged(0, videoList.size(), "info_payloads");
    }

    private void updateTopBar(boolean isEditMode) {
        if (isEditMode) {
            editText.setText(getString(R.string.favorite_cancel_text));
            leftBackImage.setVisibility(View.GONE);
            selectAllText.setVisibility(View.VISIBLE);
            selectAllText.setText(getResources().getString(R.string.favorite_select_all_text));
            // Entering edit mode unmarks every item in all three lists.
            for (Product product : productList) {
                product.setFavor(false);
            }
            for (InformationItem item : infoList) {
                item.setFavor(false);
            }
            for (VideoListItem videoListItem : videoList) {
                videoListItem.setFavor(false);
            }
        } else {
            editText.setText(getString(R.string.favorite_edit_text));
            selectAllText.setVisibility(View.GONE);
            leftBackImage.setVisibility(View.VISIBLE);
            leftBackImage.setImageResource(R.drawable.selector_back_bg);
        }
    }

    /**
     * 设置TabLayout中各tab的左右间距
     *
     * @param tabLayout     TabLayout实体
     * @param leftDip       指示器左间距
     * @param rightDip      指示器右间距
     */
    public void setTabIndicatorPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        try {
            // TabLayout keeps its tab views in a private field that is read here by reflection. If
            // the field is missing or is not a LinearLayout, the exception is printed and the tabs
            // keep their layout.
            Field tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);

            int leftDip2 = DisplayUtils.dpToPx(leftDip);
            int rightDip2 = DisplayUtils.dpToPx(rightDip);

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Each tab view gets zero width with weight 1, so the tabs share the width
                // equally, plus the converted margins on both sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = leftDip2;
                params.rightMargin = rightDip2;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FavoriteListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 适配器
     */
    class FavoritePagerAdapter extends PagerAdapter {

        private Context context;

        public FavoritePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // Removing the key stops updateEmptyView from reading a destroyed page.
            pageViews.remove(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Every page uses the same layout; the position decides which adapter its RecyclerView
            // receives and the key under which the page is stored.
            View view = getLayoutInflater().inflate(R.layout.view_favorite_viewpager, container, false);

            RecyclerView recyclerView = view.findViewById(ResourceIds.favorite_vp_item_recyc);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (position == 0) {
                recyclerView.setAdapter(productAdapter);
                // Held weakly so the map alone does not keep a page view alive.
                pageViews.append(0, new WeakReference<View>(view));
            } else if (position == 2) {
                recyclerView.setAdapter(infoAdapter);
                pageViews.append(2, new WeakReference<View>(view));
            } else if(position == 1){
                recyclerView.setAdapter(videoAdapter);
                pageViews.append(1, new WeakReference<View>(view));
            }
            // Checked as each page is created, so the current page gets its empty state once it
            // exists.
            updateEmptyView();

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the inflated view itself, so an identity comparison matches
            // them.
            return view == object;
        }
    }
}
