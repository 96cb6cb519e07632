package com.ralrilor.app.sleeptheory.network.response.entity.model

/**
 * 习惯页跳转设置页面 跳过习惯页
 */
class HabitSettingSkip
