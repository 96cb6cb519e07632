/*
 * Loads the user's collected items from the server, joins each with locally stored help-music or
 * album info, and lets a tap start playback through the shared NoxMusicPlayer. Data flows from
 * initData to loadCollectList, then the network callback, then assemblyData. assemblyData fills
 * collectList and the adapter with the same reversed, filtered list, so click positions index
 * collectList directly. The fragment observes the player's playback stage and elapsed time to keep
 * the countdown label and row selection current. The chosen timer length is shared with other
 * screens through a JSON entry in SPUtils under "help_music_hybrid_info".
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.music.HelpMusicPlayInfo
import com.ralrilor.app.sleeptheory.music.NoxHelpMusicHelper
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer
import com.ralrilor.app.sleeptheory.music.NoxPlaybackStage
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbumDetail
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopicDetail
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr
import com.ralrilor.app.sleeptheory.sql.manager.CollectedHelpMusicMgr
import com.ralrilor.app.sleeptheory.sql.manager.HelpMusicMgr
import com.ralrilor.app.sleeptheory.ui.alarm.adapter.CollectedMusicAdapter
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.widget.popu.MusicPlayTimePop
import com.ralrilor.app.sleeptheory.utils.ClickUtil
import com.ralrilor.app.sleeptheory.utils.GsonHolder
import com.ralrilor.app.sleeptheory.utils.LoginUtils
import com.ralrilor.app.sleeptheory.utils.NoxActivityUtils
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils
import com.ralrilor.app.sleeptheory.utils.VipUtils

/**
 * Acts as its own Observer of the player's playbackState, registered in init with this fragment as
 * lifecycle owner, so LiveData stops delivering once that owner is destroyed.
 */
class CollectFragment : BaseFragment(), Observer<NoxPlaybackStage> {

    private lateinit var musicRv: RecyclerView
    private lateinit var musicAdapter: CollectedMusicAdapter
    private lateinit var playTimeTv: TextView
    /**
     * Gates the countdown label: player time overwrites playTimeTv only while this is true; it is
     * set from isAnyCollectPlaying and cleared on STOP.
     */
    private var hasPlayingItem = false
    var playTimePop: MusicPlayTimePop? = null
    /**
     * Same order as the adapter's data, so an item click position is used as an index here;
     * replaced wholesale in assemblyData.
     */
    private val collectList = mutableListOf<CollectInfo>()
    /**
     * Timer length in minutes; 0 is treated as 30 whenever it is sent to the player on START or
     * saved.
     */
    private var playTimeMinutes = 30

    companion object {
        @JvmStatic
        fun newInstance() = CollectFragment()

    }

    override fun getLayoutId() = R.layout.fragment_collect

