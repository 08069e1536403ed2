/* Stand-in for the Kongzue Dialog v2 library (not served): only the members this app calls. */
package com.kongzue.dialog.v2;

/** Settings the app assigns; the plain platform dialogs here do not read them. */
public class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
}
