/*
 * Holds the build's identity in public static fields that code reads directly. The single instance
 * carries no state, and getInstance exists only so the configuration can be passed around as an
 * object.
 */
package appconfig;

/**
 * Which app this build is, set by AppConfigLoader from the variant resources.
 */
public final class AppConfig {

    public enum AppType {
        AndroidApp,
        AndroidRental,
        AndroidTV
    }

    public enum AppCategory {
        CONSUMER,
        RENTAL
    }

    /**
     * Until these are set, IS_TABLET is false and APP and APP_CATEGORY are null.
     */
    public static boolean IS_TABLET;
    public static AppType APP;
    public static AppCategory APP_CATEGORY;

    private AppConfig() {
    }

    private static final AppConfig INSTANCE = new AppConfig();

    /** The configuration, for the code that is handed it (ServiceRegistry). */
    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
