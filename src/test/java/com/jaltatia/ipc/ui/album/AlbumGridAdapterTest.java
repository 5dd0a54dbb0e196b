/*
 * Checks how the album grid adapter maps its flat rows to days and items. A dynamic proxy stands
 * in for the data source with two days of 3 and 2 items and answers only the three calls the
 * adapter makes. The test then checks the row count and which rows the adapter flags. It also
 * checks the row-to-(day, item) mapping and its reverse.
 */
package com.jaltatia.ipc.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album grid: a title row before each day's items, and rows mapped back to (day, item). */
@RunWith(RobolectricTestRunner.class)
public class AlbumGridAdapterTest {

    /** An album of two days holding 3 and 2 items. */
    private static AlbumDataSource album() {
        final int[] sizes = {3, 2};
        // Any other method name throws, so the test fails if the adapter starts relying on a
        // data-source call this proxy does not model.
        return (AlbumDataSource) Proxy.newProxyInstance(AlbumDataSource.class.getClassLoader(),
                new Class<?>[]{AlbumDataSource.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "localAlbumReqGetNumberOfSection":
                            return sizes.length;
                        case "localAlbumReqGetNumberOfItemInAllSections":
                            return sizes[0] + sizes[1];
                        case "localAlbumTransformMediaListIndex":
                            // The two-argument form maps (day, item) to an index over all items,
                            // e.g. (1, 0) gives 3 + 0 = 3. The one-argument form maps back, e.g. 4
                            // gives {1, 1}.
                            if (args.length == 2) {
                                return (Integer) args[0] == 0 ? (Integer) args[1] : sizes[0] + (Integer) args[1];
                            }
                            int index = (Integer) args[0];
                            return index < sizes[0] ? new int[]{0, index} : new int[]{1, index - sizes[0]};
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @Test
    public void eachDayStartsWithATitleRow() {
        // A null first argument and an empty point list are enough for the adapter's row
        // arithmetic.
        AlbumGridAdapter adapter = new AlbumGridAdapter(null, album(), new ArrayList<Point>());
        // title, 3 items, title, 2 items
        assertEquals(7, adapter.getContentItemCount());
        // Rows are 0 title, 1 to 3 day 0, 4 title, 5 and 6 day 1; isPhotoPosition holds at 0 and 4
        // and not at 3 or 6.
        assertTrue(adapter.isPhotoPosition(0));
        assertFalse(adapter.isPhotoPosition(3));
        assertTrue(adapter.isPhotoPosition(4));
        assertFalse(adapter.isPhotoPosition(6));
        // Row 3 is day 0's third item (0, 2) and row 6 day 1's second (1, 1); day 1's first item
        // sits at 5, past both titles.
        assertEquals(new Point(0, 2), adapter.getPointForPosition(3));
        assertEquals(new Point(1, 1), adapter.getPointForPosition(6));
        assertEquals(5, adapter.getFlatPosition(1, 0));
    }
}
