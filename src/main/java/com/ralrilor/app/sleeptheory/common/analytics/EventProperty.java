/*
 * Defines the fixed catalogue of analytics events the app can report, one constant per screen
 * visit or user action, grouped by screen. Each constant carries two strings: an English id shaped
 * as ScreenName or ScreenName_Action, for example SleepHabitPage and SleepHabitPage_Report, and a
 * Chinese label describing the event. getId and getName read these strings, and setId and setName
 * can replace them at runtime. Those setters change the single shared constant, not a copy. Events
 * for one screen can appear in more than one place in the list, for example STARTPAGE near the top
 * and STARTPAGE_SKIP near the end, so declaration order groups nothing reliably.
 */
package com.ralrilor.app.sleeptheory.common.analytics;

/**
 * 所有需要上传的事件(埋点)
 */

public enum EventProperty {


    /**
     * ==================启动页============================
     */
    //访问启动页
    STARTPAGE("StartPage", "访问启动页面"),
    //更新
    STARTPAGE_UPDATE("StartPage_Update", "更新"),
    /**
     * ==================引导页============================
     */
    //访问引导页面
    GUIDEPAGE("GuidePage", "访问引导页面"),
    //完成引导页引导
    GUIDEPAGE_DONE("GuidePage_Done", "完成引导页面"),

    /**
     * ============== =====授权页===========================
     */
    //访问授权页
    AUTHPAGE("AuthPage", "访问授权页面"),
    //授权行为
    AUTHPAGE_AUTHORIZE("AuthPage_Authorize", "授权行为"),
    //继续使用
    AUTHPAGE_CONTINUE("AuthPage_Continue", "继续使用"),
    /**
     * =================创建习惯页===========================
     */
    //访问创建习惯页面
    CREATEHABITPAGE("CreateHabitPage", "访问创建习惯页面"),
    //完成习惯创建
    CREATEHABITPAGE_DONE("CreateHabitPage_Done", "完成习惯创建"),

