package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * A WeChat or Alipay product of the pay service; nothing in the app reads its fields.
 */
public class WXSkuDetail {
}
