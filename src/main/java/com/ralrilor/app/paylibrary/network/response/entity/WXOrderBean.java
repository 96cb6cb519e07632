package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * A WeChat unified order of the pay service; nothing in the app reads its fields.
 */
public class WXOrderBean {
}
