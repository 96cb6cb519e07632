/*
 * Shows one album's sounds under a collapsing header, with tone tabs, a members-only gate, a
 * play-all toggle and a play-duration picker, and keeps each row's play state in step with the
 * shared player. init reads the arguments, binds views and builds the list adapter with a header
 * and footer; initData then calls getList, whose callback fills the header, the first sound group
 * and the tone tabs. Player updates come back through the observers registered in observePlayback,
 * which pass into notifyItemView and notifyItem to mark the matching row and set the playing and
 * testListener flags. toneIndex picks which group of soundDetail.list is used by row clicks,
 * play-all and state refreshes. Subclasses can replace initAdapter, initHeadView,
 * initDifferListener and notifyItemView.
 */
package com.ralrilor.app.sleeptheory.ui.improve.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.playback.PlaybackStage
import com.ralrilor.app.sleeptheory.MyApplication
import com.ralrilor.app.sleeptheory.R
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer
import com.ralrilor.app.sleeptheory.network.BaseCallBack
import com.ralrilor.app.sleeptheory.network.NetworkManager
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbumDetail
import com.ralrilor.app.sleeptheory.network.response.entity.model.ToneLabel
import com.ralrilor.app.sleeptheory.sql.dao.AssistantVoList
import com.ralrilor.app.sleeptheory.sql.manager.CollectedAlbumMgr
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr
import com.ralrilor.app.sleeptheory.ui.alarm.utils.HelpMusicCollectUtils
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment
import com.ralrilor.app.sleeptheory.ui.improve.adapter.AlbumMusicAdapter
import com.ralrilor.app.sleeptheory.ui.improve.adapter.ToneAdapter
import com.ralrilor.app.sleeptheory.ui.widget.GuideUtils
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog
import com.ralrilor.app.sleeptheory.ui.widget.popu.MusicPlayTimePop
import com.ralrilor.app.sleeptheory.utils.KotlinUtil
import com.ralrilor.app.sleeptheory.utils.LoginUtils
import com.ralrilor.app.sleeptheory.utils.NoxActivityUtils
import com.ralrilor.app.sleeptheory.utils.StatusBarCompat
import com.ralrilor.app.sleeptheory.utils.TimeConvertUtils
import com.ralrilor.app.sleeptheory.utils.VipUtils
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil

/**
 * Open so that a subclass can supply its own adapter, header, click handling and row refresh
 * through the open hook methods.
 */
open class AlbumDetailListFragment : BaseFragment() {

    private lateinit var closeIv: ImageView
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var collectBgIv: ImageView
    private lateinit var collectIv: ImageView
    lateinit var coverView: View
    lateinit var countTv: TextView
    lateinit var descLL: View
    lateinit var descTv: TextView
    lateinit var iconIv: ImageView
    lateinit var vipIv: ImageView
    lateinit var titleTv: TextView
    private lateinit var openVipView: View
    private lateinit var openVipTitle: TextView
    lateinit var playAllTv: TextView
    private lateinit var playTimeTv: TextView
    lateinit var soundRv: RecyclerView
    lateinit var topTitleTv: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var titleCl: ConstraintLayout
    private lateinit var closeBgIv: ImageView
    private lateinit var appBar: AppBarLayout

    //头布局控件
    private var rvTone: RecyclerView? = null

    //音乐单列表适配器
    lateinit var albumMusicAdapter: AlbumMusicAdapter

    // 铃声合集适配器
    private lateinit var toneAdapter: ToneAdapter

    /**
     * Both ids stay -1 until init reads them from the arguments; categoryId also chooses the
     * member-center source string and which analytics events are sent.
     */
    var categoryId = -1L
    var albumId = -1L
    /**
     * Last album response from getList, and null until it arrives, so every click handler reads it
     * through safe calls or a try block.
     */
    private var soundDetail: SoundAlbumDetail? = null

    //是否会员专辑
    private var isVip = false

    /**
     * Chosen play length in minutes, or -1 for play once; it is saved under "album_play_time" and
     * read back in init.
     */
    private var playTime = -1
    var playTimePop: MusicPlayTimePop? = null

