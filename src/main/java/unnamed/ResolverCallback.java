/*
 * Lifecycle callback that turns LoadOptions into an int result.
 */
package unnamed;

public interface ResolverCallback extends Lifecycle {

    int resolve(LoadOptions options);
}
