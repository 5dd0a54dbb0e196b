/*
 * Abstract binding base for the music play screen, which has no bound variables. Its constructor
 * receives the content, tab, pager and player bar views that MusicPlayBindingImpl locates, and
 * passes only the binding component, root and local field count on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaltatia.ipc.common.TitleBar;

public abstract class MusicPlayBinding extends ViewDataBinding {

    protected MusicPlayBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout musicPlayContentLayout, View musicPlaySmallDivider, TabLayout musicPlayTabLayout, TitleBar musicPlayTitleBar, ViewPager musicPlayViewPager, ImageView musicPlayerBarClose, RelativeLayout musicPlayerBarLayout, ImageView musicPlayerBarMusicIcon, ConstraintLayout musicPlayerBarMusicIconLayout, TextView musicPlayerBarMusicName, ImageView musicPlayerBarOp, TextView musicPlayerBarTime) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
