package com.jaltatia.reactnative.componententry;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the React Native event sender: keeps the events sent to the React Native screens. */
public class RctEventSender {
    private static final List<String> sent = new ArrayList<>();

    public static void sendEvent(String name, int value) {
        sent.add(name + "=" + value);
    }

    public static List<String> getSentEvents() {
        return sent;
    }
}
