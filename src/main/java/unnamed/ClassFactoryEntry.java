/*
 * Pairs a class with the ResolverCallback factory kept for it; both fields are final.
 */
package unnamed;

public final class ClassFactoryEntry {
    public final Class cls;
    public final ResolverCallback factory;

    public ClassFactoryEntry(Class cls, ResolverCallback factory) {
        this.cls = cls;
        this.factory = factory;
    }
}
