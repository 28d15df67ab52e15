package unnamed;

public final class TypedFilter extends BaseTypedFilter {

    /**
     * Spec and mode are chosen by the same test, so they always come as a matching pair.
     */
    public TypedFilter(int i) {
        // 1 selects the alternate spec and mode, anything else the default ones
        super(i != 1 ? DefaultFilterSpec.INSTANCE : AlternateFilterSpec.INSTANCE,
                i != 1 ? FilterModes.DEFAULT : FilterModes.ALTERNATE);
    }
}