    /**
     * Set to true once a single row starts playing, and set to false by play-all; while it is true
     * the shared timer is not resumed, paused or shown here.
     */
    private var testListener = false
    /**
     * True only while the player is on this album; it decides whether timer ticks reach
     * playTimeTv.
     */
    private var playing = false

    //铃声下标
    private var toneIndex = 0

    //背景色
    var bgColor = Color.parseColor("#131945")

    /**
     * One label per group in soundDetail.list, so a label's position is also that group's index
     * into the list.
     */
    private val toneLabels = mutableListOf<ToneLabel>()

    companion object{
        // Bundle keys written by newInstance and read back in init.
        const val ALBUM_ID = "album_id"
        const val CATEGORY_ID = "category_id"
        const val IS_VIP = "is_vip"

        @JvmStatic
        fun newInstance(categoryId: Long, albumId: Long, isVip : Boolean): AlbumDetailListFragment {

            val args = Bundle().apply {
                putLong(ALBUM_ID, albumId)
                putLong(CATEGORY_ID, categoryId)
                putBoolean(IS_VIP, isVip)
            }

            return AlbumDetailListFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_album_detail_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loading starts here; the response callback uses albumMusicAdapter and the views that
        // init sets up.
        getList()
    }

    /**
     * 获取列表
     */
    fun getList(){

        // Fetches the album for the current categoryId and albumId; every screen update below runs
        // in the success callback.
        NetworkManager.getAlbumSoundList(categoryId, albumId,
            object : BaseCallBack<SoundAlbumDetail>() {
                override fun onSuccess(body: SoundAlbumDetail?) {
                    // Drops the response once the host activity is gone, so no view is touched
                    // after it has been destroyed.
                    if (body == null || NoxActivityUtils.isDestroy(activity)) return
                    soundDetail = body

                    val assistantConfigVo = body.assistantConfigVo
                    //头部ui
                    assistantConfigVo?.run {
                        GlideUtil.loadCenterCropImage(
                            iconIv,
                            typeLanguageImg,
                            R.drawable.comn_default_photo_bg
                        )
                        titleTv.text = title
                        topTitleTv.text = title
                        //有描述则展示
                        if (TextUtils.isEmpty(typeDescribe)) {
                            descLL.visibility = View.GONE
                        } else {
                            descLL.visibility = View.VISIBLE
                            descTv.text = typeDescribe
                            // Kept so the description row's click can open the full text in
                            // showDescDialog.
                            descText = typeDescribe
                        }

                        //颜色
                        if(!TextUtils.isEmpty(backColour)){
                            // A colour string that cannot be parsed is ignored here, and the
                            // default bgColor set in init is kept.
                            try {
                                bgColor = Color.parseColor(backColour)
                                soundRv.setBackgroundColor(bgColor)
                                collapsingToolbarLayout.setContentScrimColor(bgColor)

                                val headViewBg = GradientDrawable()
                                headViewBg.shape = GradientDrawable.RECTANGLE
                                // Runs from transparent to bgColor so the cover image fades into
                                // the list background; bgColor is also used for the toolbar in the
                                // scroll listener.
                                headViewBg.colors = intArrayOf(Color.TRANSPARENT, bgColor)
                                headViewBg.gradientType = GradientDrawable.LINEAR_GRADIENT
                                coverView.background = headViewBg
                            } catch (e: Exception) {
                            }
                        }

                    }


                    var songCount = 0
                    val list = body.list
                    if (!list.isNullOrEmpty()) {
                        // Shows the first group, which matches the default toneIndex of 0.
                        albumMusicAdapter.setNewInstance(list[0].assistantVoList as MutableList<AssistantVoList>?)

                        //通知playing状态
                        Handler().postDelayed({
                            if (!MyApplication.HELP_MUSIC_SERVICE_CONNECTED) return@postDelayed
                            notifyItemView(StarrySky.with().playbackState().value, 1)
                        }, 500)

                        // The count covers every group, not only the visible one: groups of 5 and
                        // 7 sounds show 12.
                        list.forEach {
                            songCount += it.assistantVoList?.size ?: 0
                        }
                        countTv.text =
                            MyApplication.getContext().getString(R.string.album_size, songCount)

                        //显示铃声列表
                        if (assistantConfigVo != null && assistantConfigVo.isTimbre) {
                            rvTone?.visibility = View.VISIBLE
                            // Builds one tab per group, titled by its timbreTitle, with only the
                            // first tab selected.
                            list.forEachIndexed { index, item ->
                                toneLabels.add(
                                    ToneLabel(
                                        item.timbreTitle, index.toLong(), index == 0
                                    )
                                )
                            }

                            // Delayed by 300 ms so the guide is placed after rvTone has been made
                            // visible.
                            rvTone?.postDelayed({
                                GuideUtils.showToneGuide(requireActivity(), rvTone)
                            }, 300)


                            toneAdapter.setNewInstance(toneLabels)

                        }
                    }


                }

            })
    }

    override fun init(view: View) {

        // Default background used until the response supplies backColour.
        bgColor = ContextCompat.getColor(requireContext(), R.color.comn_bg_color)
        //隐藏播放条
        NoxMusicPlayer.getInstance().showButton(false)

        arguments?.run {
            albumId = getLong(ALBUM_ID, -1)
            categoryId = getLong(CATEGORY_ID, -1)
            isVip = getBoolean(IS_VIP, false)
        }

        soundRv = view.findViewById(R.id.sound_rv)
        // With no item animator, the many notifyItemChanged calls redraw rows without animation.
        soundRv.itemAnimator = null
        iconIv = view.findViewById(R.id.top_icon_iv)
        vipIv = view.findViewById(R.id.music_vip_iv)
        countTv = view.findViewById(R.id.count_tv)
        titleTv = view.findViewById(R.id.music_title_tv)
        appBar = view.findViewById(R.id.app_bar)
        openVipView = view.findViewById(R.id.open_vip_ll)
        openVipTitle = view.findViewById(R.id.open_vip_title_tv)
        playAllTv = view.findViewById(R.id.play_all_tv)
        playTimeTv = view.findViewById(R.id.play_time_tv)
        closeIv = view.findViewById(R.id.close_iv)
        descLL = view.findViewById(R.id.desc_ll)
        descTv = view.findViewById(R.id.desc_tv)
        collapsingToolbarLayout = view.findViewById(R.id.toolbar_layout)
        coverView = view.findViewById(R.id.view_cover)
        topTitleTv = view.findViewById(R.id.top_title_tv)
        titleCl = view.findViewById(R.id.title_cl)
        closeBgIv = view.findViewById(R.id.close_bg_iv)
        toolbar = view.findViewById(R.id.toolbar)
        collectIv = view.findViewById(R.id.collect_iv)
        collectBgIv = view.findViewById(R.id.collect_bg_iv)

        StatusBarCompat.expendStatusBarHeight(titleCl)

        // The adapter must exist before initHeadView, because the tone click listener set up there
        // refills albumMusicAdapter.
        albumMusicAdapter = initAdapter()
        //头布局
        val headView = initHeadView()
        val footView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_music_rv_footer, null)

        albumMusicAdapter.run {
            addHeaderView(headView)
            addFooterView(footView)
        }
        soundRv.run {
            adapter = albumMusicAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }


        //设置播放时间
        playTime = SPUtils.getInstance().getInt("album_play_time", -1)
        refreshPlayTimeText()


        updateVipState()
        observePlayback()
        // bindListeners also calls initDifferListener, which sets albumMusicAdapter's item click,
        // so it has to run after the adapter is built.
        bindListeners()

        //收藏
        collectIv.isSelected = CollectedAlbumMgr.isSelect(albumId)

    }

