/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralrilor.app.sleeptheory.utils;

public class PutoffHintUtils {
}
