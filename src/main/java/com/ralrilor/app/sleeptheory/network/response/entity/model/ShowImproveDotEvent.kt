/*
 * Immutable event that carries a single flag saying whether the dot should be shown.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model

class ShowImproveDotEvent(val show: Boolean)
