/*
 * Shows a two-column grid of music items loaded by the view model, and opens a play screen for the
 * tapped item. initView attaches a ProxyClick and the view model to the binding, then sets up the
 * status bar spacer, the title bar and the grid. initData asks for the data, and createObserver
 * feeds each mainMusicData value into the adapter. A tap builds MusicData from the adapter item at
 * that position, and ProxyClick passes it to ToolMusicPlayFragment in a Bundle.
 */
package com.garrilix.ydyb.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.common.music.MusicData
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setup
import com.garrilix.ydyb.R
import com.garrilix.ydyb.adapter.ToolMainTopMusicAdapter
import com.garrilix.ydyb.databinding.ToolFragmentMusicListBinding
import com.garrilix.ydyb.viewmodel.ToolMainMusicViewModel
import unnamed.DisplayUtil
import unnamed.MainMusicBean

class ToolMusicListFragment : BaseDbFragment<ToolMainMusicViewModel, ToolFragmentMusicListBinding>() {

    /**
     * Renames the JVM getter of this delegated property so it does not clash with
     * getTopMusicAdapter() below; the adapter is built on first use.
     */
    @get:JvmName("lazyTopMusicAdapter")
    private val topMusicAdapter by lazy { ToolMainTopMusicAdapter(R.layout.tool_item_music_list) }

    private fun initRecyclerView() {
        mDatabind.musicListRv.apply {
            setup(GridLayoutManager(this@ToolMusicListFragment.context, 2), getTopMusicAdapter(), false)
            getTopMusicAdapter().setOnItemClickListener { adapter, view, position ->
                onMusicItemClick(getTopMusicAdapter(), adapter, view, position)
            }
        }
    }

    private fun getTopMusicAdapter(): ToolMainTopMusicAdapter {
        return topMusicAdapter
    }

    private fun onBackClick(it: View?) {
        activity?.finish()
    }

    private fun initTitleBar() {
        mDatabind.componentBarView.barTv.setTextColor(Color.parseColor("#0C0F1E"))
        mDatabind.componentBarView.barIv.setImageResource(R.mipmap.ic_left_back)
        mDatabind.componentBarView.barIv.setOnClickListener(::onBackClick)
    }

    /**
     * Name, url and picture all come from the adapter item at the clicked position.
     */
    private fun onMusicItemClick(
        adapter: ToolMainTopMusicAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        (mDatabind.proxy as ProxyClick).playMusic(
            MusicData(
                adapter.data[position].name,
                adapter.data[position].url,
                adapter.data[position].imageUrl,
            )
        )
    }

    override fun layoutId(): Int {
        return R.layout.tool_fragment_music_list
    }

    private fun applyTranslucentStatusBar() {
        activity?.let {
            DisplayUtil.setTranslucent(it)
            // Sizes the spacer view to the status bar height, so content below it is not drawn
            // under the now translucent bar.
            DisplayUtil.setHeight(mDatabind.flTranslucent, DisplayUtil.getStatusBarHeight(it))
        }
    }

    private fun updateTopMusic(it: MainMusicBean) {
        // Replaces the adapter's whole list with the new one instead of appending to it.
        getTopMusicAdapter().setNewData(it.list)
    }

    override fun createObserver() {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed.
        mViewModel.mainMusicData.observe(viewLifecycleOwner, ::updateTopMusic)
    }

    override fun initData() {
        super.initData()
        mViewModel.requestMainMusic()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be set before any tap, since onMusicItemClick casts proxy to ProxyClick.
        mDatabind.proxy = ProxyClick()
        mDatabind.setViewModel(mViewModel)

        applyTranslucentStatusBar()
        initTitleBar()
        initRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ProxyClick {
        fun playMusic(musicData: MusicData) {
            this@ToolMusicListFragment.startFragment(
                ToolMusicPlayFragment(),
                Bundle().apply {
                    // The play fragment has to read the music back under this same key.
                    putSerializable("MusicData", musicData)
                })
        }
    }
}
