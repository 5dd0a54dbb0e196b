package com.jaltatia.cloudrouter.entity;

import java.util.HashMap;

/** The fields of a JSON request, in the order they are put. */
public class CloudRequstHashMap extends HashMap<String, Object> {
}
