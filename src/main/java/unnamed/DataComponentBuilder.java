/*
 * Collects a DataModule through the chained dataModule call, then build wraps it in a
 * DataComponent.
 */
package unnamed;

/**
 * Builds the DataComponent from its module.
 */
public final class DataComponentBuilder {
    private DataModule dataModule;

    private DataComponentBuilder() {
    }

    public static DataComponentBuilder builder() {
        return new DataComponentBuilder();
    }

    public DataComponentBuilder dataModule(DataModule dataModule) {
        this.dataModule = dataModule;
        return this;
    }

    public DataComponent build() {
        // The module is required, so build fails fast here when dataModule was never called, or
        // was called with null.
        if (dataModule == null) {
            throw new IllegalStateException("DataModule must be set");
        }
        return new DataComponent(dataModule);
    }
}
