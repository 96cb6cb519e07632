package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * The WeChat account of IsBindWechat; nothing in the app reads its fields.
 */
public class BindWechatInfo {
}
