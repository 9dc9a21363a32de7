/*
 * Three lookup tables, one per enum, turn a constant's ordinal into a small case number. Constants
 * never assigned keep the array default 0. All three are filled once, in the static initializer,
 * when the class is first used.
 */
package com.lordedex.platform.fragment;

import com.lordedex.platform.model.MainScreenActions;
import com.lordedex.poconos.interfaces.models.Ride;

import com.lordedex.platform.viewmodel.RidesharingViewmodel;

// Maps enum ordinals to the case indexes used by switch statements.
public final class MainScreenAndRideStateSwitchMap {
    public static final int[] $SwitchMap$com$lordedex$platform$model$MainScreenActions = new int[MainScreenActions.values().length];
    /**
     * Sized and indexed by RidesharingViewmodel.PickDropMode in the static block; only SOURCE gets
     * a case number.
     */
    public static final int[] $SwitchMap$app$core$ui$location$LocationSelector$Field;
    public static final int[] $SwitchMap$com$lordedex$poconos$interfaces$models$Ride$State;

    static {
        // For example, SHOW_MATCHING's ordinal maps to 3 and SHOW_ERROR_ALERT's to 5; other
        // MainScreenActions constants map to 0.
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.SHOW_PROGRESS_DIALOG.ordinal()] = 1;
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.HIDE_DIALOG.ordinal()] = 2;
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.SHOW_MATCHING.ordinal()] = 3;
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.SHOW_SUCCESS.ordinal()] = 4;
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.SHOW_ERROR_ALERT.ordinal()] = 5;
        $SwitchMap$app$core$ui$location$LocationSelector$Field = new int[RidesharingViewmodel.PickDropMode.values().length];
        $SwitchMap$app$core$ui$location$LocationSelector$Field[RidesharingViewmodel.PickDropMode.SOURCE.ordinal()] = 1;
        // CANCELLED, NEW and DROPPED_OFF get 1, 2 and 3; every other Ride.State gives 0.
        $SwitchMap$com$lordedex$poconos$interfaces$models$Ride$State = new int[Ride.State.values().length];
        $SwitchMap$com$lordedex$poconos$interfaces$models$Ride$State[Ride.State.CANCELLED.ordinal()] = 1;
        $SwitchMap$com$lordedex$poconos$interfaces$models$Ride$State[Ride.State.NEW.ordinal()] = 2;
        $SwitchMap$com$lordedex$poconos$interfaces$models$Ride$State[Ride.State.DROPPED_OFF.ordinal()] = 3;
    }
}
