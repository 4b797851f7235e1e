package unnamed;

public abstract class FilterStage {
    static {
        // Reads these fields so their classes are initialized with this one.
        Object defaults = FilterDefaults.INSTANCE;
        Object registry = FilterRegistry.INSTANCE;
    }

    /**
     * Accepts every input by default. Subclasses override this to filter.
     */
    public boolean accepts(FilterInput filterInput, FilterOptions filterOptions) {
        return true;
    }
    public abstract FilterResult createResult();
}
