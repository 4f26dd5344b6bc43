/*
 * Posts any object on the default EventBus, the one BaseActivity registers screens with.
 */
package shared.app.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
