/*
 * Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm), which no registry serves.
 */
package me.hgj.jetpackmvvm.ext.util

import android.content.Context
import android.view.LayoutInflater

fun Context.getLayoutInflater(): LayoutInflater? = LayoutInflater.from(this)
