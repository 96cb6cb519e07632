/*
 * Always reports that help music may play; nothing is checked.
 */
package com.ralrilor.app.sleeptheory.music;

public class HelpMusicPermissionUtils {

    public static boolean isCanPlayHelpMusic() {
        return true;
    }
}
