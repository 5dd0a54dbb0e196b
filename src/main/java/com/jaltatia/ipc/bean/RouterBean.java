package com.jaltatia.ipc.bean;

import java.util.List;

public class RouterBean {
    private List<?> params;

    public List<?> getParams() {
        return params;
    }

    public void setParams(List<?> params) {
        this.params = params;
    }

}
