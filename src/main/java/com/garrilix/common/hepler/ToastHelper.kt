/*
 * Shows one custom toast at a time whose text is parsed as HTML, cancelling the previous toast
 * before each new one. All toasts share one layout, which is inflated once.
 */
package com.garrilix.common.hepler

import android.annotation.SuppressLint
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.garrilix.common.app.App
import com.garrilix.common.databinding.LayoutToastCenterBinding

import me.hgj.jetpackmvvm.ext.util.getLayoutInflater

object ToastHelper {
    private var toast: Toast? = null
    private val viewBinding by lazy {
        // Built on first access and reused for every toast. It is null if App.instance gives no
        // inflater, and then no text or view is set.
        App.instance.getLayoutInflater()?.let { LayoutToastCenterBinding.inflate(it) }
    }

    /** The view of the toast shown last, while there is one. */
    @JvmStatic
    fun getToastView(): View? = toast?.view

    @SuppressLint("ShowToast")
    @JvmStatic
    @JvmOverloads
    fun showToast(str: String = "", center: Boolean = true) {
        toast?.cancel()
        toast = Toast(App.instance)
        viewBinding?.textView?.text = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
        toast?.let {
            // center=true gives a short toast and false a long one. Gravity is centred in both
            // cases.
            it.duration = if (center) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
            it.setGravity(Gravity.CENTER, 0, 0)
            it.view = viewBinding?.root
        }
        toast?.show()
    }
}