    override fun init(view: View?) {
        // The view is force-unwrapped, so a null view throws here.
        playTimeTv = view!!.findViewById(R.id.play_time_tv)
        playTimeTv.isSelected = true
        musicRv = view.findViewById(R.id.sound_rv)
        musicAdapter = CollectedMusicAdapter()
        musicRv.layoutManager = LinearLayoutManager(requireContext())
        musicRv.adapter = musicAdapter
        titleBar.setLeftClickListener {
            pop()
        }
        // Read before the label is first set at the end of init, so the label starts at the stored
        // duration.
        playTimeMinutes = getDefaultTime()
        musicAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtil.isFastClick(view.id)) return@setOnItemClickListener
            // Wrapped so that a bad position, a non-numeric id or a failing lookup only prints a
            // stack trace instead of crashing.
            try {
                val collectInfo = collectList[position]
                // Types 1 and 2 carry local music info and play at once; 164, 165 and 0 carry
                // album info and need a network fetch first; any other type only reaches the
                // refresh below.
                if (collectInfo.type == 1L || collectInfo.type == 2L) {
                    val musicInfo = collectInfo.musicInfo
                    musicInfo?.run {
                        val wrapper = BundleWrapper()
                        wrapper.putHowProperty("1")
                        wrapper.putCategoryProperty("3")
                        // Maps isVip to the analytics value: 0 gives "0", 2 gives "1", 3 gives
                        // "2", anything else gives "0", so isVip 1 also logs "0".
                        wrapper.putProProperty(
                            when (isVip) {
                                0 -> "0"
                                2 -> "1"
                                3 -> "2"
                                else -> "0"
                            }
                        )
                        DataAnalytics.getInstance().sendEventLog(
                            EventProperty.FAVORATEPAGE_PLAY.id, wrapper
                        )
                        // An item with isVip 2 and an overdue membership opens the member center
                        // instead of playing.
                        if (isVip == 2 && VipUtils.vipIsOverdue()) {
                            VipUtils.skipToMemberCenter(this@CollectFragment, "7")
                        } else {
                            // Called before any addHybridHelpMusic call, so the tracks below are
                            // added after this stop.
                            NoxMusicPlayer.getInstance().hybridPlayStopAll()
                            // A collected mix (isCollectedHybrid 1) expands its id as a group id
                            // into several tracks; otherwise id is a single music id and must
                            // parse as a Long, or the catch below takes over.
                            if (musicInfo.isCollectedHybrid == 1) {
                                HelpMusicMgr.queryMusicByGroupIdString(id)
                                    .forEach {
                                        NoxMusicPlayer.getInstance()
                                            .addHybridHelpMusic(it)
                                    }
                            } else {
                                NoxMusicPlayer.getInstance().addHybridHelpMusic(
                                    HelpMusicMgr.queryMusicsById(id.toLong())
                                )
                            }
                        }
                        // Checked right after adding tracks; album types do this in their network
                        // callbacks instead, since their playback starts there.
                        hasPlayingItem = isAnyCollectPlaying(collectList)
                    }

                } else if (collectInfo.type == 164L
                    || collectInfo.type == 165L
                    || collectInfo.type == 0L
                ) {
                    val albumInfo = collectInfo.albumInfo
                    if (albumInfo != null) {
                        // Same overdue-membership rule as for music, keyed on userAccess 2.
                        if (albumInfo.userAccess == 2 && VipUtils.vipIsOverdue()) {
                            VipUtils.skipToMemberCenter(this@CollectFragment, "7")
                        } else {
                            playCollectInfo(collectInfo)
                        }
                    }
                }
                // Runs after both branches; album playback is still pending at this point, so its
                // rows catch up when onChanged refreshes again.
                refreshItems()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        NoxMusicPlayer.getInstance().playbackState
            .observe(this, this)
        // Elapsed player time reaches the label only while a collected item plays; otherwise the
        // label keeps the selected duration.
        NoxMusicPlayer.getInstance().time.observe(this, Observer {
            if (hasPlayingItem)
                playTimeTv.text = TimeConvertUtils.toTimeStr(it)
        })
        playTimeTv.setOnClickListener {
            showTimePop()
        }
        // Minutes become milliseconds before formatting, e.g. 30 gives 1,800,000 ms.
        playTimeTv.text = TimeConvertUtils.toTimeStr(playTimeMinutes * 60000L)
    }

