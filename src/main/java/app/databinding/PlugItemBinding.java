/*
 * Binds one plug item row to an AIPlugBean. The bean's name, version and release log go to text
 * views, and its new-version flag drives the visibility of four views. The bean is a plain object,
 * so the row updates only when setPlugBean or invalidateAll marks the flags and requests a rebind.
 * executeBindings then reads every getter once and writes every view together.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AIPlugBean;

public class PlugItemBinding extends AbstractPlugItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the guideline and divider are found by id, going to slots 7 and 8 of the 9-entry array
     * filled by mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideLine, 7);
        sViewsWithIds.put(R.id.itemDevide, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 0 (0x1L): plugBean, bit 1 (0x2L): full rebind
    private long mDirtyFlags = -1L;

    public PlugItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlugItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing in the bean is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (View) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        this.plugNameTv.setTag(null);
        this.plugVersionTv.setTag(null);
        this.newVersionBadge.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.newVersionTipTv.setTag(null);
        this.newVersionDivider.setTag(null);
        this.releaseLogTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies within the 0x3 mask, so the first pass after construction runs even
                // when no bean was set, leaving the texts null and the flag false.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Variable id 1 is the plug bean; any other id returns false and leaves the row unchanged.
        if (1 == variableId) {
            setPlugBean((com.jaltatia.ipc.bean.AIPlugBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlugBean(@Nullable AIPlugBean PlugBean) {
        this.plugBean = PlugBean;
            synchronized(this) {
                // Example: setPlugBean(bean) makes the flags 0x1. 0x3 & 0x1 is nonzero, so the
                // next pass re-reads all four getters and makes all seven adapter calls.
                mDirtyFlags |= 0x1L;
            }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
            return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the flags under the lock, so a setPlugBean that races with this
            // pass leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String plugBeanMPlugVersion = null;
        // Stays false when plugBean is null, and the three strings stay null.
        boolean plugBeanMNewVersion = false;
        java.lang.String plugBeanMPlugName = null;
        java.lang.String plugBeanMReleaseLog = null;
        com.jaltatia.ipc.bean.AIPlugBean plugBean = this.plugBean;

        if ((dirtyFlags & 0x3L) != 0) {



                if (plugBean != null) {
                    // read plugBean.mPlugVersion
                    plugBeanMPlugVersion = plugBean.getMPlugVersion();
                    // read plugBean.mNewVersion
                    plugBeanMNewVersion = plugBean.getMNewVersion();
                    // read plugBean.mPlugName
                    plugBeanMPlugName = plugBean.getMPlugName();
                    // read plugBean.mReleaseLog
                    plugBeanMReleaseLog = plugBean.getMReleaseLog();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plugNameTv, plugBeanMPlugName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plugVersionTv, plugBeanMPlugVersion);
            // The same mNewVersion value goes to setVisibleUnless for the badge, the tip text, the
            // divider and, below, the release log.
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.newVersionBadge, plugBeanMNewVersion);
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.newVersionTipTv, plugBeanMNewVersion);
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.newVersionDivider, plugBeanMNewVersion);
            // releaseLogTv gets its text and then its visibility from the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.releaseLogTv, plugBeanMReleaseLog);
            com.jaltatia.ipc.util.binding.BindingAdapters.setVisibleUnless(this.releaseLogTv, plugBeanMNewVersion);
        }
    }
}
