package unnamed;

public final class AppCompatInitializer implements Initializer {
    public final AppCompatHost host;

    public AppCompatInitializer(AppCompatHost host) {
        this.host = host;
    }

    @Override
    public final void initialize() {
        AppCompatHost appCompatHost = this.host;
        AppCompatDelegate delegate = appCompatHost.getTraceSection();
        delegate.installViewFactory();
        SavedStateRegistry registry = (SavedStateRegistry) appCompatHost.stateOwner.store;
        registry.consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate();
    }
}
