/*
 * Shows a full-screen real-name form with name and ID fields and reports the outcome through
 * callback. Cancel sends code 0 with empty strings, and confirm sends code 1 with the trimmed
 * inputs. onCreate dims the window, binds the layout, colors the required-field labels and wires
 * the buttons. A second later it sets pan mode on the window again.
 */
package com.weldeza.home.health.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.impl.FullScreenPopupView
import com.weldeza.home.R
import com.weldeza.home.databinding.DialogRealNameAuthBinding
import me.hgj.jetpackmvvm.base.Ktx
import unnamed.ClickUtil
import unnamed.DisplayUtil

@SuppressLint("ViewConstructor")
class RealNameAuthDialog(
    activity: Activity,
    private val callback:(Int, String, String) -> Unit
) : FullScreenPopupView(activity) {

    /**
     * Cancel does not dismiss the popup; the callback decides what happens next.
     */
    private fun onCancelClick(view: View?)=callback(0,"","")

    /**
     * The !! throws if the window is null when the delayed call runs.
     */
    private fun adjustSoftInput()=dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    private fun DialogRealNameAuthBinding.onConfirmClick(view: View?) {
        // A tap that ClickUtil rejects sends nothing.
        if(!ClickUtil.canClick()) return
        val name=etName.text.toString().trim()
        val idCard=etIdCard.text.toString().trim()
        // Inputs are not checked here, so blank strings can arrive with code 1.
        callback(1,name,idCard)
    }

    override fun getImplLayoutId()=R.layout.dialog_real_name_auth

    override fun getMaxWidth() = DisplayUtil.getScreenWidth(Ktx.app)

    /**
     * The popup width comes from the view's context, while the maximum width comes from Ktx.app.
     */
    override fun getPopupWidth() = DisplayUtil.getScreenWidth(context)

    override fun initPopupContent() {
        super.initPopupContent()
        popupContentView.updateLayoutParams<ViewGroup.LayoutParams> {
            // The full-screen height lets the form cover the whole display.
            height = DisplayUtil.getFullScreenHeight(Ktx.app)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        dialog?.let {
            val mWindowAttributes = dialog?.window?.attributes
            mWindowAttributes!!.dimAmount = .7f
            // ADJUST_PAN shifts the window so that the focused field stays above the keyboard
            // instead of resizing the form.
            mWindowAttributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            //设置背景变暗
            dialog?.window?.attributes = mWindowAttributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogRealNameAuthBinding>(contentView)?.apply {
            // The first color marks the asterisk that flags a required field, and the second is
            // used for the label text.
            tvNameLabel.text=Html.fromHtml("<font color='#F76C6C'>*</font><font color='#8E6343'>姓名：</font>")
            tvIdCardLabel.text=Html.fromHtml("<font color='#F76C6C'>*</font><font color='#8E6343'>证件号：</font>")
            btnCancel.setOnClickListener { onCancelClick(it) }
            btnConfirm.setOnClickListener { onConfirmClick(it) }
        }
        // Pan mode is applied again 1000 ms later through the popup's handler, after the window
        // has been set up.
        handler.postDelayed({ adjustSoftInput() }, 1000)
    }
}
