package com.lordedex.poconos.interfaces.models.special_dispatch_regions;

import com.lordedex.poconos.interfaces.models.Alias;

/**
 * The fixed pick-up point of a special dispatch region, offered as an alias.
 */
public interface RegionPickupLocation extends Alias {
}