    /**
     * ==============首页====================================
     */
    //访问首页
    SLEEPHABITPAGE("SleepHabitPage", "访问首页"),
    //首页高级版入口
    SLEEPHABITPAGE_PRO("SleepHabitPage_Pro", "首页高级版入口"),
    //开始睡觉
    SLEEPHABITPAGE_SLEEP("SleepHabitPage_Sleep", "开始睡觉"),
    //查看睡眠周报
    SLEEPHABITPAGE_REPORT("SleepHabitPage_Report", "查看睡眠周报"),
    //21天计划
    SLEEPHABITPAGE_21DAYS("SleepHabitPage_21Days", "21天计划"),
    //过去7天睡眠
    SLEEPHABITPAGE_LAST7DAYS("SleepHabitPage_Last7Days", "过去7天睡眠"),
    //推荐事件触发
    SLEEPHABITPAGE_PLAY("SleepHabitPage_Play", "推荐事件触发"),
    //领取30天高级版
    SLEEPHABITPAGE_GETPRO("SleepHabitPage_GetPro", "领取30天高级版"),
    //开启新一轮
    SLEEPHABITPAGE_RESTART("SleepHabitPage_Restart", "开启新一轮"),
    //开启日历提醒
    SLEEPHABITPAGE_CALENDER("SleepHabitPage_Calender", "开启日历提醒"),
    /**
     * =============睡前准备页==================================
     */
    //访问睡前准备页面
    PREPAREPAGE("PreparePage", "访问睡前准备页面"),
    //开始睡觉
    PREPAREPAGE_SLEEP("PreparePage_Sleep", "睡前准备页面_开始睡觉"),
    //3分钟训练
    PREPAREPAGE_3MINSTRAINING("PreparePage_3MinsTraining", "睡前准备页面_3分钟训练"),
    //设置闹钟
    PREPAREPGAE_SETCLOCK("PreparePgae_SetClock", "睡前准备页面_设置闹钟"),
    //设置铃声
    PREPAREPAGE_SETRING("PreparePage_SetRing", "睡前准备页面_设置铃声"),
    //设置浅睡眠唤醒
    PREPAREPAGE_SETLIGHTSLEEP("PreparePage_SetLightSleep", "睡前准备页面_设置浅睡眠唤醒"),
    //启动打盹
    PREPAREPAGE_NAP("PreparePage_Nap", "睡前准备页面_打盹"),
    //启动高效小睡
    PREPAREPAGE_SNOOZE("PreparePage_Snooze", "睡前准备页面_高效小睡"),
    //启动午休模式
    PREPAREPAGE_NOONREST("PreparePage_NoonRest", "睡前准备页面_午休"),
    //添加笔记
    PREPAREPAGE_ADDNOTE("PreparePage_Addnote", "睡前准备页面_添加笔记"),
    //蓝光过滤入口
    PREPAREPAGE_BLUERAY("PreparePage_BlueRay", "睡前准备页面_蓝光过滤入口"),
    //蓝光过滤使用
    PREPAREPAGE_BLUERAYUSE("PreparePage_BlueRayUse", "睡前准备页面_蓝光过滤使用"),
    /**
     * ===================录音页==============================
     */
    //录音页面_访问录音页面
    RECORDPAGE("RecordPage", "录音页面_访问录音页面"),
    //录音页面_结束闹钟
    RECORDPAGE_ENDCLOCK("RecordPage_EndClock", "录音页面_结束闹钟"),
    //录音页面_助眠音乐
    RECORDPAGE_SLEEPMUSIC("RecordPage_SleepMusic", "录音页面_助眠音乐"),
    //录音页面_试试雨声吧
    RECORDPAGE_TRYRAINMUSIC("RecordPage_TryRainMusic", "录音页面_试试雨声吧"),
    //录音页面_停止助眠音乐
    RECORDPAGE_SLEEPMUSICSTOP("RecordPage_SleepMusicStop", "录音页面_停止助眠音乐"),
    /**
     * ===================响铃页==============================
     */
    //访问响铃页面
    RINGPAGE("RingPage", "访问响铃页面"),
    //赖床
    RINGPAGE_SNOOZE("RingPage_Snooze", "赖床"),
    //我醒了
    RINGPAGE_WAKEUP("RingPage_Wakeup", "我醒了"),
    //醒来心情
    RINGPAGE_MOOD("RingPage_Mood", "醒来心情"),
    //当日天气
    RINGPAGE_WEATHER("RingPage_Weather", "当日天气"),
    /**
     * ===================报告页==============================
     */
    //报告页面访问
    REPORTPAGE("ReportPage", "报告页面访问"),
    //统计页面访问
    STATISTICSPAGE("StatisticsPage", "统计页面访问"),
    //趋势页面访问
    TRENDPAGE("TrendPage", "趋势页面访问"),
    //天气授权
    REPORTPAGE_WEATHERAUTH("ReportPage_WeatherAuth", "天气授权"),
    //分享报告
    REPORTPAGE_SHARE("ReportPage_Share", "分享报告"),
    //选择分享方式
    REPORTPAGE_SHAREWAY("ReportPage_ShareWay", "选择分享方式"),
    //选择助眠建议
    REPORTPAGE_SUG("ReportPage_Sug", "选择助眠建议"),
    //开通高级版
    REPORTPAGE_GETPRO("ReportPage_GetPro", "开通高级版"),
    //修改醒来心情
    REPORTPAGE_EDITMOOD("ReportPage_EditMood", "修改醒来心情"),
    //修改小睡时间
    REPORTPAGE_EDITSNAPTIME("ReportPage_EditSnapTime", "修改小睡时间"),
    //H5分享
    OTHERS_H5SHARE("Others_H5Share", "H5分享"),
    /**
     * ============================设置页==================================================
     */
    //访问设置页面
    SETTINGPAGE("SettingPage", "访问设置页面"),
    //登录/注册方式
    SETTINGPAGE_ACCOUNT("SettingPage_Account", "登录/注册方式"),
    //立即开通Pro
    SETTINGPAGE_GETPRO("SettingPage_GetPro", "立即开通Pro"),
    //修改睡眠目标
    SETTINGPAGE_EDITHABIT("SettingPage_EditHabit", "修改睡眠目标"),
    //铃声
    SETTINGPAGE_BELLS("SettingPage_Bells", "铃声"),
    //振动
    SETTINGPAGE_VIBRATE("SettingPage_Vibrate", "振动"),
    //赖床时间
    SETTINGPAGE_SNOOZE("SettingPage_Snooze", "赖床时间"),
    //浅睡眠唤醒范围
    SETTINGPAGE_LIGHTSLEEP("SettingPage_LightSleep", "浅睡眠唤醒范围"),
    //锁屏设置
    SETTINGPAGE_LOCK("SettingPage_Lock", "锁屏设置"),
    //通知管理
    SETTINGPAGE_NOTIFICATION("SettingPage_Notification", "通知管理"),
    //睡眠环境监测
    SETTINGPAGE_ENVIRONMENT("SettingPage_Environment", "睡眠环境监测"),
    //清理缓存
    SETTINGPAGE_CATHE("SettingPage_Cathe", "清理缓存"),
    //终止计划
    SETTINGPAGE_STOPPLAN("SettingPage_StopPlan", "终止计划"),
    //关于好眠
    SETTINGPAGE_ABOUT("SettingPage_About", "关于好眠"),
    //检查更新
    SETTINGPAGE_CHECKUPDATE("SettingPage_CheckUpdate", "检查更新"),
    //帮助与反馈
    SETTINGPAGE_HELP("SettingPage_Help", "帮助与反馈"),
    //评分
    SETTINGPAGE_RATE("SettingPage_Rate", "评分"),
    /**
     * ==========================会员页面===================================================
     */

