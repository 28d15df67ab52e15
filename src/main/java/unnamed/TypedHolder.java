/*
 * Contract for a held value that can be reset, counted, typed and read.
 */
package unnamed;

public interface TypedHolder {
    void reset();

    int getCount();

    Class getType();

    Object get();
}
