/*
 * Binds a music-list layout that has no variables or expressions. It maps 17 views through its id
 * table, hands them to the base class in parameter order, and keeps a one-bit dirty flag. That
 * flag is set by invalidateAll and cleared by executeBindings without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

public class MusicListBinding extends MusicListBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 16 come from this table; slot 0 is the root layout, whose tag the constructor
        // clears.
        sViewsWithIds.put(R.id.music_list_edit_layout, 1);
        sViewsWithIds.put(R.id.music_list_song_num_tv, 2);
        sViewsWithIds.put(R.id.music_list_add_tv, 3);
        sViewsWithIds.put(R.id.music_list_edit_tv, 4);
        sViewsWithIds.put(R.id.music_list_rv, 5);
        sViewsWithIds.put(R.id.music_list_center_loading, 6);
        sViewsWithIds.put(R.id.music_list_refresh_iv, 7);
        sViewsWithIds.put(R.id.music_list_refresh_tv, 8);
        sViewsWithIds.put(R.id.music_list_not_content_layout, 9);
        sViewsWithIds.put(R.id.music_list_not_content_iv, 10);
        sViewsWithIds.put(R.id.music_list_not_content_tv, 11);
        sViewsWithIds.put(R.id.music_list_not_content_btn, 12);
        sViewsWithIds.put(R.id.music_list_sdcard_format_layout, 13);
        sViewsWithIds.put(R.id.music_list_sdcard_format_iv, 14);
        sViewsWithIds.put(R.id.music_list_sdcard_format_tv, 15);
        sViewsWithIds.put(R.id.music_list_sdcard_format_btn, 16);
    }

    public MusicListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 matches slot 0 for the root plus the 16 table entries; a new id entry needs this
        // count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private MusicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing here is observed. The argument order follows the base
        // constructor's parameters rather than slot order: the add text in slot 3 comes first and
        // the root in slot 0 fifth.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[12]
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[11]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[16]
            , (ImageView) bindings[14]
            , (ConstraintLayout) bindings[13]
            , (TextView) bindings[15]
            , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this layout has.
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
            // Returns true for every id and value without storing anything.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so a field change never requests a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared, so after a pass hasPendingBindings reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
