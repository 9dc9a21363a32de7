/*
 * Grades an event; GallevoEvent starts with NOT_AVAILABLE until a severity is set.
 */
package com.gallevo.sdk;

public enum GallevoEventSeverity {
    NOT_AVAILABLE,
    LOW,
    HIGH
}
