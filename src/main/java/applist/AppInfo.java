package applist;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: label, icon and package of a launcher entry.
 */
public final class AppInfo {
    public final String name;
    public final Drawable icon;
    public final String packageName;

    public AppInfo(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }
}
