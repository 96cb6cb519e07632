/*
 * Shows one sound topic as a specialised album detail page: it reuses the album detail layout and
 * list from its parent, hides the VIP badge and the parent's description block, and adds a topic
 * index, an editor line and a header description. The topic id passed to newInstance becomes the
 * album id, and initData fetches the topic with it. The success callback stores the body in
 * topicDetail, fills the header views, tints the page and loads the track list. Item clicks,
 * play-all and playback refreshes all read their tracks from topicDetail, so they do nothing until
 * that fetch has succeeded.
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.playback.PlaybackStage
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopicDetail
import com.ralrilor.app.sleeptheory.ui.improve.adapter.AlbumMusicAdapter
import com.ralrilor.app.sleeptheory.utils.NoxActivityUtils
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

/**
 * 专辑详情
 */
class TopicDetailListFragment : AlbumDetailListFragment() {
    lateinit var topicIndexTv: TextView
    lateinit var topicDescTv: TextView
    lateinit var headerTv: TextView
    lateinit var editorTv: TextView
    /**
     * The last topic fetched; it stays null until the request succeeds, which keeps clicks and
     * playback refreshes inert before then.
     */
    private var topicDetail: SoundTopicDetail? = null
    override fun init(view: View) {
        super.init(view)
        topicIndexTv = view.findViewById(R.id.topic_index_tv)
        topicIndexTv.visibility = View.VISIBLE
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        vipIv.visibility = View.GONE
        descLL.visibility = View.GONE
        editorTv = view.findViewById(R.id.editor_tv)
    }

    override fun initAdapter(): AlbumMusicAdapter {
        return AlbumMusicAdapter(false, true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        NetworkManager.getTopicSoundList(
            categoryId, albumId,
            object : BaseCallBack<SoundTopicDetail?>() {
                override fun onSuccess(body: SoundTopicDetail?) {
                    // The activity check stops a late response from touching the views of a page
                    // that has already been closed.
                    if (body != null && !NoxActivityUtils.isDestroy(activity)) {
                        topicDetail = body
                        GlideUtil.loadCenterCropImage(
                            iconIv,
                            body.typeLanguageImg,
                            R.drawable.comn_default_photo_bg
                        )
                        // The count falls back to 0 when the track list is missing, so the string
                        // is still formatted.
                        countTv.text = MyApplication.getContext().getString(
                            R.string.album_size,
                            body.assistantVoList?.size ?: 0
                        )
                        titleTv.text = body.title
                        topTitleTv.text = body.title
                        if (TextUtils.isEmpty(body.typeDescribe)) {
                            descLL.visibility = View.GONE
                        } else {
                            descLL.visibility = View.VISIBLE
                            descTv.text = body.typeDescribe
                        }
                        // backColour is parsed as an Android color string such as "#1A2B3C"; if
                        // parsing throws, nothing is assigned and the page keeps its existing
                        // colors.
                        if (!TextUtils.isEmpty(body.backColour)) {
                            try {
                                bgColor = Color.parseColor(body.backColour)
                                soundRv.setBackgroundColor(bgColor)
                                collapsingToolbarLayout.setContentScrimColor(bgColor)
                                val drawable = GradientDrawable()
                                drawable.shape = GradientDrawable.RECTANGLE
                                // With GradientDrawable's default top-to-bottom orientation, this
                                // fades the cover from transparent into the page color, so its
                                // lower edge matches the list background set above.
                                drawable.colors = intArrayOf(Color.TRANSPARENT, bgColor)
                                drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                                coverView.background = drawable
                            } catch (e: Exception) {
                            }
                        }
                        albumMusicAdapter.setNewInstance(body.assistantVoList as MutableList<com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList>?)
                        // After 500 ms, and only when the music service is connected, the rows are
                        // refreshed against the current playback state; type 1 is passed through
                        // to notifyItem.
                        Handler().postDelayed({
                            if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
                                notifyItemView(
                                    StarrySky.with().playbackState().value as PlaybackStage?,
                                    1
                                )
                            }
                        }, 500)
                        // These lines override the description handling above: the parent's
                        // description block always ends hidden, and the topic description is shown
                        // in the list header built in initHeadView instead.
                        vipIv.visibility = View.GONE
                        descLL.visibility = View.GONE
                        topicDescTv.text = body.typeDescribe
                        topicDescTv.visibility = View.VISIBLE
                        topicIndexTv.text = MyApplication.getContext()
                            .getString(R.string.topic_index, body.specialTopic)
                        // Without an author, the editor line keeps whatever text the layout gave
                        // it.
                        if (!TextUtils.isEmpty(body.author)) {
                            editorTv.text = MyApplication.getContext()
                                .getString(R.string.editor, body.author)
                        }
                    }
                }
            })
    }

    override fun initDifferListener() {
        albumMusicAdapter.setOnItemClickListener { _, _, position: Int ->
            try {
                // Clicks before the fetch succeeds or on an empty list are ignored; a position
                // past the end throws, and the catch turns that into a no-op as well.
                if (topicDetail == null) return@setOnItemClickListener
                if (topicDetail!!.assistantVoList == null || topicDetail!!.assistantVoList!!.size == 0) return@setOnItemClickListener
                clickItem(topicDetail!!.assistantVoList!![position])
            } catch (e: Exception) {
            }
        }
        playAllTv.setOnClickListener {
            // A missing title falls back to an empty string and a missing access level falls back
            // to 0; with no track list, play-all does nothing.
            topicDetail?.assistantVoList?.let {
                clickPlayAll(
                    it,
                    topicDetail?.title ?: "",
                    topicDetail?.userAccess ?: 0
                )
            }
        }
    }

    override fun initHeadView(): View {
        // The header is inflated without a parent view, and its description stays hidden until a
        // topic with a description arrives.
        val headerView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_music_rv_header, null)
        topicDescTv = headerView.findViewById(R.id.desc_tv)
        topicDescTv.visibility = View.GONE
        headerTv = headerView.findViewById(R.id.header_tv)
        headerTv.text = MyApplication.getContext().getString(R.string.all_music_list)
        return headerView
    }

    override fun notifyItemView(soundStateEvent: PlaybackStage?, type: Int) {
        // This does nothing while no topic is loaded; otherwise notifyItem matches the stored
        // tracks against the playback state.
        topicDetail?.assistantVoList?.let {
            notifyItem(
                it as MutableList<com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList>, soundStateEvent, type
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(albumId: Long): AlbumDetailListFragment {
            val bundle = Bundle()
            bundle.putLong(
                "album_id", albumId
            )
            // Only the album id varies here, because every topic page is created with category 0
            // and non-VIP.
            bundle.putLong("category_id", 0)
            bundle.putBoolean("is_vip", false)
            val fragment = TopicDetailListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
