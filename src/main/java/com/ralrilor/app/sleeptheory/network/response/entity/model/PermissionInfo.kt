/*
 * Holds three Int values, a selection flag and an optional type string for one permission entry.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

class PermissionInfo(var permissionTitle: Int,var permissionContent: Int,var permissionIcon: Int,var isSelected: Boolean,var permissionType :String?)
