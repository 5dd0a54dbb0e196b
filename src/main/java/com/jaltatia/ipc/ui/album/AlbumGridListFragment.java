/*
 * Shows the local album as a grid and keeps the checked items as (section, item) points, which the
 * adapter also reads to draw its check marks. A tap opens the detail page, or toggles a check in
 * edit mode; a long press enters edit mode and checks the pressed item. refreshAlbum reloads the
 * folder, clears the checks and tells a hosting AlbumActivity whether to show its footer and
 * select button. Deleting hands the checked points to the data source, then leaves edit mode and
 * reloads.
 */
package com.jaltatia.ipc.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's "downloaded" tab: the local album as a date-sectioned grid. In edit mode items are
 * checked and deleted.
 */
public class AlbumGridListFragment extends Fragment {

    /**
     * The request code for the detail page; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * Each point holds x = section and y = item. This same list object is handed to the adapter,
     * so it is only ever cleared or added to, never replaced.
     */
    private final List<Point> selectedPoints = new ArrayList<>();
    private LocalAlbumDataSource dataSource;
    private AlbumGridAdapter adapter;
    private View deleteButton;
    private boolean editMode;

    /**
     * Each item view carries its Point as its tag, which both callbacks cast back.
     */
    private final AlbumGridAdapter.ItemClickListener itemClickListener = new AlbumGridAdapter.ItemClickListener() {
        @Override
        public void onClick(View v) {
            if (editMode) {
                toggleChecked((Point) v.getTag());
            } else {
                AlbumDetailActivity.startForResult(AlbumGridListFragment.this, (Point) v.getTag(), REQUEST_DETAIL);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Entering edit mode clears the checks, so a long press outside edit mode leaves the
            // pressed item as the only one checked. Inside edit mode a long press just toggles,
            // like a tap.
            if (!editMode) {
                toggleEditMode();
            }
            toggleChecked((Point) v.getTag());
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_grid_list, container, false);
        // The data source is empty until refreshAlbum below calls localAlbumReqLoadData.
        dataSource = new LocalAlbumDataSource(IPCApplication.INSTANCE.getAppContext(),
                new File(IPCApplication.INSTANCE.getFilesDir(), "album"));
        adapter = new AlbumGridAdapter(itemClickListener, dataSource, selectedPoints);
        final int span = getResources().getInteger(R.integer.album_grid_list_grid_span_num);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Section titles and the footer take a whole row.
                return position >= adapter.getContentItemCount() || adapter.isPhotoPosition(position) ? span : 1;
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.album_grid_list_rv);
        recyclerView.setLayoutManager(layoutManager);
        // The footer and the select-button updates only happen under AlbumActivity; any other host
        // gets the grid alone.
        if (getActivity() instanceof AlbumActivity) {
            adapter.setFooterViewFactory(((AlbumActivity) getActivity()).getFooterAdapter());
        }
        recyclerView.setAdapter(adapter);
        deleteButton = view.findViewById(R.id.album_grid_list_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        // This must run after the adapter exists, because refreshAlbum notifies it.
        refreshAlbum();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An item deleted from its detail page leaves the grid.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            refreshAlbum();
        }
    }

    /**
     * Checks are cleared because after a reload an old (section, item) point can name a different
     * file. The footer becomes INVISIBLE rather than GONE when there are no sections, and the
     * select button is enabled only when the album has items.
     */
    public void refreshAlbum() {
        dataSource.localAlbumReqLoadData();
        selectedPoints.clear();
        adapter.notifyDataSetChanged();
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setFooterVisibility(dataSource.localAlbumReqGetNumberOfSection() > 0 ? View.VISIBLE : View.INVISIBLE);
            ((AlbumActivity) getActivity()).updateSelectButton(dataSource.localAlbumReqGetNumberOfItemInAllSections() > 0);
        }
    }

    /**
     * Every switch, in either direction, clears the checks. The activity is told that select-all
     * is off, which matches the empty selection.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        selectedPoints.clear();
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setEditMode(editMode, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks every item, or clears them all when all are checked already.
     */
    public void toggleSelectAll() {
        // Only the counts are compared. With 5 items and 5 checked, all checks clear; with 3
        // checked, all 5 points are rebuilt. In an empty album 0 == 0, so the list simply stays
        // empty.
        boolean all = selectedPoints.size() == dataSource.localAlbumReqGetNumberOfItemInAllSections();
        selectedPoints.clear();
        if (!all) {
            for (int section = 0; section < dataSource.localAlbumReqGetNumberOfSection(); section++) {
                for (int item = 0; item < dataSource.localAlbumReqGetNumberOfItemInSection(section); item++) {
                    selectedPoints.add(new Point(section, item));
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectAll();
    }

    /**
     * Back leaves edit mode first; true when it did.
     */
    public boolean onBackPressed() {
        if (editMode) {
            toggleEditMode();
            return true;
        }
        return false;
    }

    private void toggleChecked(Point point) {
        // Point equality compares x and y, so a failed remove means the point was absent; one call
        // therefore either unchecks or checks.
        if (!selectedPoints.remove(point)) {
            selectedPoints.add(point);
        }
        adapter.notifyCheckedChanged(point);
        updateSelectAll();
    }

    /**
     * Select-all reads as on only when at least one item is checked and every item is checked, so
     * an empty album never reads as fully selected.
     */
    private void updateSelectAll() {
        if (getActivity() instanceof AlbumActivity) {
            ((AlbumActivity) getActivity()).setEditMode(editMode,
                    !selectedPoints.isEmpty() && selectedPoints.size() == dataSource.localAlbumReqGetNumberOfItemInAllSections());
        }
    }

    private void deleteSelected() {
        // Splits the points into parallel arrays, passed items first. For example, Point(1, 3)
        // gives sections[i] = 1 and items[i] = 3.
        int[] items = new int[selectedPoints.size()];
        int[] sections = new int[selectedPoints.size()];
        for (int i = 0; i < items.length; i++) {
            sections[i] = selectedPoints.get(i).x;
            items[i] = selectedPoints.get(i).y;
        }
        dataSource.localAlbumReqDeleteItems(items, sections);
        // The delete button is visible only in edit mode, so this toggle always leaves edit mode.
        toggleEditMode();
        refreshAlbum();
    }
}
