package com.jaltatia.slpservicejni.RouterEntity;

/** Stand-in for the native router library's property result. */
public class PropertyWrapperEntity {
    private final SlpPropertyEntity slpPropertyEntity;

    public PropertyWrapperEntity(SlpPropertyEntity slpPropertyEntity) {
        this.slpPropertyEntity = slpPropertyEntity;
    }

    public SlpPropertyEntity getSlpPropertyEntity() {
        return slpPropertyEntity;
    }
}
