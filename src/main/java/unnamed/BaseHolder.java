/*
 * Reports the held value's simple class name; typeName casts this to NamedValueHolder, so only
 * that subclass can call it.
 */
package unnamed;

public abstract class BaseHolder extends ValueWrapper implements NameProvider {
    public BaseHolder(Object obj) {
        super(obj);
    }

    @Override
    public final Object typeName() {
        return ((NamedValueHolder) this).value.getClass().getSimpleName();
    }
}
