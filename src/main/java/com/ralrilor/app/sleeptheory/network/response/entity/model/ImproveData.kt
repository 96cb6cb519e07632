package com.ralrilor.app.sleeptheory.network.response.entity.model

/**
 * 提升页ui配置实体
 */
data class ImproveData(
        var configVersion: Int,  // 配置版本

        var assistantRecommend: ImproveInfo<MusicRecommend>? = null, // 睡眠助理-推荐内容
        var assistantType: ImproveInfo<SoundCategory>? = null, // 睡眠助理-热门内容
        var banner: ImproveInfo<FirstPageBannerInfo>? = null, // Banner内容
        var story: ImproveInfo<SoundAlbum>? = null, // 睡前故事-热门内容
        var guide: ImproveInfo<SoundAlbum>? = null, // 冥想引导-热门内容
        var specialTopic: ImproveInfo<SoundTopic>? = null, // 专题推荐内容
        var knowledge: ImproveInfo<SleepKnowledge>? = null // 睡眠知识-推荐内容
)
