package com.jaltatia.reactnative.componententry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the router's React Native event bridge: events meant for the JS screens. With no JS
 * runtime here, they are kept in order for whoever reads them.
 */
public class RctEventSender {

    private static final List<Object[]> SENT = new ArrayList<>();

    public static synchronized void sendEvent(String name, int value) {
        SENT.add(new Object[]{name, value});
    }

    public static synchronized List<Object[]> getSentEvents() {
        return new ArrayList<>(SENT);
    }
}
