// Stand-in for Baidu Cloud Push: holds the custom notification layout and flags.
package com.baidu.android.pushservice;

/**
 * Only stores these values. Unlike the SDK, which lays out push notifications with them, nothing
 * here builds a notification.
 */
public class CustomPushNotificationBuilder {

    final int layoutId;
    final int iconId;
    final int titleId;
    final int textId;
    int statusbarIcon;
    int layoutDrawable;
    int flags;
    int defaults;

    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        this.layoutDrawable = drawable;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }
}
