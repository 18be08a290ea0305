// Stand-in for IronSource's com.ironsource.eventsmodule.EventData: an event id and its parameters.
package com.ironsource.eventsmodule;

import org.json.JSONObject;

public class EventData {
    public final int id;
    public final JSONObject params;

    public EventData(int id, JSONObject params) {
        this.id = id;
        this.params = params;
    }
}
