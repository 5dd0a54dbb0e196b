/*
 * Binding for the song list screen that maps its views once and binds nothing. With no variables
 * and no observed fields, each bind pass just clears the dirty flag. The constructor builds a
 * 13-slot array through mapBindings, where slot 0 is the root and slots 1 to 12 come from
 * sViewsWithIds. It then tags the root and schedules one bind.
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

public class SongListBindingImpl extends SongListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, R.id.song_list_rv maps to slot 5, which is cast to RecyclerView as the last
        // constructor argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.song_list_edit_layout, 1);
        sViewsWithIds.put(R.id.song_list_num_tv, 2);
        sViewsWithIds.put(R.id.song_list_add_tv, 3);
        sViewsWithIds.put(R.id.song_list_edit_tv, 4);
        sViewsWithIds.put(R.id.song_list_rv, 5);
        sViewsWithIds.put(R.id.song_list_center_loading, 6);
        sViewsWithIds.put(R.id.song_list_refresh_iv, 7);
        sViewsWithIds.put(R.id.song_list_refresh_tv, 8);
        sViewsWithIds.put(R.id.song_list_not_content_layout, 9);
        sViewsWithIds.put(R.id.song_list_not_content_iv, 10);
        sViewsWithIds.put(R.id.song_list_not_content_tv, 11);
        sViewsWithIds.put(R.id.song_list_not_content_btn, 12);
    }

    /**
     * Bit 0x1 marks a pending bind; -1 sets every bit until invalidateAll stores 0x1.
     */
    private long mDirtyFlags = -1;



    public SongListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SongListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            , (TextView) bindings[2]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[5]
            );
        // rootLayout is slot 0, the root itself, so this clears the root's tag before setRootTag
        // stores this binding there.
        this.rootLayout.setTag(null);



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
        // This binding has no variables, so every id returns true and nothing is kept.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole bind; hasPendingBindings then returns false until
        // invalidateAll runs.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
