/*
 * Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm), which no registry serves: the base
 * ViewModel the app's view models extend.
 */
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Empty here, unlike the library's class, which also carries the loading-dialog show and dismiss
 * events.
 */
open class BaseViewModel : ViewModel()
