/*
 * Integer constants for style resource IDs covering notification text appearances and the compat
 * notification and coordinator layout widget styles. Each must match the ID in the packaged
 * resource table.
 */
package app.res.ids;

public abstract class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131886457;
    public static final int TextAppearance_Compat_Notification_Info = 2131886458;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886459;
    public static final int TextAppearance_Compat_Notification_Time = 2131886460;
    public static final int TextAppearance_Compat_Notification_Title = 2131886461;
    public static final int Widget_Compat_NotificationActionContainer = 2131886696;
    public static final int Widget_Compat_NotificationActionText = 2131886697;
    public static final int Widget_Support_CoordinatorLayout = 2131886829;
}
