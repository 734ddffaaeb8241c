/*
 * Implements the music list binding, whose layout includes the component_bar_view layout as a
 * nested binding. The constructor fills six slots from the view tree, registers the included bar
 * as a contained child, and marks everything dirty. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on the child as well as on this binding. A change
 * to the whole child binding reaches onFieldChange as local field 0.
 */
package com.garrilix.ydyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.garrilix.ydyb.BR;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMusicListFragment;

public class ToolFragmentMusicListBindingImpl extends ToolFragmentMusicListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array of six matches the binding slot count. Slot 0, the root, contains one include
        // named component_bar_view, which goes into slot 1 as a binding inflated from
        // R.layout.component_bar_view.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"component_bar_view"}, new int[]{1}, new int[]{com.garrilix.ydyb.R.layout.component_bar_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 2);
        sViewsWithIds.put(R.id.imageView10, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.musicListRv, 5);
    }
    /**
     * Bit 0x1 is set when the included bar reports a whole-object change, and 0x8 is set by
     * invalidateAll. Starting at -1 sets all bits.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ToolFragmentMusicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToolFragmentMusicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field: the included bar binding, which has local field id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.garrilix.ydyb.databinding.ComponentBarViewBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Registers the bar binding as a child of this binding, so its rebind requests go through
        // this binding.
        setContainedBinding(this.componentBarView);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full rebind refreshes the included bar as well.
        componentBarView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work when either this binding or the included bar still has some.
        if (componentBarView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is forwarded so the included bar observes on the same lifecycle as
        // the parent.
        componentBarView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((com.garrilix.ydyb.viewmodel.ToolMainMusicViewModel) variable);
        }
        else if (BR.click == variableId) {
            setProxy((ToolMusicListFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than vm or click.
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.ydyb.viewmodel.ToolMainMusicViewModel ViewModel) {
    }
    @Override
    public void setProxy(@Nullable ToolMusicListFragment.ProxyClick Proxy) {
        // Only stores the proxy for getProxy. It sets no dirty bit and requests no rebind.
        this.mProxy = Proxy;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComponentBarView((com.garrilix.ydyb.databinding.ComponentBarViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComponentBarView(ComponentBarViewBinding ComponentBarView, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; any other field id
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because nothing in this layout depends on
            // which bit was set.
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the included bar after this binding's own.
        executeBindingsOn(componentBarView);
    }
}
