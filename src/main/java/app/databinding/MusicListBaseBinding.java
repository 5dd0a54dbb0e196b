/*
 * Abstract base for a music-list layout binding. The constructor receives every view of the layout
 * but keeps only the root ConstraintLayout as a public field, so rootLayout is the only view other
 * code reaches through this type.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MusicListBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The parameter order is the order the subclass must pass its mapped views in. A swap would
     * cast the wrong view into a slot of the same type without any error.
     */
    protected MusicListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView musicListAddTv, ImageView musicListCenterLoading, ConstraintLayout musicListEditLayout
        , TextView musicListEditTv, ConstraintLayout rootLayout, TextView musicListNotContentBtn
        , ImageView musicListNotContentIv, ConstraintLayout musicListNotContentLayout, TextView musicListNotContentTv
        , ImageView musicListRefreshIv, TextView musicListRefreshTv, RecyclerView musicListRv
        , TextView musicListSdcardFormatBtn, ImageView musicListSdcardFormatIv, ConstraintLayout musicListSdcardFormatLayout
        , TextView musicListSdcardFormatTv, TextView musicListSongNumTv
    ) {
        // _localFieldCount sizes the table of observable-field listeners; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
