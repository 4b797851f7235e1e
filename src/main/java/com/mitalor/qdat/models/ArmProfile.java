package com.mitalor.qdat.models;

/** A named arm configuration: the profile JSON that the arm dialog applies to its settings. */
public final class ArmProfile {
    private final String name;
    private final String configJson;

    public ArmProfile(String name, String configJson) {
        this.name = name;
        this.configJson = configJson;
    }

    public String getName() {
        return name;
    }

    public String getConfigJson() {
        return configJson;
    }

    @Override
    public String toString() {
        return name;
    }
}
