package com.jaltatia.ipc.bean;

import java.util.Map;

/** A service of the app's router config: its parameters (base_url and others). */
public class RouterBean {
    private Map<String,Object> params;

    public RouterBean(Map<String,Object> params) {
        this.params = params;
    }

    public Map<String,Object> getParams() {
        return params;
    }
}
