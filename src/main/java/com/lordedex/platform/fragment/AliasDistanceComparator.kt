/*
 * Compares aliases by distance through compareValues; a null distance is read as Double.MAX_VALUE,
 * so two aliases without one compare equal.
 */
package com.lordedex.platform.fragment

import com.lordedex.poconos.interfaces.models.Alias

internal class AliasDistanceComparator : Comparator<Alias> {
    override fun compare(o1: Alias, o2: Alias): Int {
        // Sorts nearest first, aliases without a distance last.
        return compareValues(o1.distance ?: Double.MAX_VALUE, o2.distance ?: Double.MAX_VALUE)
    }

    companion object {
        val instance = AliasDistanceComparator()
    }
}