    //访问高级版页面
    PROPAGE("ProPage", "访问高级版页面"),
    //立即开通
    PROPAGE_GETPRO("ProPage_GetPro", "立即开通"),
    //登录/注册
    PROPAGE_ACCOUNT("ProPage_Account", "登录/注册"),
    /**================改善页面=================================================================*/
    //访问改善页面
    IMPROVEPAGE("ImprovePage", "访问改善页面"),
    //高级版
    IMPROVEPAGE_PRO("ImprovePage_Pro", "高级版"),
    //Banner点击
    IMPROVEPAGE_BANNER("ImprovePage_Banner", "Banner点击"),
    //助眠音乐分类
    IMPROVEPAGE_MUSICTYPE("ImprovePage_MusicType", "助眠音乐分类"),
    //助眠音乐全部
    IMPROVEPAGE_MUSICALL("ImprovePage_MusicAll", "助眠音乐全部"),
    //助眠音乐推荐
    IMPROVEPAGE_MUSICRECOMMEND("ImprovePage_MusicRecommend", "助眠音乐推荐"),
    //晚安电台全部
    IMPROVEPAGE_RADIOALL("ImprovePage_RadioAll", "晚安电台全部"),
    //晚安电台推荐
    IMPROVEPAGE_RADIORECOMMEND("ImprovePage_RadioRecommend", "晚安电台推荐"),
    //睡眠引导全部
    IMPROVEPAGE_GUIDEALL("ImprovePage_GuideAll", "睡眠引导全部"),
    //睡眠引导推荐
    IMPROVEPAGE_GUIDERECOMMEND("ImprovePage_GuideRecommend", "睡眠引导推荐"),
    //助眠动作
    IMPROVEPAGE_EXCERCISE("ImprovePage_Excercise", "助眠动作"),
    //睡前训练推荐
    IMPROVEPAGE_TRAINING("ImprovePage_Training", "睡前训练推荐"),
    //睡眠知识推荐
    IMPROVEPAGE_ARTICLE("ImprovePage_Article", "睡眠知识推荐"),
    //****************************************************************************************
    //系列内容列表页
    //访问系列内容列表页
    SERIESLISTPAGE("SeriesListPage", "访问系列内容列表页"),
    //选择晚安电台系列
    SERIESLISTPAGE_RADIO("SeriesListPage_Radio", "选择晚安电台系列"),
    //选择睡眠引导系列
    SERIESLISTPAGE_GUIDE("SeriesListPage_Guide", "选择睡眠引导系列"),
    //系列内容详情页
    //访问系列内容详情页
    SERIESCONTENTPAGE("SeriesContentPage", "访问系列内容详情页"),
    //单曲播放
    SERIESCONTENTPAGE_PLAY("SeriesContentPage_Play", "单曲播放"),
    //开通高级版
    SERIESCONTENTPAGE_GETPRO("SeriesContentPage_GetPro", "开通高级版"),
    //全部播放
    SERIESCONTENTPAGE_PLAYALL("SeriesContentPage_PlayAll", "全部播放"),
    //****************************************************************************************
    //助眠音乐页面
    //访问助眠音乐页面
    SLEEPMUSICPAGE("SleepMusicPage", "访问助眠音乐页面"),
    //选择助眠音乐类型
    SLEEPMUSICPAGE_MUSICTYPE("SleepMusicPage_MusicType", "选择助眠音乐类型"),
    //播放/停止助眠音乐
    SLEEPMUSICPAGE_PLAY("SleepMusicPage_Play", "播放/停止助眠音乐"),
    //添加/删除助眠音乐到组合
    SLEEPMUSICPAGE_ADDMULTIPLAY("SleepMusicPage_AddMultiPlay", "添加/删除助眠音乐到组合"),
    //播放音乐成功状态
    SLEEPMUSICPAGE_PLAYSUCCESS("SleepMusicPage_PlaySuccess", "播放音乐成功状态"),
    //收藏/取消收藏助眠音乐
    SLEEPMUSICPAGE_ADDFAVORITE("SleepMusicPage_AddFavorite", "收藏/取消收藏助眠音乐"),
    //收藏内容页（我喜欢的）
    SLEEPMUSICPAGE_FAVORITE("SleepMusicPage_Favorite", "我喜欢的"),
    //睡眠定时选择
    SLEEPMUSICPAGE_COUNTDOWN("SleepMusicPage_CountDown", "睡眠定时选择"),
    //****************************************************************************************
    //助眠动作页面
    //访问助眠动作页面
    EXCERCISEPAGE("ExcercisePage", "访问助眠动作页面"),
    //点击助眠动作
    EXCERCISEPAGE_EXERCISE("ExcercisePage_Exercise", "点击助眠动作"),

