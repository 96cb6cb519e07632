/*
 * Ties an action to its platform by name and gives it an int code.
 */
package com.gartelin.sharebase.api;

/**
 * An action (login, share) that one platform performs.
 */
public interface IAction extends ITypeName {
    String getPlatformName();

    int code();
}
