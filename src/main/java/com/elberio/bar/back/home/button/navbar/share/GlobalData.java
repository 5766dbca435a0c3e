/*
 * Static screen dimensions in pixels, zero until something assigns them.
 */
package com.elberio.bar.back.home.button.navbar.share;

/**
 * The screen size in pixels, as SettingScreen measures it.
 */
public class GlobalData {
    public static int screenWidth;
    public static int screenHeight;
}
