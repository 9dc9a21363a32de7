package com.lordedex.platform.fragment;

import app.viewmodel.LocationSelection;

// Case-label tables for switches over LocationSelection.Type.
public final class SourceDestinationSwitchMapB {
    /**
     * Arrays are indexed by ordinal. Any type not set below stays 0, which matches no case, so a
     * newly added type falls to the default branch.
     */
    public static final int[] sourceSwitchMap = new int[LocationSelection.Type.values().length];
    public static final int[] sourceOnlySwitchMap;
    public static final int[] sourceDestinationSwitchMap;

    static {
        sourceSwitchMap[LocationSelection.Type.SOURCE.ordinal()] = 1;
        sourceOnlySwitchMap = new int[LocationSelection.Type.values().length];
        sourceOnlySwitchMap[LocationSelection.Type.SOURCE.ordinal()] = 1;
        sourceDestinationSwitchMap = new int[LocationSelection.Type.values().length];
        sourceDestinationSwitchMap[LocationSelection.Type.SOURCE.ordinal()] = 1;
        sourceDestinationSwitchMap[LocationSelection.Type.DESTINATION.ordinal()] = 2;
    }
}
