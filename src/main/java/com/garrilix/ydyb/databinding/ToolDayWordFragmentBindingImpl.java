/*
 * Shows five LiveData strings from ToolDayWordViewModel in five text views and drives the included
 * title bar binding. mapBindings fills an 11-slot array: slot 6 holds the title bar binding, slots
 * 7 to 10 come from the id table, and slots 0 to 5 are the root and the text views the constructor
 * takes. A new view model or a LiveData change sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, re-registers and reads only the
 * affected LiveData, and writes only the matching views. Invalidation, pending checks and the
 * lifecycle owner are passed on to the title bar.
 */
package com.garrilix.ydyb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.garrilix.ydyb.BR;
import com.garrilix.ydyb.R;

public class ToolDayWordFragmentBindingImpl extends ToolDayWordFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows the getWord value, and mboundView4 below shows getDate; neither has a public field.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    static {
        // The table spans all 11 slots; setIncludes(0, ...) records that the included
        // title_bar_white layout lives under slot 0 and that its binding goes in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar_white"},
            new int[] {6},
            new int[] {com.example.library_mvvm.R.layout.title_bar_white});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appCompatImageView10, 7);
        sViewsWithIds.put(R.id.ivDayWord, 8);
        sViewsWithIds.put(R.id.textView6, 9);
        sViewsWithIds.put(R.id.textView7, 10);
    }

    public ToolDayWordFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so a caller can tell the variable was not taken.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((com.garrilix.ydyb.viewmodel.ToolDayWordViewModel) variable);
        }
        else if (BR.click == variableId) {
            setEventHandler((com.garrilix.ydyb.fragment.ToolDayWordFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The handler is not stored and sets no dirty bit, so a value passed under BR.click leaves the
     * views as they are.
     */
    @Override
    public void setEventHandler(@Nullable com.garrilix.ydyb.fragment.ToolDayWordFragment.ProxyClick EventHandler) {
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.ydyb.viewmodel.ToolDayWordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 is in every group mask in executeBindings, so a new model rereads and
            // rewrites all five LiveData strings.
            mDirtyFlags |= 0x40L;
        }
        // Listeners on this binding hear that vm changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    private ToolDayWordFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field ids: 0 for the title bar and 1 to 5 for the LiveData registrations made
        // in executeBindings.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.example.library_mvvm.databinding.TitleBarWhiteBinding) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the bound views; setRootTag then tags the root with this binding.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textViewOne.setTag(null);
        this.textViewTwo.setTag(null);
        this.textViewThree.setTag(null);
        // Makes this binding the title bar's container, so rebind requests from the title bar go
        // through this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }
    // Dirty bits: 0x1 title bar, 0x2-0x20 the view model's LiveData fields, 0x40 view model, 0x100 full rebind.
    private long mDirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts too, since executeBindings ends by running its
        // bindings.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not OR-ed. 0x100 sits in every mask, so 0x100 & 0x150 is
                // nonzero, and the same holds for the other four groups, which makes every view
                // refresh.
                mDirtyFlags = 0x100L;
        }
        // The title bar keeps its own flags, so it is invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so its LiveData observers follow the same
        // lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateLiveDataRegistration calls in executeBindings, not the
        // method names. Field 1 holds getTranslation, 2 holds getExample, 3 holds getDate, 4
        // holds getWord and 5 holds getPhonetic.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.example.library_mvvm.databinding.TitleBarWhiteBinding) object, fieldId);
            case 1 :
                return onChangeValueOne((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeValueTwo((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeValueThree((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeValueFour((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeValueFive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.example.library_mvvm.databinding.TitleBarWhiteBinding TitleBar, int fieldId) {
        // Only a whole-object notification (BR._all) marks the bit and returns true; any
        // single-property id returns false and dirties nothing. The five onChangeValue methods
        // below follow the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueOne(androidx.lifecycle.MutableLiveData<java.lang.String> ValueOne, int fieldId) {
        // Bit 0x2 is tested through mask 0x142 in executeBindings, so a change to getTranslation's
        // data rewrites only textViewThree.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueTwo(androidx.lifecycle.MutableLiveData<java.lang.String> ValueTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueThree(androidx.lifecycle.MutableLiveData<java.lang.String> ValueThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueFour(androidx.lifecycle.MutableLiveData<java.lang.String> ValueFour, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueFive(androidx.lifecycle.MutableLiveData<java.lang.String> ValueFive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means bits set while views are being
        // written stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmValueThree = null;
        java.lang.String vmValueFour = null;
        java.lang.String vmValueFive = null;
        java.lang.String vmValueOne = null;
        java.lang.String vmValueTwo = null;
        com.garrilix.ydyb.viewmodel.ToolDayWordViewModel vm = mViewModel;

        // 0x17e is the union of the five group masks below: the five LiveData bits plus 0x40 and
        // 0x100.
        if ((dirtyFlags & 0x17eL) != 0) {

            // Each mask is one LiveData bit plus 0x40 and 0x100. For example, flags 0x4 from a
            // getExample change match only 0x144, so only that value is re-read.
            if ((dirtyFlags & 0x142L) != 0) {
                LiveData<String> vmValueThreeData = null;
                if (vm != null) {
                    vmValueThreeData = vm.getTranslation();
                }
                // Registering null when there is no model or no LiveData drops the observer held
                // in slot 1, so a replaced model's data is no longer watched.
                updateLiveDataRegistration(1, vmValueThreeData);
                if (vmValueThreeData != null) {
                    vmValueThree = vmValueThreeData.getValue();
                }
            }
            if ((dirtyFlags & 0x144L) != 0) {
                LiveData<String> vmValueFourData = null;
                if (vm != null) {
                    vmValueFourData = vm.getExample();
                }
                updateLiveDataRegistration(2, vmValueFourData);
                if (vmValueFourData != null) {
                    vmValueFour = vmValueFourData.getValue();
                }
            }
            if ((dirtyFlags & 0x148L) != 0) {
                LiveData<String> vmValueFiveData = null;
                if (vm != null) {
                    vmValueFiveData = vm.getDate();
                }
                updateLiveDataRegistration(3, vmValueFiveData);
                if (vmValueFiveData != null) {
                    vmValueFive = vmValueFiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x150L) != 0) {
                LiveData<String> vmValueOneData = null;
                if (vm != null) {
                    vmValueOneData = vm.getWord();
                }
                updateLiveDataRegistration(4, vmValueOneData);
                if (vmValueOneData != null) {
                    vmValueOne = vmValueOneData.getValue();
                }
            }
            if ((dirtyFlags & 0x160L) != 0) {
                LiveData<String> vmValueTwoData = null;
                if (vm != null) {
                    vmValueTwoData = vm.getPhonetic();
                }
                updateLiveDataRegistration(5, vmValueTwoData);
                if (vmValueTwoData != null) {
                    vmValueTwo = vmValueTwoData.getValue();
                }
            }
        }
        // The local names don't match the getters: vmValueOne holds the word, vmValueTwo the
        // phonetic, vmValueThree the translation, vmValueFour the example and vmValueFive the
        // date. Each view is written under the same mask as the read that filled its value, and it
        // gets null when the model is null.
        if ((dirtyFlags & 0x150L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmValueOne);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmValueFive);
        }
        if ((dirtyFlags & 0x160L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewOne, vmValueTwo);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTwo, vmValueFour);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewThree, vmValueThree);
        }
        // Runs the title bar's pending bindings after this layout's views, on every pass.
        executeBindingsOn(titleBar);
    }
}
