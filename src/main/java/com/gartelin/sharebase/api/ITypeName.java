/*
 * Shared base that gives platforms and actions a name for registry lookup.
 */
package com.gartelin.sharebase.api;

/**
 * A service known by name: the key it is registered under.
 */
public interface ITypeName {
    String getName();
}
