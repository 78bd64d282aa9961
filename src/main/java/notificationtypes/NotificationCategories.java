/*
 * Sorts push type numbers into three display styles using range and parity checks.
 */
package notificationtypes;

/**
 * The push types and how each is shown: one home with its photo (odd types 101 to 109), several
 * homes as lines (even types 102 to 110), a nearby home (700).
 */
public final class NotificationCategories {

    public static final int NEARBY_HOME = 700;

    public static boolean isBigPictureType(int type) {
        // For example, 105 passes here, 106 matches isInboxType instead, and 111 and 100 match
        // neither.
        return type >= 101 && type <= 109 && type % 2 == 1;
    }

    public static boolean isInboxType(int type) {
        return type >= 102 && type <= 110 && type % 2 == 0;
    }

    public static boolean isImageType(int type) {
        return type == NEARBY_HOME;
    }

    private NotificationCategories() {
    }
}
