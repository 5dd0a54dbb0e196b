/*
 * Binding for the music play screen that only locates views. With no variables or expressions, its
 * bind pass does nothing but clear the dirty flag. The constructor fills a 13-slot array through
 * mapBindings, casts each slot to its view type for the base constructor, tags the root with this
 * binding and schedules one bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.google.android.material.tabs.TabLayout;
import com.jaltatia.ipc.common.TitleBar;

public class MusicPlayBindingImpl extends MusicPlayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 12 come from view ids, and slot 0 is the root. For example,
        // R.id.music_player_bar_close maps to 12, which the constructor passes as the sixth view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.music_play_content_layout, 1);
        sViewsWithIds.put(R.id.music_play_title_bar, 2);
        sViewsWithIds.put(R.id.music_play_tabLayout, 3);
        sViewsWithIds.put(R.id.music_play_small_divider, 4);
        sViewsWithIds.put(R.id.music_play_viewPager, 5);
        sViewsWithIds.put(R.id.music_player_bar_layout, 6);
        sViewsWithIds.put(R.id.music_player_bar_music_icon_layout, 7);
        sViewsWithIds.put(R.id.music_player_bar_music_icon, 8);
        sViewsWithIds.put(R.id.music_player_bar_music_name, 9);
        sViewsWithIds.put(R.id.music_player_bar_time, 10);
        sViewsWithIds.put(R.id.music_player_bar_op, 11);
        sViewsWithIds.put(R.id.music_player_bar_close, 12);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * A single bit, 0x1, means a bind is pending; -1 has it set even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;



    public MusicPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MusicPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (View) bindings[4]
            , (TabLayout) bindings[3]
            , (TitleBar) bindings[2]
            , (ViewPager) bindings[5]
            , (ImageView) bindings[12]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[9]
            , (ImageView) bindings[11]
            , (TextView) bindings[10]
            );
        // The root is a RelativeLayout. Its tag is cleared here before setRootTag stores this
        // binding on it.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }

            requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This binding has no variables, so nothing is stored and every id reports true.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count is 0, so no field change asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind; after it, hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
