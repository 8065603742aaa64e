/*
 * Turns a resource name into its int id through Resources.getIdentifier, looking only in the app's
 * own package, for layouts, view ids and drawables; a name that is not found gives 0.
 */
package com.game.qyGame.utils;

import android.content.Context;

/**
 * Finds a resource's id from its name in the app's package.
 */
public class GameResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
