/*
 * Lists sound topics and opens a TopicDetailListFragment for the one tapped. The list comes from
 * the arguments when the fragment is built with the newInstance overload that takes a list, and
 * from the server when no list was passed. init must run before initData, because both paths fill
 * the adapter created in init. Each tap logs a dot and an analytics event, and a DotClickEvent on
 * the bus redraws the list.
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate
import com.ralrilor.app.sleeptheory.network.response.entity.model.DotClickEvent
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.improve.adapter.TopicListAdapter
import com.ralrilor.app.sleeptheory.utils.DotUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicListFragment : BaseFragment() {
    /**
     * Topics handed in through the arguments; null means initData fetches them from the server
     * instead.
     */
    private var topicList: List<SoundTopic>? = null

    lateinit var albumRv: RecyclerView

    private lateinit var topicListAdapter: TopicListAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_topic_list
    }

    fun getList() {
        NetworkManager.getSpecialTopicConfig(object : BaseCallBack<RetDate<SoundTopic>?>() {
            override fun onSuccess(body: RetDate<SoundTopic>?) {
                // A null or empty response leaves the adapter as it was rather than clearing it.
                if (body == null || body.list == null || body.list.size <= 0) return
                topicListAdapter.setNewData(body.list)
            }
        })
    }

    override fun init(view: View) {
        // The registration made here is dropped in onDestroy, so onDotClickEvent can be delivered
        // for as long as this fragment exists.
        EventBus.getDefault().register(this)
        topicList = arguments?.getParcelableArrayList(TOPIC_LIST)
        albumRv = view.findViewById(R.id.album_rv)
        topicListAdapter = TopicListAdapter()
        // Each row is read as a SoundTopic and used through its SoundAlbum type; its id is logged
        // and is also passed as the album id of the detail page.
        topicListAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position: Int ->
            val item: SoundAlbum = adapter.data[position] as SoundTopic
            DotUtil.clickId("dot_topic", item.id)
            DataAnalytics.getInstance().sendEventLog(
                EventProperty.ALBUMLISTPAGE_ALBUM.id,
                BundleWrapper().putWhichProperty(item.id.toString())
            )
            start(TopicDetailListFragment.newInstance(item.id))
        }

        albumRv.adapter = topicListAdapter
        albumRv.layoutManager = LinearLayoutManager(requireContext())
        // The title bar's back button pops this fragment off the fragment stack.
        titleBar.setLeftClickListener { pop() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fragment from the no-argument newInstance has no TOPIC_LIST entry, so it takes the
        // network path.
        if (topicList == null) getList() else topicListAdapter.setNewData(topicList as MutableList<SoundTopic>?)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDotClickEvent(bean: DotClickEvent?) {
        if (bean != null) {
            // Any non-null event redraws every row; the contents of the event are never read.
            topicListAdapter.notifyDataSetChanged()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The screen view is logged each time the fragment becomes visible, not only on first
        // creation.
        DataAnalytics.getInstance()
            .sendScreenViewLog(BundleWrapper().putScreenView(EventProperty.ALBUMLISTPAGE.id))
    }

    companion object {
        /**
         * The argument key under which the list-taking newInstance stores its topics and init
         * reads them back.
         */
        const val TOPIC_LIST = "topic_list"

        @JvmStatic
        fun newInstance(): TopicListFragment {
            val bundle = Bundle()
            val fragment = TopicListFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(soundTopicList: ArrayList<SoundTopic>): TopicListFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList(TOPIC_LIST, soundTopicList)
            val fragment = TopicListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
