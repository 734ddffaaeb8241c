/*
 * Builds a fragment page in a fixed order: the layout is inflated into a data binding, the view
 * model is made from the first type argument, and then initView, createObserver and initData run.
 * Subclasses supply the layout and these hooks. The lateinit fields can be used from onViewCreated
 * on, and mActivity from onAttach. Other fragments are opened in a page of their own through
 * BaseReplaceFragmentActivity.
 */
package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** A page with a view model (made from the first type argument) and a data binding of its layout. */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    lateinit var mActivity: AppCompatActivity

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserver() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties bound LiveData in the layout to the view's lifecycle rather than the fragment's, so
        // updates stop when the view is destroyed.
        mDatabind.setLifecycleOwner(viewLifecycleOwner)
        // Scoped to this fragment, so the same instance is returned while the fragment lives,
        // across configuration changes.
        mViewModel = ViewModelProvider(this).get(vmClass<VM>(this))
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** Opens the fragment, with these arguments, in a page of its own. */
    fun startFragment(fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        openFragment(fragment)
    }

    fun openFragment(fragment: Fragment) {
        BaseReplaceFragmentActivity.start(fragment, mActivity)
    }

    /**
     * True once the fragment is not added, is being removed, has no view, or its activity is
     * finishing. mActivity must already have been set by onAttach.
     */
    fun isFragmentDestroyed(): Boolean = !isAdded || isRemoving || view == null || mActivity.isFinishing
}
