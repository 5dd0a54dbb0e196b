/*
 * Checks under Robolectric that the constants in the id classes equal the generated R values and
 * resolve, through the app's resources, to the expected entry names and strings.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.ids.ViewIds;
import com.jaltatia.ipc.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numbers that the id classes give meet the built resource table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idClassesMeetTheBuiltTable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ViewIds.title_bar, R.id.title_bar);
        assertEquals("title_bar", context.getResources().getResourceEntryName(ViewIds.title_bar));
        // ColorResources, StringResources and AnimationResources are used unqualified and without
        // an import, so they are classes of this app.res package.
        assertEquals(com.jaltatia.tpdiscover.ColorRes.white, ColorResources.white);
        assertEquals("white", context.getResources().getResourceEntryName(ColorResources.white));
        // The app name is read back as text, so this checks the string the table holds for that
        // id, not only its number.
        assertEquals("IPC", context.getString(StringResources.app_name));
        assertEquals(R.anim.round_loading, AnimationResources.round_loading);
    }
}
