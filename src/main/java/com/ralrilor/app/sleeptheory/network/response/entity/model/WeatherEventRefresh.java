/*
 * Carries no data; an instance is distinguished only by its class.
 */
package com.ralrilor.app.sleeptheory.network.response.entity.model;

public class WeatherEventRefresh {
}
