/*
 * An empty class with no members, so its instances carry no data beyond their type.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

class CollectCountEvent {
}
