package unnamed;

/**
 * The remote player context could not be set up.
 */
public class RemotePlayerException extends Exception {
    public RemotePlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
