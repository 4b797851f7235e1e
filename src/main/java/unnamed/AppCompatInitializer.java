package unnamed;

import androidx.appcompat.app.AppCompatActivity;

public final class AppCompatInitializer implements Initializer {
    public final AppCompatActivity host;

    public AppCompatInitializer(AppCompatActivity host) {
        this.host = host;
    }

    @Override
    public final void initialize() {
        AppCompatActivity appCompatHost = this.host;
        TraceSection trace = appCompatHost.getDelegate();
        trace.begin();
        AppLog log = (AppLog) appCompatHost.stateOwner.store;
        log.record("androidx:appcompat");
        trace.end();
    }
}
