package com.lordedex.platform.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    private static EventBusHelper instance;

    private EventBus bus;

    private EventBusHelper() {
        // The default bus, which GpsStateReceiver posts to.
        bus = EventBus.getDefault();
    }

    /**
     * Created lazily. register and unregister always use the bus taken in the constructor.
     */
    public static EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public void unregister(Object listener) {
        bus.unregister(listener);
    }

    public void register(Object listener) {
        bus.register(listener);
    }
}