    /**
     * Three cases: a members-only album with an expired membership shows the open-membership bar
     * instead of the play-all row; a members-only album with a current membership shows the
     * play-all row; any other album hides the member badge and shows play-all.
     */
    fun updateVipState() {
        //是否会员专辑
        if (isVip) {
            vipIv.visibility = View.VISIBLE
            vipIv.setImageResource(R.drawable.improve_pro_icon)
            if (VipUtils.vipIsOverdue()) {
                openVipView.visibility = View.VISIBLE
                (playAllTv.parent as View).visibility = View.GONE
                // The trial text is set only when a free trial is allowed; otherwise the title
                // keeps its layout text.
                if (VipUtils.isCanFreeTest()) {
                    openVipTitle.text = MyApplication.getContext()
                        .getString(
                            R.string.pro_free_test_day_num,
                            ConfigMgr.getInt("pro_time_config")
                        )
                }
            } else {
                openVipView.visibility = View.GONE
                (playAllTv.parent as View).visibility = View.VISIBLE
            }
        } else {
            vipIv.visibility = View.INVISIBLE
            openVipView.visibility = View.GONE
            (playAllTv.parent as View).visibility = View.VISIBLE
        }
    }


    /**
     * Hook for a subclass to supply a different adapter; the default one is given the isVip flag.
     */
    open fun initAdapter(): AlbumMusicAdapter {
        return AlbumMusicAdapter(isVip)
    }

