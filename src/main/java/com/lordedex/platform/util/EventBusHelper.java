package com.lordedex.platform.util;

public class EventBusHelper {
    private static EventBusHelper instance;

    private g.a.a.c_2 bus;

    private EventBusHelper() {
        bus = g.a.a.c_2.b().a();
    }

    /**
     * Created lazily. register and unregister always use the bus built in the constructor.
     */
    public static EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
        }
        return instance;
    }

    public void unregister(Object listener) {
        bus.e(listener);
    }

    public void register(Object listener) {
        bus.d(listener);
    }
}
