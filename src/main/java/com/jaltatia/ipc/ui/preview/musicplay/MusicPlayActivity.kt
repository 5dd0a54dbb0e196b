package com.jaltatia.ipc.ui.preview.musicplay

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.MusicListBinding
import app.databinding.MusicPlayBindingImpl
import app.databinding.SongListBindingImpl
import com.google.android.material.tabs.TabLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.preview.musicplay.upload.MusicPlayDataViewModel

/**
 * The camera's music: its songs and its playlists, on two tabs that share one MusicPlayDataViewModel.
 * The songs are added from the phone or edited, the playlists edited, and a playlist's songs open
 * for editing.
 */
class MusicPlayActivity : BaseVMActivity<MusicPlayDataViewModel>(false) {

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            activity.startActivity(Intent(activity, MusicPlayActivity::class.java)
                    .putExtra("extra_device_id", deviceId).putExtra("extra_list_type", listType))
        }
    }

    private var deviceId = 0L
    private var listType = 0
    private var openSheetId = -1
    private lateinit var songsView: View
    private lateinit var sheetsView: View
    private val songAdapter by lazy { NameAdapter() }
    private val sheetAdapter by lazy { NameAdapter() }

    override fun getLayoutResId(): Int = R.layout.activity_music_play

    override fun initVM(): MusicPlayDataViewModel = ViewModelProvider(this).get(MusicPlayDataViewModel::class.java)

    override fun initData() {
        deviceId = intent.getLongExtra("extra_device_id", 0)
        listType = intent.getIntExtra("extra_list_type", 0)
        mViewModel.setViewModelParams(deviceId, listType)
    }

    override fun initView() {
        MusicPlayBindingImpl(null, (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0))
        findViewById<TitleBar>(R.id.music_play_title_bar).setLeftImage(R.drawable.selector_titlebar_back_light) { finish() }
                .updateCenterText(getString(R.string.deivce_music_play_title))
        val inflater = LayoutInflater.from(this)
        songsView = MusicListBinding(null, inflater.inflate(R.layout.fragment_music_list, null)).root
        sheetsView = SongListBindingImpl(null, inflater.inflate(R.layout.fragment_song_list, null)).root
        bindList(songsView.findViewById(R.id.music_list_rv), songAdapter)
        bindList(sheetsView.findViewById(R.id.song_list_rv), sheetAdapter)
        songsView.findViewById<View>(R.id.music_list_add_tv).setOnClickListener { edit("type_add_local_music") }
        songsView.findViewById<View>(R.id.music_list_edit_tv).setOnClickListener { edit("type_music_library") }
        sheetsView.findViewById<View>(R.id.song_list_edit_tv).setOnClickListener { edit("type_music_sheet") }
        // a playlist's songs are fetched, then open for editing
        sheetAdapter.setOnItemClickListener { _, position ->
            openSheetId = mViewModel.musicSheetList.value!![position].sheetId
            mViewModel.getSheetMusicList(openSheetId)
        }
        val pager = findViewById<ViewPager>(R.id.music_play_viewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun getPageTitle(position: Int): CharSequence =
                    getString(if (position == 0) R.string.music_play_tab_songs else R.string.music_play_tab_sheets)
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    (if (position == 0) songsView else sheetsView).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        findViewById<TabLayout>(R.id.music_play_tabLayout).setupWithViewPager(pager)
    }

    override fun onResume() {
        super.onResume()
        // again on each return, as the edit screens change the songs and playlists
        mViewModel.getMusicLibraryList()
        mViewModel.getMusicSheetList()
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.musicList.observe(this) { songs ->
            songAdapter.setData(songs.map { getString(R.string.music_edit_song_name, it.musicId) })
            songsView.findViewById<TextView>(R.id.music_list_song_num_tv).text = getString(R.string.music_play_song_num, songs.size)
        }
        mViewModel.musicSheetList.observe(this) { sheets ->
            sheetAdapter.setData(sheets.map { it.name })
            sheetsView.findViewById<TextView>(R.id.song_list_num_tv).text = getString(R.string.music_play_sheet_num, sheets.size)
        }
        mViewModel.sheetMusicList.observe(this) {
            if (openSheetId >= 0) {
                MusicPlayerEditActivity.startForSheet(this, deviceId, "type_music_sheet_detail", openSheetId, listType)
                openSheetId = -1
            }
        }
    }

    private fun edit(editType: String) = MusicPlayerEditActivity.start(this, deviceId, editType, listType)

    private fun bindList(list: RecyclerView, listAdapter: NameAdapter) {
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = listAdapter
    }

    private inner class NameAdapter : BaseRecyclerAdapter<String>(this, android.R.layout.simple_list_item_1) {
        override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
            holder.getView<TextView>(android.R.id.text1).text = items[position]
        }
    }
}