    //****************************************************************************************
    //报告出错弹窗
    //报告出错弹窗 出现
    OTHERS_ERRORSHOW("Others_ErrorShow", "报告出错弹窗_出现"),
    //报告出错弹窗 设置方式
    OTHERS_ERRORSOLUTION("Others_ErrorSolution", "报告出错弹窗_设置方式"),
    //****************************************************************************************
    //悬浮播放器
    //悬浮播放器 停止
    OTHERS_PLAYERSTOP("Others_PlayerStop", "悬浮播放器_停止"),
    //悬浮播放器 进入列表
    OTHERS_PLAYERLIST("Others_PlayerList", "悬浮播放器_进入列表"),
    //悬浮播放器 开始睡觉
    OTHERS_PLAYERSLEEP("Others_PlayerSleep", "悬浮播放器_开始睡觉"),
    //悬浮播放器 展开
    OTHERS_PLAYERUNFOLD("Others_PlayerUnfold", "悬浮播放器_展开"),
    //****************************************************************************************
    //小组件进入App2
    OTHERS_WIDGET2("Others_Widget2", "小组件进入App2"),
    //****************************************************************************************
    //请求评分
    //请求评分 不再提示
    OTHERS_RATINGIGNORE("Others_RatingIgnore", "请求评分_不再提示"),
    //请求评分 低分
    OTHERS_RATINGLOW("Others_RatingLow", "请求评分_低分"),
    //请求评分 高分
    OTHERS_RATINGHIGH("Others_RatingHigh", "请求评分_高分"),
    /**
     * =====================专辑内容列表页=================================
     */
    //专辑推荐
    IMPROVEPAGE_ALBUM("ImprovePage_Album", "专辑推荐"),
    //专辑全部
    IMPROVEPAGE_ALBUMALL("ImprovePage_AlbumAll", "专辑全部"),
    //访问专辑内容列表页面
    ALBUMLISTPAGE("AlbumListPage", "访问专辑内容列表页"),
    //选择专辑内容
    ALBUMLISTPAGE_ALBUM("AlbumListPage_Album", "选择专辑内容"),
    //专辑内容详情页面
    //访问专辑内容详情页面
    ALBUMCONTENTPAGE("AlbumContentPage", "访问专辑内容详情页"),
    //单曲播放
    ALBUMCONTENTPAGE_PLAY("AlbumContentPage_Play", "单曲播放"),
    //全部播放
    ALBUMCONTENTPAGE_PLAYALL("AlbumContentPage_PlayAll", "全部播放"),

//购买成功
    PROPAGE_GETPROSUCCESS("ProPage_GetProSuccess", "购买成功"),
    //******************************************************************************
    /* **************** 启动页 ****************/
//启动页面_跳过
    STARTPAGE_SKIP("StartPage_Skip", "启动页面_跳过"),

