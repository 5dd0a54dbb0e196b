/*
 * Serializable map from port ID to display name, passed to SelectWanPortDialog under the "port"
 * argument.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import java.io.Serializable;
import java.util.HashMap;

public class WanPortMap implements Serializable {
    public HashMap<String, String> getPorts() {
        return ports;
    }

    /**
     * 端口<ID>：<名字>
     */
    public HashMap<String, String> ports = new HashMap<>();
}
