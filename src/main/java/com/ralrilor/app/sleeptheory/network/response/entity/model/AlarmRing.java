package com.ralrilor.app.sleeptheory.network.response.entity.model;

/**
 * @Description 闹铃实体信息
 */
public class AlarmRing
{
}
