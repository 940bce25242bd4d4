// Stand-in for the AMap search SDK's forward-geocode result; this stand-in never geocodes forwards, so it only names the type.
package com.amap.api.services.geocoder;

import java.util.List;

public abstract class GeocodeResult {

    public abstract List<?> getGeocodeAddressList();

    public abstract Object getGeocodeQuery();
}