    /**
     * Builds the list header that holds the horizontal tone tabs and sets up the click handling
     * for a tone switch.
     */
    open fun initHeadView(): View {
        val headView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_music_rv_header, null)
        // 音色列表
        rvTone = headView.findViewById(R.id.rv_tone)
        toneAdapter = ToneAdapter()
        // Switching tone moves the selection to the tapped tab, shows that group's sounds and then
        // refreshes the player state for the new rows.
        toneAdapter.setOnItemClickListener { adapter, view, position ->
            DataAnalytics.getInstance().sendEventLog(EventProperty.SERIESCONTENTPAGE_SELECTTONE)
            toneIndex = position
            toneLabels.forEachIndexed { index, toneLabel ->
                toneLabel.isSelect = (index == position)
            }
            adapter.notifyDataSetChanged()
            // Every row of the new group is reset to "IDEA"; map hands back the same objects after
            // the change, not copies.
            val data = soundDetail?.list?.get(toneIndex)?.assistantVoList?.map { assistantVoList ->
                assistantVoList.playState = "IDEA"
                assistantVoList
            }?.toMutableList()
            albumMusicAdapter.setNewInstance(data)
            // Reads the player flags again and registers the playback observers once more against
            // this fragment.
            observePlayback()
            albumMusicAdapter.notifyDataSetChanged()
        }
        rvTone?.run {
            adapter = toneAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }

