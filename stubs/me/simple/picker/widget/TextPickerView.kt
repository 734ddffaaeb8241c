/*
 * Stand-in for TextPicker (me.simple.picker), which no registry here serves: a column of text
 * items; the tapped one becomes the selected item (shown bold) and is reported by index.
 */
package me.simple.picker.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Items are picked by tapping here, unlike the library's wheel, which scrolls and selects the item
 * that stops in its centre.
 */
class TextPickerView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val items = mutableListOf<String>()
    private val listeners = mutableListOf<(Int) -> Unit>()

    init {
        orientation = VERTICAL
    }

    fun setData(data: List<String>) {
        items.clear()
        items.addAll(data)
        removeAllViews()
        items.forEachIndexed { index, item ->
            addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER
                setPadding(0, 16, 0, 16)
                setOnClickListener { select(index) }
            })
        }
    }

    /** Marks the item with this text as selected, without telling the listeners. */
    fun selectedItem(item: String) {
        mark(items.indexOf(item))
    }

    fun addOnSelectedItemListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    private fun select(index: Int) {
        mark(index)
        listeners.forEach { it(index) }
    }

    private fun mark(index: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).typeface = if (i == index) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
