package com.ralrilor.app.paylibrary.network.response.entity;

/**
 * An entry of the user's order history (/vip/order/list); nothing in the app reads its fields.
 */
public class AssetFlowBean {
}
