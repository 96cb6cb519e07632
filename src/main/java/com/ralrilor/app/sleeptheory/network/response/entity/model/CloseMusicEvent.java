package com.ralrilor.app.sleeptheory.network.response.entity.model;

// 关闭当前已开启的音频
public class CloseMusicEvent {
}