        return headView
    }

    fun bindListeners() {
        openVipView.setOnClickListener{
            // Each category opens the member center with its own source string; only the two
            // non-zero branches also log the get-membership event.
            when (categoryId) {
                0L -> {
                    VipUtils.skipToMemberCenter(this, "12")
                }
                164L -> {
                    VipUtils.skipToMemberCenter(this, "8")
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SERIESCONTENTPAGE_GETPRO)
                }
                else -> {
                    VipUtils.skipToMemberCenter(this, "9")
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SERIESCONTENTPAGE_GETPRO)
                }
            }
        }
        playTimeTv.setOnClickListener {
            showPlayTimePop()
        }
        closeIv.setOnClickListener { pop() }
        // Without a user id this opens login; otherwise it sends 1 when the album is already
        // collected and 0 when it is not, and the helper gets collectIv to update.
        collectIv.setOnClickListener {
            val userId = LoginUtils.getUserId()
            if (TextUtils.isEmpty(userId)) {
                KotlinUtil.skipToLogin(this)
            } else {
                HelpMusicCollectUtils.collectMusic(
                    userId,
                    collectIv,
                    albumId.toString(),
                    if (collectIv.isSelected) 1 else 0,
                    categoryId
                 )

            }
        }

        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // tl is 44dp plus the status bar height and height is the screen width minus tl. num =
            // 4 × scrolled / height − 3, so it is 0 at three quarters of height and 1 at full
            // height. Example: width 1080 and tl 200 give height 880; an offset of −660 gives 0,
            // and −880 gives 1.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                //滑动逐渐显示
                val tl =
                    MyApplication.getContext().resources.getDimension(R.dimen.dp_44) + BarUtils.getStatusBarHeight()

                //滚到自身高度时消失
                val height = MyApplication.getContext().resources.displayMetrics.widthPixels - tl
                var num = (-verticalOffset).toFloat() / height
                num = num * 4 - 3
                topTitleTv.alpha = num

                // The button backgrounds fade out as the title fades in.
                closeBgIv.alpha = 1 - num
                collectBgIv.alpha = 1 - num

                val headViewBg = GradientDrawable()
                headViewBg.shape = GradientDrawable.RECTANGLE
                headViewBg.setColor(bgColor)
                val alpha = (num * 255).toInt()
                // A negative num would give a negative alpha, so it is raised to 0 and the toolbar
                // stays see-through until the three-quarter point.
                headViewBg.alpha = if (alpha < 0) 0 else alpha

                toolbar.background = headViewBg
            }

        })


        descLL.setOnClickListener {
            showDescDialog(descText)
        }

        initDifferListener()

    }

    /**
     * Computed once, when the pop-up is first built, and reused on later opens.
     */
    private var popupOffsetX = 0
    fun showPlayTimePop() {
        if (playTimePop == null) {
            val location = IntArray(2)
            playTimeTv.getLocationOnScreen(location)
            val popWidth = SizeUtils.dp2px(130f)
            // Space between the pop-up's right edge and the screen edge when the pop-up is placed
            // at the text's left edge. Example: width 1080, x 700 and a 390 px pop-up give −10.
            val marginWidth = ScreenUtils.getAppScreenWidth() - location[0] - popWidth
            // Corrects the margin by half the width difference between the text and the pop-up, to
            // centre the pop-up on playTimeTv.
            popupOffsetX = marginWidth - (playTimeTv.width - popWidth) / 2

            playTimePop = MusicPlayTimePop(
                context,
                true,
                object : MusicPlayTimePop.PlayTimeCallBack {
                    override fun playTime(progress: Int) {
                        // The new length is shown and saved straight away, even when nothing is
                        // playing.
                        playTime = progress
                        refreshPlayTimeText()
                        //保存播放时长设置
                        SPUtils.getInstance().put("album_play_time", progress)
                        //暂停状态选择时不需刷新计时
                        if (!playing || testListener) return
                        // Only a play-all run on this album has a running timer to change.
                        NoxMusicPlayer.getInstance().updataPlayTime(progress)
                    }

                },
                object : MusicPlayTimePop.PopuDismissListener {
                    override fun onDismiss() {
                        playTimeTv.isSelected = false
                    }

                }
            )


        }

        playTimeTv.isSelected = true
        // Marks the text as selected while the pop-up is open; the dismiss listener clears it.
        playTimePop!!.showPopu(playTimeTv, true, popupOffsetX)
    }

    /**
     * Hook for a subclass to replace the handling of row clicks and play-all.
     */
    open fun initDifferListener() {
        /**
         * 点击单个
         */
        albumMusicAdapter.setOnItemClickListener { _, _, position ->
            val size = soundDetail?.list?.size ?: 0
            // Ignores clicks before any group has loaded.
            if (size == 0) return@setOnItemClickListener

            try {
                // The tapped position indexes the current tone group; an index out of range, or a
                // missing list, throws and is silently ignored.
                val clickVoList = soundDetail!!.list!![toneIndex]
                    .assistantVoList!![position]

                clickItem(clickVoList)
            } catch (e: Exception) {
            }
        }

        /**
         * 点击播放全部
         */
        playAllTv.setOnClickListener {
            //列表为空
            val data = soundDetail?.list?.get(toneIndex)?.assistantVoList ?: return@setOnClickListener
            // Does nothing when the current group has no sound list; a missing title becomes empty
            // and a missing access level becomes 0.
            clickPlayAll(data, soundDetail?.assistantConfigVo?.title ?: "", soundDetail?.assistantConfigVo?.userAccess?: 0)
        }
    }

    /**
     * 显示底部弹窗
     */
    fun showDescDialog(desc: String?) {
        // An empty description opens no dialog.
        if(TextUtils.isEmpty(desc)) return
        // A bottom sheet that closes when its background or its close icon is tapped.
        val dialog = ComnDialog(context!!, R.layout.dialog_desc_all, Gravity.BOTTOM, true)
        dialog.run {
            getView<View>(R.id.comn_dialog_all_part_cl).run {
                setOnClickListener { dialog.dismiss() }
            }
            getView<View>(R.id.close_iv).run {
                setOnClickListener { dialog.dismiss() }
            }

            //描述
            getView<TextView>(R.id.desc_tv).run {
                // Makes long text scroll inside the dialog's text view.
                movementMethod = ScrollingMovementMethod.getInstance()
                text = desc
            }
        }

        dialog.show()
    }

    /**
     * Empty until the response has a description, so the description row does nothing until then.
     */
    private var descText = ""

    /**
     * 监听播放状态
     */
    fun observePlayback() {
        // The flags are only refreshed while something is playing; otherwise they keep their
        // earlier values.
        if (NoxMusicPlayer.getInstance().isPlaying()) {
            playing = albumId == NoxMusicPlayer.getInstance().albumId
            testListener = NoxMusicPlayer.getInstance().isTestListener
        }
        if (MyApplication.HELP_MUSIC_SERVICE_CONNECTED) {
            // Maps the stage string to a code for notifyItemView: "PLAYING" is 1, "BUFFERING" is
            // 3, and any other stage, or a null one, is 2; "LIST_PLAY_OVER" resets the screen
            // instead.
            StarrySky.with().playbackState().observe(this, Observer { stage: PlaybackStage? ->
                when (stage?.stage ?: "IDEA") {
                    "PLAYING" -> notifyItemView(stage, 1)
                    "BUFFERING" -> notifyItemView(stage, 3)
                    "LIST_PLAY_OVER" -> resetPlayState()
                    else -> notifyItemView(stage, 2)
                }
            })
        }

        // Timer values are shown only while this album is playing as a play-all run.
        NoxMusicPlayer.getInstance().getTime().observe(this, Observer<Long> {
            if (!playing || testListener) return@Observer
            playTimeTv.text = TimeConvertUtils.toTimeStr(it)
        }
        )
    }

    /**
     * 点击条目
     */
    fun clickItem(clickVoList: AssistantVoList) {
        try {

            //与正在播放的一致则停止播放
            if (NoxMusicPlayer.getInstance().getNowPlayingSongId() == clickVoList.id.toString()) {
                resetPlayState()
                NoxMusicPlayer.getInstance().hybridPlayStopAll()
                return
            }

            // 如果不是会员且点击的是会员内容
            if (clickVoList.userAccess == 2 && VipUtils.vipIsOverdue()) {
                when (categoryId) {
                    164L -> {
                        VipUtils.skipToMemberCenter(this, "8")
                    }
                    0L -> {
                        VipUtils.skipToMemberCenter(this, "12")
                    }
                    else -> {
                        VipUtils.skipToMemberCenter(this, "9")
                    }
                }
                return
            }
            // Clears play-all before a single row plays, so the following state updates do not
            // drive the timer.
            resetPlayState()
            albumMusicAdapter.notifyDataSetChanged()
            testListener = true
            //记录播放
            if (categoryId == 0L) {
                DataAnalytics.getInstance().sendEventLog(
                    EventProperty.ALBUMCONTENTPAGE_PLAY.id,
                    BundleWrapper().putWhichProperty(clickVoList.id.toString())
                )
            } else {
                //系列
                DataAnalytics.getInstance().sendEventLog(
                    EventProperty.SERIESCONTENTPAGE_PLAY.id,
                    BundleWrapper().putWhichProperty(clickVoList.id.toString())
                )
            }
            // Any exception from the steps above is swallowed, so a failed click changes nothing
            // visible.
            NoxMusicPlayer.getInstance().playSingleWithFloating(clickVoList, categoryId, albumId, isVip)

        } catch (e: Exception) {
        }
    }

    /**
     * 点击播放全部
     */
    fun clickPlayAll(list: List<AssistantVoList>, title : String, userAccess: Int) {
        //是否播放全部
        val isPlayingAll =  playAllTv.isSelected
        if (!isPlayingAll) {
            testListener = false
            playAllTv.isSelected = true
            albumMusicAdapter.notifyDataSetChanged()
            NoxMusicPlayer.getInstance().hybridPlayStopAll()


            // The logged value is the minute count, or "0" for play once.
            val playTimeStr = if (playTime != -1) "${playTime}" else "0"
            if (categoryId == 0L) {
                DataAnalytics.getInstance().sendEventLog(
                    EventProperty.ALBUMCONTENTPAGE_PLAYALL.id,
                    BundleWrapper().putHowProperty(playTimeStr)
                )
            } else {
                //系列
                DataAnalytics.getInstance().sendEventLog(
                    EventProperty.SERIESCONTENTPAGE_PLAYALL.id,
                    BundleWrapper().putHowProperty(playTimeStr)
                )
            }
            // The last two arguments are whether the membership is current and the chosen duration
            // in minutes.
            NoxMusicPlayer.getInstance().playListMusic(
                list,
                categoryId,
                albumId,
                title,
                userAccess,
                !VipUtils.vipIsOverdue()
                , playTime
            )
        } else if (isPlayingAll) {
            playAllTv.isSelected = false
            NoxMusicPlayer.getInstance().hybridPlayStopAll()
        }
    }

    /**
     * 刷新条目播放状态
     */
    fun notifyItem(
        list: MutableList<AssistantVoList>,
        playbackStage: PlaybackStage?,
        playStage: Int
    ) {

        // Row states are left alone while other music is playing.
        if (NoxMusicPlayer.getInstance().isPlayingHelpMusic()) return
        //播放的是其他专辑
        if (categoryId == 0L && albumId != NoxMusicPlayer.getInstance().albumId) return


        val songInfo = playbackStage?.songInfo ?: return
        try {
            //当前的index
            val itemP = list.indexOf(AssistantVoList(songInfo.songId.toLong()))
            if (itemP == -1) return

            // Code 1 resumes the timer and marks play-all during a play-all run, code 2 pauses it,
            // and code 3 only updates the row's state.
            when (playStage) {
                1 -> {
                        if (!testListener) {
                            NoxMusicPlayer.getInstance().resumePlayTime()
                            playAllTv.isSelected = true
                        }

                    playing = true
                }
                2 -> {
                    if (!testListener) {
                        NoxMusicPlayer.getInstance().pausePlayTime()
                    }
                    playing = false
                }
            }

            list[itemP].run {
                // The row takes the raw stage string, or "IDEA" when there is none, and the
                // adapter shows it.
                playState = playbackStage?.stage ?: "IDEA"
                list[itemP] = this
            }

            //加1跳过头布局
            albumMusicAdapter.notifyItemChanged(itemP + 1)
        }catch (e: Exception){

        }
    }

    /**
     * 刷新当前音色列表的播放状态
     */
    open fun notifyItemView(playbackStage: PlaybackStage?, playStage: Int) {
        // Only the current tone group is refreshed; rows in other groups keep their stored state.
        soundDetail?.list?.get(toneIndex)?.assistantVoList?.let {
            notifyItem(it as MutableList<AssistantVoList>, playbackStage, playStage)
        }
    }

    /**
     * 播放结束重置状态
     */
    fun resetPlayState() {
        // Clears play-all, marks playback as stopped and shows the chosen duration again in place
        // of the timer.
        playAllTv.isSelected = false
        playing = false
        refreshPlayTimeText()
    }


    /**
     * 刷新播放时长文字
     */
    fun refreshPlayTimeText() {
        playTimeTv.text = if (playTime != -1) {
            TimeConvertUtils.toTimeStr((playTime * 60L) * 1000L)
        } else {
            MyApplication.getContext().getString(R.string.play_once)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Brings the floating player button back, which init hid.
        NoxMusicPlayer.getInstance().showButton(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        //上报
        if (categoryId == 165L) {
            DataAnalytics.getInstance().sendScreenViewLog(
                BundleWrapper().putScreenView(EventProperty.SERIESCONTENTPAGE.id)
                    .putCategoryProperty("2")
                    .putWhichProperty(165L.toString())
            )
        } else if (categoryId == 164L) {
            DataAnalytics.getInstance().sendScreenViewLog(
                BundleWrapper().putScreenView(EventProperty.SERIESCONTENTPAGE.id)
                    .putCategoryProperty("1")
                    .putWhichProperty(164L.toString())
            )
        } else if (categoryId == 0L) {
            DataAnalytics.getInstance().sendScreenViewLog(BundleWrapper().putScreenView(EventProperty.ALBUMCONTENTPAGE.id))
        }

    }

    override fun onStop() {
        super.onStop()

        // Removes the tone guide, which may have been shown after loading, when the screen stops.
        GuideUtils.dismissToneGuide()
    }



}
