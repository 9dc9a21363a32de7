package com.lordedex.platform.fragment

import com.lordedex.poconos.interfaces.models.Alias

internal class AliasDistanceComparator : Comparator<Alias> {
    override fun compare(o1: Alias, o2: Alias): Int {
        // Sorts nearest first. Throws NullPointerException when either alias has a null distance.
        return o1.distance!!.compareTo(o2.distance!!)
    }

    companion object {
        val instance = AliasDistanceComparator()
    }
}
