/*
 * A centered popup in which the user picks one entry of contentList on a text picker. The choice
 * starts at the middle entry and changes through the picker's listener. confirmCallback receives
 * it only when confirm is tapped, and cancel just closes the popup. Views are looked up through
 * findCachedView, which stores found views in viewCache.
 */
package com.garrilix.ydyb.dialog

import android.content.Context
import android.view.View
import com.hjq.shape.view.ShapeTextView
import com.garrilix.ydyb.R
import com.lxj.xpopup.core.CenterPopupView
import me.simple.picker.widget.TextPickerView
import java.util.LinkedHashMap

class SelectMusicKeepTimeDialog(
    context: Context,
    private val contentList: Array<String>,
    private val confirmCallback: (selectTime: String) -> Unit
) : CenterPopupView(
    context
) {

    /**
     * Integer division picks the middle entry: for 5 entries index 2, for 4 entries also index 2.
     * contentList must not be empty, since index 0 of an empty array throws.
     */
    private var selectedTime: String = contentList[contentList.size / 2]

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onConfirmClick(view: View?) {
        confirmCallback.invoke(selectedTime)
        dismiss()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_select_music_keep_time

    override fun onCreate() {
        super.onCreate()

        findViewById<ShapeTextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }
        findViewById<ShapeTextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClick(it)
        }
        findCachedView<TextPickerView>(R.id.musicTimeTpv)!!.let {
            it.setData(contentList.toList())
            it.selectedItem(selectedTime)
            // Picker selections are trimmed but the starting value is not, so an untouched picker
            // confirms the middle entry exactly as given.
            it.addOnSelectedItemListener { index -> selectedTime = contentList[index].trim() }
        }
    }

    override fun getPopupWidth(): Int = 0

    override fun getPopupHeight(): Int = 0

    @Suppress("UNCHECKED_CAST")
    fun <V : View> findCachedView(id: Int): V? {
        // A cache hit is returned directly; otherwise the view is found and cached only when it
        // exists, so a missing id is searched again on every call.
        var view: View? = viewCache[id]

        if (view == null) {
            findViewById<V?>(id)?.let {
                view = it
                viewCache[id] = it
            }
        }

        return view as V?
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

}
