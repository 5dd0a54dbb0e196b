/*
 * Tests the face grid adapter without an activity. The persons helper makes the given number of
 * followed faces, named face 0, face 1 and so on, with string ids from 0. The first test checks
 * that the count is capped at 10 cells, with the tenth cell turned into an expand tile whose face
 * image is hidden. It also checks that clicking the tile reports the two extra faces as one
 * insertion at position 10. The second test shows that setGridSize with zero rows lifts the cap.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The faces card's 5 x 2 grid: more faces than cells end in an expand tile that shows them all. */
@RunWith(RobolectricTestRunner.class)
public class FaceAlbumAdapterTest {

    /**
     * Each bean is built with true, an empty string, the name and the index as a string, so
     * position i binds the name face i.
     */
    private static List<FollowedPersonBean> persons(int count) {
        List<FollowedPersonBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new FollowedPersonBean(true, "", "face " + i, String.valueOf(i)));
        }
        return list;
    }

    @Test
    public void moreFacesThanCellsEndInAnExpandTile() {
        Context context = RuntimeEnvironment.getApplication();
        FaceAlbumAdapter adapter = new FaceAlbumAdapter(context, R.layout.listitem_face_album_5_raw, null, false);
        FrameLayout parent = new FrameLayout(context);

        adapter.setPersons(persons(8));
        // Eight faces fit in the ten cells, so the count equals the number of faces.
        assertEquals(8, adapter.getItemCount());

        adapter.setPersons(persons(12));
        // Twelve faces exceed ten cells, so the count stops at ten.
        assertEquals(10, adapter.getItemCount());
        BaseRecyclerViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("face 0", ((TextView) first.getView(R.id.face_album_item_name_tv)).getText().toString());
        BaseRecyclerViewHolder tile = adapter.onCreateViewHolder(parent, 0);
        // Position 9 is the last cell, which becomes the expand tile when faces overflow.
        adapter.onBindViewHolder(tile, 9);
        assertEquals(View.INVISIBLE, tile.getView(R.id.face_album_item_face_iv).getVisibility());

        // the grid is told of the two faces the tile adds after it
        final List<String> told = new ArrayList<>();
        // Registered after the binds above, so it records only the change the tile's click makes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add(positionStart + "+" + itemCount);
            }
        });
        // The click shows all 12, and the insertion starts at 10 with 12 - 10 = 2 items.
        tile.itemView.performClick();
        assertEquals(12, adapter.getItemCount());
        assertEquals("[10+2]", told.toString());
    }

    @Test
    public void zeroRowsShowEveryFace() {
        FaceAlbumAdapter adapter = new FaceAlbumAdapter(RuntimeEnvironment.getApplication(), R.layout.listitem_face_album_5_raw, null, false);
        // With 5 columns and 0 rows, no cap applies, and all 12 faces are counted.
        adapter.setGridSize(5, 0);
        adapter.setPersons(persons(12));
        assertEquals(12, adapter.getItemCount());
    }
}
