/*
 * Builds three static int tables indexed by RidesharingViewmodel.PickDropMode ordinal, filled once
 * at class initialization: SOURCE maps to 1 in each, and DESTINATION maps to 2 only in
 * sourceDestinationSwitchMap.
 */
package com.lordedex.platform.fragment;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

// Case-label tables for switches over RidesharingViewmodel.PickDropMode.
public final class SourceDestinationSwitchMapB {
    /**
     * Sized by values().length so every mode's ordinal is a valid index; any mode not assigned
     * below reads as 0, Java's default for int arrays.
     */
    public static final int[] sourceSwitchMap = new int[RidesharingViewmodel.PickDropMode.values().length];
    public static final int[] sourceOnlySwitchMap;
    public static final int[] sourceDestinationSwitchMap;

    static {
        sourceSwitchMap[RidesharingViewmodel.PickDropMode.SOURCE.ordinal()] = 1;
        sourceOnlySwitchMap = new int[RidesharingViewmodel.PickDropMode.values().length];
        sourceOnlySwitchMap[RidesharingViewmodel.PickDropMode.SOURCE.ordinal()] = 1;
        sourceDestinationSwitchMap = new int[RidesharingViewmodel.PickDropMode.values().length];
        sourceDestinationSwitchMap[RidesharingViewmodel.PickDropMode.SOURCE.ordinal()] = 1;
        sourceDestinationSwitchMap[RidesharingViewmodel.PickDropMode.DESTINATION.ordinal()] = 2;
    }
}
