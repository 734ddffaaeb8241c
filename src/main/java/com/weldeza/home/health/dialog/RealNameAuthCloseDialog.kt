/*
 * Shows a centered popup asking whether to leave real-name verification. onCreate dims the window
 * behind it and binds the layout. The close and continue buttons only dismiss the popup, while the
 * underlined quit text dismisses it and then calls the callback with 0.
 */
package com.weldeza.home.health.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.core.CenterPopupView
import com.weldeza.home.R
import com.weldeza.home.databinding.DialogRealNameAuthCloseBinding
import me.hgj.jetpackmvvm.base.Ktx
import unnamed.DisplayUtil

@SuppressLint("ViewConstructor")
class RealNameAuthCloseDialog(
    activity: Activity,
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    private fun onDismissClick(view: View?) = dismiss()
    /**
     * This is the only path that reports back; dismiss runs first, so the callback sees the popup
     * already closing.
     */
    private fun onConfirmClick(view: View?) {
        dismiss()
        callback(0)
    }
    private fun onCloseClick(view: View?) = dismiss()

    override fun getImplLayoutId()=R.layout.dialog_real_name_auth_close

    override fun getMaxWidth() = DisplayUtil.getScreenWidth(Ktx.app)

    override fun initPopupContent() {
        super.initPopupContent()
        popupContentView.updateLayoutParams<ViewGroup.LayoutParams> {
            // The content is set to the DisplayUtil screen height plus 100 layout pixels, so it
            // extends past that height.
            height = 100 + DisplayUtil.getScreenHeight(Ktx.app)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        dialog?.let {
            val mWindowAttributes = dialog?.window?.attributes
            // The !! throws if the dialog has no window; 0.7 sets how strongly the content behind
            // is dimmed.
            mWindowAttributes!!.dimAmount = .7f
            //设置背景变暗
            dialog?.window?.attributes = mWindowAttributes
            // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogRealNameAuthCloseBinding>(contentView)?.apply {
            // Assigning the flags replaces every other paint flag with the underline flag alone.
            tvQuit.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            btnClose.setOnClickListener { onDismissClick(it) }
            // Continue behaves like close and only dismisses, without calling the callback.
            btnContinue.setOnClickListener { onCloseClick(it) }
            tvQuit.setOnClickListener { onConfirmClick(it) }
        }
    }
}
