// Stand-in for Play services' DataEventBuffer: the data events that the data layer stand-in
// (see Wearable) hands to a listener.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/**
 * Has no get(i) or release(), both of which Play services' buffer has.
 */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    public int getCount() {
        return events.size();
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
