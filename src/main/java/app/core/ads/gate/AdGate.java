package app.core.ads.gate;

/**
 * One flag for the splash ad: setLoading sets it, and while it is set the splash may not be
 * skipped.
 */
public class AdGate {
    public static final AdGate instance = new AdGate();
    public boolean loading;

    public static AdGate getInstance() {
        return instance;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isSkipAllowed() {
        return loading;
    }
}
