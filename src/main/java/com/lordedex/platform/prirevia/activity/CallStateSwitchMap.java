/*
 * Gives each CallState a small int case number so switch statements can branch on an int: each
 * table is indexed by a constant's ordinal and holds 1 to 5 for the five states listed.
 */
package com.lordedex.platform.prirevia.activity;

import app.util.CallState;

// Ordinal lookup tables for two switch statements over CallState
@SuppressWarnings("all") public final class CallStateSwitchMap {
  /**
   * Sized from values().length so every constant has a slot; a constant not assigned below keeps
   * the default 0, which matches no case from 1 to 5.
   */
  public static final int[] callStateSwitchMap = new int[CallState.values().length];
  public static final int[] otherCallStateSwitchMap;

  static {
    callStateSwitchMap[CallState.RINGING.ordinal()] = 1;
    callStateSwitchMap[CallState.INVALID.ordinal()] = 2;
    callStateSwitchMap[CallState.HANGUP.ordinal()] = 3;
    callStateSwitchMap[CallState.REJECTED.ordinal()] = 4;
    callStateSwitchMap[CallState.ANSWERED.ordinal()] = 5;
    // Filled with the same numbers as callStateSwitchMap, so both tables give the same case for
    // every state.
    otherCallStateSwitchMap = new int[CallState.values().length];
    otherCallStateSwitchMap[CallState.RINGING.ordinal()] = 1;
    otherCallStateSwitchMap[CallState.INVALID.ordinal()] = 2;
    otherCallStateSwitchMap[CallState.HANGUP.ordinal()] = 3;
    otherCallStateSwitchMap[CallState.REJECTED.ordinal()] = 4;
    otherCallStateSwitchMap[CallState.ANSWERED.ordinal()] = 5;
  }
}
