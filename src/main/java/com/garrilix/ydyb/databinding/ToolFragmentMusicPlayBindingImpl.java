/*
 * Generated binding for the music play fragment: it maps the inflated views into fields, watches
 * three LiveData values of the view model, and rewrites only the views whose inputs changed.
 * Setters and LiveData changes set bits in mDirtyFlags and schedule a rebind; executeBindings
 * takes and clears those bits, re-reads the matching LiveData and updates the views, so the bit
 * masks decide which view follows which input. Clicks go through three ClickHandler objects that
 * call back into _internalCallbackOnClick with their source id.
 */
package com.garrilix.ydyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.garrilix.common.music.MusicData;
import com.garrilix.ydyb.BR;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMusicPlayFragment;

/**
 * Binds the song name, the played time and the play state from the view model, and sends clicks
 * on play (1), keep time (2) and back (3) to the click proxy.
 */
public class ToolFragmentMusicPlayBindingImpl extends ToolFragmentMusicPlayBinding implements unnamed.ClickHandler.Callback {

    /**
     * Tells mapBindings that slot 6 of the root layout is an included title bar with its own
     * binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that have an id but no expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the root frame of the layout.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * One listener per clickable view, built once in the constructor and kept for the life of the
     * binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    static {
        // Slots: 0 root, 1-5 views with expressions, 6 the included title bar, 7-13 views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0,
            new String[] {"title_bar_transparent_white"},
            new int[] {6},
            new int[] {com.example.library_mvvm.R.layout.title_bar_transparent_white});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.containerLayout, 7);
        sViewsWithIds.put(R.id.frameLayout, 8);
        sViewsWithIds.put(R.id.guideIv, 9);
        sViewsWithIds.put(R.id.magicIndicator, 10);
        sViewsWithIds.put(R.id.tvTitle, 11);
        sViewsWithIds.put(R.id.indicatorProgressView, 12);
        sViewsWithIds.put(R.id.ivCover, 13);
    }

    public ToolFragmentMusicPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 14-slot array with the views of the root, which the private
        // constructor then casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ToolFragmentMusicPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields: 0 the title bar, 1 musicData, 2 time, 3 playing.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (com.example.library_mvvm.databinding.TitleBarTransparentWhiteBinding) bindings[6]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (com.garrilix.ydyb.widget.IndicatorProgressView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The tags on the root and the expression views are cleared once mapBindings has used them
        // to find the views.
        this.mboundView0.setTag(null);
        this.tvSong.setTag(null);
        this.tvTime.setTag(null);
        this.ivPlay.setTag(null);
        this.btnControl.setTag(null);
        this.ivBack.setTag(null);
        // Links the title bar's binding to this one so its pending state and its bindings are
        // driven from here.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        mCallback1 = new unnamed.ClickHandler(this, 1);
        mCallback2 = new unnamed.ClickHandler(this, 2);
        mCallback3 = new unnamed.ClickHandler(this, 3);
        // Sets the full-rebind bit, so the first pass writes every view and attaches the click
        // listeners.
        invalidateAll();
    }

    // Dirty bits: 0x1 title bar, 0x2 musicData, 0x4 time, 0x8 playing, 0x10 view model, 0x20 click proxy, 0x40 full rebind.
    private long mDirtyFlags = -1L;

    /**
     * Sends a BR id to its setter; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((com.garrilix.ydyb.viewmodel.ToolMusicPlayViewModel) variable);
        }
        else if (BR.click == variableId) {
            setProxyClick((ToolMusicPlayFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.ydyb.viewmodel.ToolMusicPlayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all three value masks, so a new view model makes the next pass re-read
            // song, time and playing state and move the LiveData observers to the new model.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setProxyClick(@Nullable ToolMusicPlayFragment.ProxyClick ProxyClick) {
        // Clicks read the proxy when they happen, so no listener is re-attached.
        this.mProxyClick = ProxyClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Unlike setViewModel, no rebind is requested; the 0x20 bit only keeps the binding pending
        // until a later pass clears it.
        notifyPropertyChanged(BR.click);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit counts, including 0x20 from the click proxy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x40 alone reaches every branch of executeBindings, so older
                // bits add nothing.
                mDirtyFlags = 0x40L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title bar gets the same owner, so its LiveData bindings follow the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A whole-object change (BR._all) of field n sets bit 1 << n.
        if (localFieldId < 4 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared in one locked step; a change arriving during the pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmMusicDataMusicName = null;
        java.lang.String vmTimeGetValue = null;
        boolean vmPlayingGetValue = false;
        com.garrilix.ydyb.viewmodel.ToolMusicPlayViewModel vm = mViewModel;

        // 0x5e is the union of the three value masks below; each of them is its own input bit plus
        // 0x10 and 0x40.
        if ((dirtyFlags & 0x5eL) != 0) {
            // Example: a new song posted to musicData sets 0x2, so only this branch and the song
            // text run, while time and play state keep their views untouched.
            if ((dirtyFlags & 0x52L) != 0) {
                LiveData<MusicData> vmMusicData = vm != null ? vm.getMusicData() : null;
                // Registering under local field 1 makes later changes of this LiveData reach
                // onFieldChange as field 1, that is bit 0x2; a null here leaves no source to
                // observe.
                updateLiveDataRegistration(1, vmMusicData);
                MusicData vmMusicDataGetValue = vmMusicData != null ? vmMusicData.getValue() : null;
                // With no view model, no LiveData or no value yet, the name stays null and the
                // song text is set to null.
                if (vmMusicDataGetValue != null) {
                    vmMusicDataMusicName = vmMusicDataGetValue.getMusicName();
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                LiveData<String> vmTime = vm != null ? vm.getTime() : null;
                updateLiveDataRegistration(2, vmTime);
                if (vmTime != null) {
                    vmTimeGetValue = vmTime.getValue();
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                LiveData<Boolean> vmPlaying = vm != null ? vm.getPlaying() : null;
                updateLiveDataRegistration(3, vmPlaying);
                // Null and false both count as not playing.
                vmPlayingGetValue = vmPlaying != null && Boolean.TRUE.equals(vmPlaying.getValue());
            }
        }
        if ((dirtyFlags & 0x52L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSong, vmMusicDataMusicName);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, vmTimeGetValue);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // Play state is shown only through the selected flag of ivPlay.
            this.ivPlay.setSelected(vmPlayingGetValue);
        }
        // Only a full rebind attaches the listeners, and they stay attached afterwards.
        if ((dirtyFlags & 0x40L) != 0) {
            this.ivPlay.setOnClickListener(mCallback1);
            this.btnControl.setOnClickListener(mCallback2);
            this.ivBack.setOnClickListener(mCallback3);
        }
        // The included title bar gets its own pass every time, whatever bits were set.
        executeBindingsOn(titleBar);
    }

    // sourceId 1 comes from ivPlay, 2 from btnControl, 3 from ivBack
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read at click time; before a proxy is set clicks do nothing, and ids other than 1 to 3
        // fall through the switch.
        ToolMusicPlayFragment.ProxyClick proxyClick = mProxyClick;
        if (proxyClick != null) {
            switch(sourceId) {
                case 1: {
                    proxyClick.playOrPause();
                    break;
                }
                case 2: {
                    proxyClick.chooseKeepTime();
                    break;
                }
                case 3: {
                    proxyClick.back();
                    break;
                }
            }
        }
    }
}
