package unnamed;

public final class AppCompatInitializer implements Initializer {
    public final AppCompatHost host;

    public AppCompatInitializer(AppCompatHost host) {
        this.host = host;
    }

    @Override
    public final void initialize() {
        AppCompatHost appCompatHost = this.host;
        TraceSection trace = appCompatHost.getTraceSection();
        trace.begin();
        AppLog log = (AppLog) appCompatHost.stateOwner.store;
        log.record("androidx:appcompat");
        trace.end();
    }
}
