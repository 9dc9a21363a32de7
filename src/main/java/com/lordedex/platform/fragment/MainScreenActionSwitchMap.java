package com.lordedex.platform.fragment;

import com.lordedex.platform.model.MainScreenActions;

// Maps enum ordinals to the case indexes used by switch statements.
public final class MainScreenActionSwitchMap {
    /**
     * Sized from values() so every ordinal fits. Constants not listed stay 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$com$lordedex$platform$model$MainScreenActions = new int[MainScreenActions.values().length];

    static {
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.SHOW_PROGRESS_DIALOG.ordinal()] = 1;
        $SwitchMap$com$lordedex$platform$model$MainScreenActions[MainScreenActions.HIDE_DIALOG.ordinal()] = 2;
    }
}
