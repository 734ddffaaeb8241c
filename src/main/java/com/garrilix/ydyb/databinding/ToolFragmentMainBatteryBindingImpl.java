/*
 * Binds the battery tool layout's views and routes clicks on two of them to a
 * ToolMainBatteryFragment.ProxyClick handler. The constructor collects the views into a 19-slot
 * array, hands most of them to the superclass, and creates two ClickHandler callbacks tagged with
 * ids 1 and 2. Pending work is tracked as bits in mDirtyFlags, which is guarded by the binding's
 * own lock. executeBindings attaches the listeners when the full-rebind bit is set, and each click
 * later dispatches by its source id to the handler set through setEventHandler or setVariable.
 */
package com.garrilix.ydyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.ydyb.BR;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolMainBatteryFragment;

public class ToolFragmentMainBatteryBindingImpl extends ToolFragmentMainBatteryBinding implements unnamed.ClickHandler.Callback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills. Slots 0, 1 and 2
     * are not listed here; those views have their tags cleared in the constructor instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bit 0x2 marks a new event handler and 0x4 marks a full rebind. Starting at -1 sets every
     * bit, so hasPendingBindings reports true straight after construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    /**
     * Both callbacks are created once in the constructor and never replaced, so the same listener
     * objects are reattached on every full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.flTranslucent, 3);
        sViewsWithIds.put(R.id.appCompatImageView, 4);
        sViewsWithIds.put(R.id.textView5, 5);
        sViewsWithIds.put(R.id.chargeking_Progress_layout, 6);
        sViewsWithIds.put(R.id.batteryKingProgressView, 7);
        sViewsWithIds.put(R.id.batteryKingProgressView_ing, 8);
        sViewsWithIds.put(R.id.chargeKing_battery_percentage, 9);
        sViewsWithIds.put(R.id.chargeKing_battery_lefticon, 10);
        sViewsWithIds.put(R.id.chargeKing_battery_text, 11);
        sViewsWithIds.put(R.id.chargeking_tip_layout, 12);
        sViewsWithIds.put(R.id.tipsTv, 13);
        sViewsWithIds.put(R.id.timeDesTv, 14);
        sViewsWithIds.put(R.id.appCompatImageView2, 15);
        sViewsWithIds.put(R.id.textView8, 16);
        sViewsWithIds.put(R.id.textView9, 17);
        sViewsWithIds.put(R.id.rvMusic, 18);
    }

    public ToolFragmentMainBatteryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots, indices 0 to 18, which covers the highest index (18, rvMusic)
        // used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ToolFragmentMainBatteryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the order of the parent constructor's parameters, not in index
        // order. The 0 means this binding watches no observable fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.garrilix.ydyb.view.CircleStepProgressView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings found these views by their tags; each tag is cleared once the view has been
        // captured.
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[2];
        this.containerLayout.setTag(null);
        this.shapeLayout.setTag(null);
        // Associates the root view with this binding so the static bind helpers can find it again.
        setRootTag(root);
        // listeners
        mCallback1 = new unnamed.ClickHandler(this, 1);
        mCallback2 = new unnamed.ClickHandler(this, 2);
        // Sets bit 0x4 and schedules a rebind, so the first executeBindings attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than vm or click, which tells the caller the variable is
        // not part of this layout. A value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((com.garrilix.ydyb.viewmodel.ToolMainBatteryViewModel) variable);
        }
        else if (BR.click == variableId) {
            setEventHandler((ToolMainBatteryFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.ydyb.viewmodel.ToolMainBatteryViewModel ViewModel) {
    }
    @Override
    public void setEventHandler(@Nullable ToolMainBatteryFragment.ProxyClick EventHandler) {
        this.eventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x2 records the change, but executeBindings acts only on 0x4. A new handler
            // still takes effect on the next click, because the click path reads the field
            // directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result stays true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so any pending 0x2 bit is dropped; the full rebind
            // that follows covers that bit as well.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. Changes that arrive while bindings
            // run set fresh bits and lead to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. They read eventHandler when clicked, not
        // at bind time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.containerLayout.setOnClickListener(mCallback2);
            this.shapeLayout.setOnClickListener(mCallback1);
        }
    }

    // sourceId 1 comes from shapeLayout, 2 from containerLayout
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean eventHandlerJavaLangObjectNull = false;
        // The field is read once into a local so that a concurrent setEventHandler cannot null it
        // between the check and the call.
        ToolMainBatteryFragment.ProxyClick eventHandler = this.eventHandler;

        eventHandlerJavaLangObjectNull = (eventHandler) != (null);
        // A click that arrives before a handler is set is ignored.
        if (eventHandlerJavaLangObjectNull) {

            // Source ids other than 1 and 2 fall through without effect.
            switch(sourceId) {
                case 1: {
                    eventHandler.openDayWord();
                    break;
                }
                case 2: {
                    eventHandler.openMusicList();
                    break;
                }
            }
        }
    }
}
