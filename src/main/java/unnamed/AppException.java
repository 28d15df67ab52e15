/*
 * Base unchecked exception that carries only a message for subclasses.
 */
package unnamed;

public abstract class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }
}
