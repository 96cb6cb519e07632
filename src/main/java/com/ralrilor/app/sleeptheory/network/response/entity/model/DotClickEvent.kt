/*
 * Holds a string key and a moreDot flag, both fixed when the object is built.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

class DotClickEvent(val key: String, val moreDot: Boolean)
