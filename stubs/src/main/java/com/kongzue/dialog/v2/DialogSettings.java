// Stand-in for the kongzue dialog library: its global dialog settings.
package com.kongzue.dialog.v2;

/**
 * Global dialog look settings; the stand-in dialogs keep the platform look.
 */
public class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
}