    /**
     * Returns the stored playDuration. An empty string parses to null in Gson, giving 30, and any
     * parse error also gives 30; a stored 0 is returned as 0.
     */
    private fun getDefaultTime(): Int {
        return try {
            val instanceType = object : TypeToken<HelpMusicPlayInfo>() {}.type
            val helpPlayInfoJson = SPUtils.getInstance()
                .getString("help_music_hybrid_info", "")
            val helpMusicCurrentInfo = GsonHolder
                .getGson().fromJson<HelpMusicPlayInfo>(helpPlayInfoJson, instanceType)
            return helpMusicCurrentInfo?.playDuration ?: 30
        } catch (e: Exception) {
            30
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadCollectList()
    }

    /**
     * Every stage refreshes the rows. On START the selected duration goes to the player, with 0
     * sent as 30. On STOP the playing flag is dropped and the label shows the selected duration
     * again. A null stage becomes an empty string and only refreshes.
     */
    override fun onChanged(t: NoxPlaybackStage?) {
        when (t?.stage ?: "") {
            "START" -> {
                val time = if (playTimeMinutes == 0) 30 else playTimeMinutes
                NoxMusicPlayer.getInstance().modifityTime(time.toLong())
            }
            "STOP" -> {
                hasPlayingItem = false
                playTimeTv.text = TimeConvertUtils.toTimeStr(playTimeMinutes * 60000L)
            }
        }
        refreshItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Logs a screen view each time the fragment becomes visible, not just once.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        DataAnalytics.getInstance().sendScreenViewLog(
            BundleWrapper().putScreenView(
                EventProperty.FAVORATEPAGE.id
            )
        )
    }

    /**
     * A failure is only passed to the base callback and a null body is ignored, so the list keeps
     * whatever it showed before.
     */
    private fun loadCollectList() {
        NetworkManager.getCollectAssistant2(LoginUtils.getUserId(), object :
            BaseCallBack<ArrayList<CollectInfo>>() {
            override fun onFail(errorCode: Int, errorMsg: String) {
                super.onFail(errorCode, errorMsg)
            }

            override fun onSuccess(body: ArrayList<CollectInfo>?) {
                body?.let {
                    assemblyData(body)
                }
            }
        })
    }


    /**
     * Joins each server entry with local data by collectIds: music info for types 1 and 2, album
     * info for 164, 165 and 0. Entries with neither, from other types or from ids not found
     * locally, are dropped by the filter.
     */
    fun assemblyData(list: List<CollectInfo>?) {
        list?.forEach {
            if (it.type == 1L || it.type == 2L) {
                it.musicInfo = CollectedHelpMusicMgr.getCollectMusicInfoById(it.collectIds)
            } else if (it.type == 164L
                || it.type == 165L
                || it.type == 0L
            ) {
                it.albumInfo = CollectedAlbumMgr.getAlbumInfoById(it.collectIds)
            }
        }
        list?.let { it ->
            val result = it.filter {
                it.albumInfo != null
                        || it.musicInfo != null
            }.toMutableList()
            // Checked before reversing, which is harmless since any single match makes it true.
            hasPlayingItem = isAnyCollectPlaying(result)
            // The last server entry is shown first; collectList and the adapter get this same
            // order so positions line up.
            result.reverse()
            collectList.clear()
            collectList.addAll(result)
            musicAdapter.setNewInstance(result)
            refreshItems()
        }
    }

    /**
     * Only reached for album types with album info. Category is "2" for 164 and "1" for 165, both
     * fetching an album list, and "0" for type 0, which fetches a topic list. userAccess maps to
     * the pro value as isVip does for music.
     */
    private fun playCollectInfo(collectInfo: CollectInfo) {
        val albumInfo = collectInfo.albumInfo
        albumInfo?.let {
            val userClass = when (albumInfo.userAccess) {
                0 -> "0"
                2 -> "1"
                3 -> "2"
                else -> "0"
            }
            val wrapper = BundleWrapper()
            wrapper.putProProperty(userClass)
            wrapper.putHowProperty("1")
            if (collectInfo.type == 164L) {
                wrapper.putCategoryProperty("2")
                playAlbumCollect(collectInfo, wrapper)
            } else if (collectInfo.type == 165L) {
                wrapper.putCategoryProperty("1")
                playAlbumCollect(collectInfo, wrapper)
            } else if (collectInfo.type == 0L) {
                wrapper.putCategoryProperty("0")
                playTopicCollect(collectInfo, wrapper)
            }
        }
    }

    /**
     * Flattens every entry's non-empty assistantVoList into one playlist and plays it with the
     * config's id, title and access. Nothing is logged or played when the body or
     * assistantConfigVo is null, or the activity is destroyed by the time the reply arrives.
     * playTimeMinutes is read when the reply arrives, not when the tap happened.
     */
    private fun playAlbumCollect(collectInfo: CollectInfo, wrapper: BundleWrapper) {
        collectInfo.albumInfo?.let {
            NetworkManager.getAlbumSoundList(it.categoryId, it.id.toLong(),
                object : BaseCallBack<SoundAlbumDetail>() {
                    override fun onSuccess(body: SoundAlbumDetail?) {
                        if (body == null || NoxActivityUtils.isDestroy(activity)) return
                        val assistantVoList = mutableListOf<AssistantVoList>()
                        body.list?.forEach {
                            it.assistantVoList?.let {
                                if (it.isNotEmpty()) assistantVoList.addAll(it)
                            }
                        }
                        body.assistantConfigVo?.let {
                            DataAnalytics.getInstance().sendEventLog(
                                EventProperty.FAVORATEPAGE_PLAY.id,
                                wrapper
                            )
                            NoxMusicPlayer.getInstance().playListMusic(
                                assistantVoList, collectInfo.type, it.id, it.title,
                                it.userAccess, !VipUtils.vipIsOverdue(), playTimeMinutes
                            )
                            // Checked after playListMusic, against the player's albumId at that
                            // moment.
                            hasPlayingItem = isAnyCollectPlaying(collectList)
                        }
                    }
                }
            )
        }
    }

    /**
     * Unlike albums, a topic reply carries one assistantVoList, and its id, title and access come
     * from the reply body rather than from a config object.
     */
    private fun playTopicCollect(collectInfo: CollectInfo, wrapper: BundleWrapper) {
        collectInfo.albumInfo?.let {
            NetworkManager.getTopicSoundList(it.categoryId, it.id.toLong(),
                object : BaseCallBack<SoundTopicDetail>() {
                    override fun onSuccess(body: SoundTopicDetail?) {
                        if (body == null || NoxActivityUtils.isDestroy(activity)) return
                        body.assistantVoList?.let {
                            DataAnalytics.getInstance().sendEventLog(
                                EventProperty.FAVORATEPAGE_PLAY.id,
                                wrapper
                            )
                            NoxMusicPlayer.getInstance().playListMusic(
                                it, collectInfo.type, body.id, body.title,
                                body.userAccess, !VipUtils.vipIsOverdue(), playTimeMinutes
                            )
                            hasPlayingItem = isAnyCollectPlaying(collectList)
                        }
                    }
                }
            )
        }
    }

    /**
     * Music entries count only while the player's albumId is -1 and their collectIds match
     * hybridMusicIds. Album entries count only while albumId is above -1 and its decimal string
     * equals collectIds, e.g. albumId 42 matches "42". The scan does not stop at the first match.
     */
    private fun isAnyCollectPlaying(list: List<CollectInfo>): Boolean {
        var isAnyAlbumPlaying = false
        for (collectInfo in list) {
            if (collectInfo.type == 1L || collectInfo.type == 2L) {
                if (NoxMusicPlayer.getInstance().albumId == -1L
                    && NoxHelpMusicHelper.hybridHelpMusicEquals(
                        collectInfo.collectIds,
                        NoxMusicPlayer.getInstance().hybridMusicIds
                    )
                ) {
                    isAnyAlbumPlaying = true
                }
            } else if (collectInfo.type == 164L
                || collectInfo.type == 165L
                || collectInfo.type == 0L
            ) {
                if (NoxMusicPlayer.getInstance().albumId > -1L
                    && NoxMusicPlayer.getInstance().albumId.toString() == collectInfo.collectIds
                ) {
                    isAnyAlbumPlaying = true
                }
            }
        }
        return isAnyAlbumPlaying
    }

    /**
     * Rewrites only playDuration, with 0 stored as 30, in the stored JSON. If nothing is stored,
     * parsing gives null and nothing is written, so the choice lives only in memory. Errors are
     * swallowed.
     */
    private fun saveSelectedTime() {
        try {
            val instanceType = object : TypeToken<HelpMusicPlayInfo>() {}.type
            val helpPlayInfoJson = SPUtils.getInstance().getString("help_music_hybrid_info",
                ""
            )
            val helpMusicCurrentInfo = GsonHolder
                .getGson().fromJson<HelpMusicPlayInfo>(helpPlayInfoJson, instanceType)
            helpMusicCurrentInfo?.let {
                it.playDuration = if (playTimeMinutes == 0) 30 else playTimeMinutes
                val newJson = GsonHolder.getGson().toJson(it, instanceType)
                SPUtils.getInstance().put("help_music_hybrid_info", newJson)
            }
        } catch (e: Exception) {

        }
    }

    private fun showTimePop() {
        // The popup is built once and reused; later calls only show it again.
        if (playTimePop == null) {
            val location = IntArray(2)
            playTimeTv.getLocationOnScreen(location)
            val contentWidth = SizeUtils.dp2px(130f)
            val popWidth = ScreenUtils.getAppScreenWidth()
            val left = location[0]
            val xoff = (playTimeTv.width - contentWidth) / 2
            playTimePop = MusicPlayTimePop(context,
                false, true, object : MusicPlayTimePop.PlayTimeCallBack {
                    override fun playTime(minute: Int) {
                        DataAnalytics.getInstance().sendEventLog(EventProperty.FAVORATEPAGE_COUNTDOWN)
                        // A choice updates memory, storage, the label and the running player, in
                        // that order.
                        playTimeMinutes = minute
                        saveSelectedTime()
                        playTimeTv.text = TimeConvertUtils.toTimeStr(minute * 60000L)
                        NoxMusicPlayer.getInstance().updataPlayTime(minute)
                    }
                }, object : MusicPlayTimePop.PopuDismissListener {
                    override fun onDismiss() {
                        playTimeTv.isSelected = true
                    }
                })
        }
        playTimeTv.run {
            // The label is deselected while the popup is open; the dismiss listener selects it
            // again.
            isSelected = false
            playTimePop!!.showPopu(playTimeTv)
        }
    }

    /**
     * Clears isSelect on every music row and, only while albumId is -1, marks the rows whose id
     * matches the player's hybrid ids; album rows are never marked. All rows are redrawn because
     * any of them may have changed.
     */
    private fun refreshItems() {
        collectList.forEach {
            it.musicInfo?.isSelect = false
            if (NoxMusicPlayer.getInstance().albumId == -1L) {
                it.musicInfo?.let { musicInfo ->
                    musicInfo.isSelect = NoxHelpMusicHelper.hybridHelpMusicEquals(
                        it.musicInfo?.id,
                        NoxMusicPlayer.getInstance().hybridMusicIds
                    )
                }
            }
        }
        musicAdapter.notifyDataSetChanged()
    }
}
