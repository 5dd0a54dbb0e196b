package com.jaltatia.slpservicejni.RouterEntity;

import java.util.List;

/** Stand-in for the native router library's option property: the display names of its values. */
public class SlpPropertyEntity {
    private final List<String> displayNameList;

    public SlpPropertyEntity(List<String> displayNameList) {
        this.displayNameList = displayNameList;
    }

    public List<String> getDisplayNameList() {
        return displayNameList;
    }
}
