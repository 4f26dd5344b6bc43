package app.core.util;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Hands the OAID SDK's answer on as one string, "" when the device gives none. */
public class OaidListenerWrapper implements IIdentifierListener {
    public final Callback callback;

    public OaidListenerWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
        callback.onOaid(oaid == null ? "" : oaid);
    }

    public interface Callback {
        void onOaid(String oaid);
    }
}
