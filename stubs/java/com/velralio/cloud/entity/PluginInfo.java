// Stand-in for the host's plug-in record: a module's package name and whether it is switched off.
package com.velralio.cloud.entity;

public class PluginInfo {
    private final String name;
    private final boolean disable;

    public PluginInfo(String name, boolean disable) {
        this.name = name;
        this.disable = disable;
    }

    public String getName() {
        return name;
    }

    public boolean getDisable() {
        return disable;
    }
}
