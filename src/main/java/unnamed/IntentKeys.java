package unnamed;

/**
 * Extras that screens hand to each other.
 */
public final class IntentKeys {
    public static final String MVPD_ID = "mvpd_id";
    public static final String MVPD_NAME = "mvpd_name";

    private IntentKeys() {
    }
}
