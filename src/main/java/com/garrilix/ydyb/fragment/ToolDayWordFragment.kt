/*
 * Shows a daily lunar-calendar and quote screen. initData asks the view model for data, and
 * createObserver copies each result into the view model's text fields, which the layout reads
 * through the binding set in initView.
 */
package com.garrilix.ydyb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.ydyb.R
import com.garrilix.ydyb.databinding.ToolDayWordFragmentBinding
import com.garrilix.ydyb.viewmodel.ToolDayWordViewModel
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.TimeUtils
import unnamed.ImageLoader

class ToolDayWordFragment : BaseDbFragment<ToolDayWordViewModel, ToolDayWordFragmentBinding>() {

    override fun layoutId(): Int {
        return R.layout.tool_day_word_fragment
    }

    inner class ProxyClick {

    }

    @SuppressLint("SimpleDateFormat")
    override fun createObserver() {
        super.createObserver()
        mViewModel.wordResult.observe(
            viewLifecycleOwner
        ) {
            // The fields are filled by position rather than by name: word gets the lunar text and
            // date gets the jitang text, so the layout bindings decide where each value shows.
            mViewModel.word.value=it.dayRili.data.lunar
            // Joins lunarYear, the literal "属" and animalsYear into one string.
            mViewModel.phonetic.value=it.dayRili.data.lunarYear+"属"+it.dayRili.data.animalsYear
            mViewModel.date.value=it.jitang.text
            // The pattern expects year-month-day separated by hyphens.
            val date: Date? = SimpleDateFormat("yyyy-MM-dd").parse(it.dayRili.data.date)
            // The day, weekday and full-date fields change only when parsing gives a Date.
            if(date != null){
                val day    : String = TimeUtils.format(date, TimeUtils.PATTERN_DAY)
                val week   : String = TimeUtils.format(date, TimeUtils.PATTERN_WEEKDAY)
                // Puts the day and the weekday on two lines, with a "/" before the weekday.
                mViewModel.example.value=day+"\n/"+week
                mViewModel.translation.value=TimeUtils.format(date, TimeUtils.PATTERN_FULL_DATE)
            }

        }
    }

    override fun initData() {
        mViewModel.requestToolDayWord()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setEventHandler(ProxyClick())
        mDatabind.titleBar.titleBar.setTitle("每日一言")
        mDatabind.titleBar.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                // Closes the whole host activity, which ends this standalone screen.
                activity?.finish()
            }
        })
        ImageLoader.load(activity, R.drawable.pic_day_word, mDatabind.ivDayWord, 16)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
