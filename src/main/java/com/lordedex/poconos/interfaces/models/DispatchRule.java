/*
 * Rules by which rides may be dispatched; PIN dispatch is the only one defined.
 */
package com.lordedex.poconos.interfaces.models;

public enum DispatchRule {
    PIN_DISPATCH
}
