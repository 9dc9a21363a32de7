/*
 * Supplies marker info-window contents, reusing one CustomInfoWindow filled with each marker's
 * title and snippet.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lordedex.platform.view.CustomInfoWindow;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private CustomInfoWindow infoWindow;
    private Context context;

    public InfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so Google Maps then asks getInfoContents
        // for the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Markers without a snippet get null and thus the default contents.
        if (marker.getSnippet() == null) return null;
        if (infoWindow == null) {
            infoWindow = new CustomInfoWindow(context);
        }
        infoWindow.setInfo(marker.getTitle(), marker.getSnippet());
        return infoWindow;
    }
}
