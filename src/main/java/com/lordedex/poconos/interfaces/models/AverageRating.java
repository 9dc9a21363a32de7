package com.lordedex.poconos.interfaces.models;

/**
 * A driver's rating summary; nothing in the app reads into it yet.
 */
public interface AverageRating {
}
