// Stand-in for IronSource's com.ironsource.mediationsdk.events.InterstitialEventsManager, under the
// names the app calls: it keeps the events instead of sending them.
package com.ironsource.mediationsdk.events;

import com.ironsource.eventsmodule.EventData;

import java.util.ArrayList;
import java.util.List;

public class InterstitialEventsManager {
    private static final InterstitialEventsManager instance = new InterstitialEventsManager();

    public final List<EventData> events = new ArrayList<>();

    public static InterstitialEventsManager D() {
        return instance;
    }

    public synchronized void k(EventData eventData) {
        events.add(eventData);
    }
}
