/*
 * Abstract binding base for the song list screen. Its constructor receives the list, loading,
 * refresh, empty-state and edit views that SongListBindingImpl finds, passes the binding
 * component, root and field count to ViewDataBinding, and keeps only the root ConstraintLayout as
 * rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SongListBinding extends ViewDataBinding {

    protected SongListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView songListAddTv, ImageView songListCenterLoading, ConstraintLayout songListEditLayout, TextView songListEditTv, ConstraintLayout rootLayout, TextView songListNotContentBtn, ImageView songListNotContentIv, ConstraintLayout songListNotContentLayout, TextView songListNotContentTv, TextView songListNumTv, ImageView songListRefreshIv, TextView songListRefreshTv, RecyclerView songListRv) {
        super(_bindingComponent, _root, _localFieldCount);


        this.rootLayout = rootLayout;


    }




    @NonNull
    public final ConstraintLayout rootLayout;

}
