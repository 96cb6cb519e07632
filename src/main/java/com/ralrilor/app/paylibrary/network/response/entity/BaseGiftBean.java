package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * A gift entry of GiftListBean; nothing in the app reads its fields.
 */
public class BaseGiftBean {
}
