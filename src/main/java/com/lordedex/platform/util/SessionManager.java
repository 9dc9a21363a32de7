package com.lordedex.platform.util;

import com.lordedex.platform.prirevia.activity.MainActivity;

public class SessionManager {
    private MainActivity activity;
    private static SessionManager instance = null;

    public SessionManager(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Reuses the instance only for the same activity, and any other activity replaces it. The
     * check is repeated under the lock because another thread may have replaced it in the
     * meantime.
     */
    public static SessionManager getInstance(MainActivity activity)
    {
        if(instance != null && activity == instance.activity)
        {
            return instance;
        }

        synchronized (SessionManager.class) {
            if(instance != null && activity == instance.activity) {
                // Someone else hit it before us
                return instance;
            }

            instance = new SessionManager(activity);
        }

        return instance;
    }

    public static void clearInstance()
    {
        synchronized (SessionManager.class) {
            if(instance != null)
            {
                instance = null;
            }
        }
    }

    /**
     * Shows the trip or request screen when there is an active ride, otherwise the service selection.
     */
    public void navigate() {
        // With an active ride, the Contact Us item is shown before the trip or request screen.
        if (activity.hasActiveRide()) {
            activity.showContactUsMenuItem();

            if (activity.isTripActive()) {
                activity.showTrip();
            } else {
                activity.showRequest();
            }
        }
        else {
            activity.showServiceSelection();
        }
    }

    public void refresh() {
        // A refresh always ends in logout.
        activity.logout();
    }
}