    //******************************************************************************
    /* **************** 会员页面 ****************/
//会员页面_登录注册成功
    PROPAGE_ACCOUNTSUCCESS("ProPage_AccountSuccess", "会员页面_登录注册成功"),
    //******************************************************************************
    /* **************** 创建习惯页面 ****************/
//创建习惯页面_跳过午休设置
    CREATEHABITPAGE_PASSNAP("CreateHabitPage_PassNap", "创建习惯页面_跳过午休设置"),
    //******************************************************************************
    /* **************** 我的收藏页面 ****************/
//我的收藏页面_访问我的收藏页面
    FAVORATEPAGE("FavoratePage", "我的收藏页面_访问我的收藏页面"),
    //我的收藏页面_播放/停止收藏的音乐
    FAVORATEPAGE_PLAY("FavoratePage_Play", "我的收藏页面_播放/停止收藏的音乐"),
    //我的收藏页面_取消收藏
    FAVORATEPAGE_UNLIKE("FavoratePage_Unlike", "我的收藏页面_取消收藏"),
    //我的收藏页面_睡眠定时选择
    FAVORATEPAGE_COUNTDOWN("FavoratePage_CountDown", "我的收藏页面_睡眠定时选择"),
    //******************************************************************************
    /* **************** 报告页初始引导流程 ****************/
//报告页面_初始开通高级版
    REPORTPAGE_ORIGETPRO("ReportPage_OriGetPro", "报告页面_初始开通高级版"),
    //初始开始睡觉
    REPORTPAGE_ORISLEEP("ReportPage_OriSleep", "初始开始睡觉"),


    //******************************************************************************
    /* **************** 系列内容详情页 ****************/
    //系列内容详情页_选择音色
    SERIESCONTENTPAGE_SELECTTONE("SeriesContentPage_SelectTone", "系列内容详情页_选择音色"),

    //******************************************************************************
    ;

    /**
     * Key that identifies the event, such as "SleepHabitPage_Report" for SLEEPHABITPAGE_REPORT. It
     * is public and not final, so any code can reassign it directly as well as through setId, and
     * whatever value it holds at the moment is what getId returns.
     */
    public String eventId;//事件id
    /**
     * Chinese description of the event. These labels repeat: SERIESCONTENTPAGE_PLAY and
     * ALBUMCONTENTPAGE_PLAY are both "单曲播放", and SERIESCONTENTPAGE_GETPRO and REPORTPAGE_GETPRO
     * are both "开通高级版", so a label alone cannot tell two events apart.
     */
    public String eventName;//事件名称

    /**
     * Runs once for each constant, in declaration order, when the enum class is initialized, and
     * copies both literals unchanged. Enum constructors are implicitly private, so no other
     * instances can exist, and neither argument is checked for null or format.
     */
    EventProperty(String eventId, String eventName) {
        // The Java constant name and the id are independent. For example STARTPAGE_UPDATE has
        // name() "STARTPAGE_UPDATE" but id "StartPage_Update", and valueOf matches only the
        // constant name, so finding a constant from a stored id means searching values() by getId.
        this.eventId = eventId;
        this.eventName = eventName;
    }

    /**
     * Returns the id currently stored on the constant. This is the declared literal unless setId
     * or a direct write to eventId has replaced it since class initialization.
     */
    public String getId() {
        // Strings are immutable, so callers cannot alter the stored id through the returned value;
        // only setId or a direct field write can.
        return eventId;
    }

    /**
     * Returns the current label under the same rule as getId: a value passed to setName earlier in
     * the process wins over the declared text.
     */
    public String getName() {
        return eventName;
    }

    /**
     * Overwrites the id on the shared constant and returns that same constant so calls can be
     * chained. For example GUIDEPAGE.setId("X").getId() yields "X", and every later getId on
     * GUIDEPAGE anywhere in the process also yields "X" until another setId. Null or empty strings
     * are stored as given. The change lives only in memory, so the declared literal comes back
     * after the process restarts.
     */
    public EventProperty setId(String id) {
        // The assignment takes effect at once for every holder of the constant, because each
        // reference to an enum constant points at its one instance.
        this.eventId = id;
        // Returning this rather than a new object means chained calls always act on that single
        // instance; an enum constant cannot be cloned or otherwise copied.
        return this;
    }

    /**
     * Replaces the label on the shared constant the same way setId replaces the id, and returns
     * the constant for chaining. It leaves eventId untouched, so setName alone never changes which
     * id getId reports.
     */
    public EventProperty setName(String name) {
        this.eventName = name;
        return this;
    }
}
