package com.jaltatia.cloudrouter.entity;

import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.router.AppContext;

/** The current router's module spec: its app version and the functions it supports. */
public class ModuleSpecEntity {
    public String app_version;

    public boolean isFunctionSupported(int function) {
        return AppContext.getRouterComm().isFunctionSupported(function);
    }

    public IntValueWrapperEntity getSpecValue(String module, String scope, String field) {
        return AppContext.getRouterComm().getIntOption(module, scope, field);
    }
}
