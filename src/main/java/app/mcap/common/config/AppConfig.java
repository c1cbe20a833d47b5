package app.mcap.common.config;

/**
 * App-wide settings.
 */
public class AppConfig {
    /**
     * Preferences file that holds the "isFirstRun" flag: true once the terms were accepted.
     */
    public static final String PREFS_NAME = "mcap_preferences";
}
