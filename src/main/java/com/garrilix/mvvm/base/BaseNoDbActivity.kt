/*
 * Makes an activity's view model from the first type argument of its base class, found by
 * reflection, after setting the layout and before initView runs.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/** The view model class given as the first type argument of the page's base class. */
@Suppress("UNCHECKED_CAST")
internal fun <VM> vmClass(page: Any): Class<VM> {
    var type = page.javaClass.genericSuperclass
    // Walks up the superclasses until one is parameterized, so a subclass of a subclass still
    // finds the view model. The first argument must be a concrete class, or the cast fails.
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return type.actualTypeArguments[0] as Class<VM>
}

abstract class BaseNoDbActivity<VM : BaseViewModel> : AppCompatActivity() {

    lateinit var mViewModel: VM

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        mViewModel = ViewModelProvider(this).get(vmClass<VM>(this))
        initView(savedInstanceState)
    }
}
