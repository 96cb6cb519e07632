/*
 * Shows a two-column grid of sound albums for the category id passed in its arguments, filled by
 * one network request. Tapping an album sends an analytics event and a dot click for that
 * category, then asks the parent AlbumTabFragment to open an AlbumDetailListFragment. The fragment
 * is registered with EventBus in init and unregistered in onDestroy, and while registered each
 * DotClickEvent redraws the grid.
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate
import com.ralrilor.app.sleeptheory.network.response.entity.model.DotClickEvent
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.improve.adapter.AlbumAdapter
import com.ralrilor.app.sleeptheory.ui.widget.GridItemTopLeftDecoration
import com.ralrilor.app.sleeptheory.utils.DotUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumListFragment : BaseFragment() {

    companion object {
        /**
         * newInstance stores the id under this key, and AlbumTabFragment reads its own category id
         * under the same key.
         */
        const val CATEGORY_ID = "category_id"

        @JvmStatic
        fun newInstance(albumId: Long): AlbumListFragment {
            val args = Bundle()
            args.putLong(CATEGORY_ID, albumId)
            val fragment = AlbumListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // 164: radio/story albums, 165: guide albums
    private var categoryId = 164L

    private lateinit var albumRv: RecyclerView
    private lateinit var albumAdapter: AlbumAdapter

    override fun getLayoutId(): Int = R.layout.fragment_album_list

    fun getList() {
        NetworkManager.getAlbumList(categoryId, object : BaseCallBack<RetDate<SoundAlbum>>() {
            override fun onSuccess(ret: RetDate<SoundAlbum>?) {
                // A null, list-less or empty response leaves the adapter's current data as it is,
                // so an empty reload never clears a grid that is already shown.
                if (null != ret && null != ret.list && ret.list.size > 0) {
                    albumAdapter.setNewData(ret.list)
                }
            }
        })
    }

    override fun init(view: View) {
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this)
        // Falls back to 164 both when there are no arguments and when the key is absent.
        categoryId = arguments?.getLong(CATEGORY_ID, 164L)?:164L
        albumRv = view.findViewById(R.id.album_rv)
        albumAdapter = AlbumAdapter(2)
        albumAdapter.setOnItemClickListener { adapter, _, position ->
            val sound = adapter.data[position] as SoundAlbum
            // A category id other than 164 or 165 skips both logging branches but still opens the
            // detail page.
            if (categoryId == 165L) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SERIESLISTPAGE_GUIDE.id, BundleWrapper().putWhichProperty(sound.id.toString()))
                DotUtil.clickId("dot_guide", sound.id)
            } else if (categoryId == 164L) {
                DataAnalytics.getInstance().sendEventLog(EventProperty.SERIESLISTPAGE_RADIO.id, BundleWrapper().putWhichProperty(sound.id.toString()))
                DotUtil.clickId("dot_story", sound.id)
            }
            (parentFragment as AlbumTabFragment).start(AlbumDetailListFragment.newInstance(categoryId, sound.id, sound.userAccess == 2))
        }
        albumRv.adapter = albumAdapter
        albumRv.layoutManager = GridLayoutManager(requireContext(), 2)
        albumRv.addItemDecoration(GridItemTopLeftDecoration(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), 0))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // getList writes into albumAdapter, so it depends on init having created the adapter
        // first.
        getList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onDotClickEvent(bean: DotClickEvent?) {
        if (bean != null) {
            // The whole grid is redrawn. The event's contents are not read; only a null event is
            // ignored.
            albumAdapter.notifyDataSetChanged()
        }
    }
}
