/*
 * Dialog that shows the pickup or dropoff stop of a ride, with the stop's picture and the walk to
 * it. The caller sets the ride first. onCreateView then runs refreshStop, which picks the stop,
 * renders a first text and subscribes for a location fix. The first non-null fix ends the
 * subscription and runs updateFromLocation, which requests a walking route. When the route
 * returns, the text is replaced with a fuller one that includes the walk time. onDestroyView drops
 * any subscription still open.
 */
package com.lordedex.platform.prirevia.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.TravelMode;
import com.lordedex.platform.fragment.BaseDialogFragment;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.poconos.interfaces.models.Location;
import com.lordedex.poconos.interfaces.models.OptimizedLocation;
import com.lordedex.poconos.interfaces.models.Ride;

import app.auth.AccountService;
import app.auth.AutoDisposable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class OptimizedLocationFragment
    extends BaseDialogFragment
{
    @BindView(R.id.iv_optomized_stop)
    ImageView ivStop;

    @BindView(R.id.tv_optomized_text)
    TextView tvStopInfo;

    private LatLng originalLatLng;
    private LatLng currentLatLng;
    private Ride ride;
    /**
     * Package-private. refreshStop and updateFromLocation recompute it from the ride's state, and
     * it is null before the first of them runs.
     */
    Location stopLocation;

    /**
     * Handle of the one live location subscription, or null. Unsubscribing needs it, so it must
     * not be overwritten while it is set.
     */
    private AutoDisposable locationSubscription;

    public OptimizedLocationFragment() {
        this.stopLocation = null;
    }

    private void subscribeToLocation() {
        // Null fixes are ignored, so the subscription stays open until a real location arrives.
        // The callback returns null as its result.
        locationSubscription = AccountService.instance.getLocationService().subscribe(this.requireContext(), (location) -> {
            if (location != null) {
                onLocationReceived(location);
            }
            return null;
        });
    }

    private void unsubscribeFromLocation() {
        if (locationSubscription != null) {
            // Clearing the field makes a second call do nothing, so onLocationReceived,
            // refreshStop and onDestroyView can all call this.
            AccountService.instance.getLocationService().unsubscribe(this.requireContext(), locationSubscription);
            locationSubscription = null;
        }
    }

    public void refreshStop() {
        stopLocation = null;

        // MATCHED and ARRIVED use the start location, and every other state uses the end location.
        if ((ride.getState() == Ride.State.MATCHED) || (ride.getState() == Ride.State.ARRIVED)) {
            stopLocation = ride.getStartLocation();
        } else {
            stopLocation = ride.getEndLocation();
        }

        showStopInfo();
        // Unsubscribing first keeps at most one subscription. Otherwise the earlier handle would
        // be lost when the field is overwritten.
        unsubscribeFromLocation();
        subscribeToLocation();
    }

    void showStopInfo(){
        String stopType;
        // Only MATCHED is labelled pickup; every other state, ARRIVED included, is labelled
        // dropoff.
        if (ride.getState() == Ride.State.MATCHED) {
            stopType = "pickup";
        } else {
            stopType = "dropoff";
        }

        // Nothing is written when the stop is a plain Location, so the text stays as the layout
        // left it.
        if (this.stopLocation instanceof OptimizedLocation) {
            OptimizedLocation stop = (OptimizedLocation)this.stopLocation;

            String displayAddress = "<b>" + stop.getDisplayAddress() + "</b><br/><br/>";

            tvStopInfo.setText(Html.fromHtml("Your FLEX " + stopType + " stop<br/>" + displayAddress));

            // A null or empty URL skips the load, so ivStop keeps its current image.
            if(stop.getStopPictureUrl() != null && !(stop.getStopPictureUrl().equalsIgnoreCase(""))) {
                RequestCreator requestCreator = Picasso.with(this.getActivity()).load(stop.getStopPictureUrl());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(ivStop);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateAndBindViews(R.layout.dialog_optimized_location, inflater);
        if (this.ride == null) {
            // Recreated by the system without its ride: close instead of showing an empty stop.
            dismissAllowingStateLoss();
            return rootView;
        }
        this.refreshStop();
        return rootView;
    }

    void updateFromLocation(android.location.Location location) {
        // Uses the same state split as refreshStop, but also sets the route endpoints. For MATCHED
        // or ARRIVED the walk runs from the device fix to the original start. In any other state
        // it runs from the ride's end location to the original end, and the device fix is not
        // used.
        if ((this.ride.getState() == Ride.State.MATCHED) || (this.ride.getState() == Ride.State.ARRIVED)) {
            this.stopLocation = this.ride.getStartLocation();
            this.originalLatLng = new LatLng(this.ride.getOriginalStartLocation().getLatitude(),
                    this.ride.getOriginalStartLocation().getLongitude());
            this.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            this.stopLocation = this.ride.getEndLocation();
            this.originalLatLng = new LatLng(this.ride.getOriginalEndLocation().getLatitude(),
                    this.ride.getOriginalEndLocation().getLongitude());
            this.currentLatLng = new LatLng(this.ride.getEndLocation().getLatitude(),
                    this.ride.getEndLocation().getLongitude());
        }

        if (this.stopLocation instanceof OptimizedLocation) {
            OptimizedLocation stop = (OptimizedLocation)this.stopLocation;
            // Repeats the picture load from showStopInfo with the same empty-URL rule, so the
            // image is requested a second time.
            if(stop.getStopPictureUrl() != null && !(stop.getStopPictureUrl().equalsIgnoreCase(""))) {
                final RequestCreator requestCreator = Picasso.with(this.getActivity()).load(stop.getStopPictureUrl());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(ivStop);
            }
        }

        // The tenant comes from the session and the key comes from resources. Both points are
        // converted to the routing library's LatLng type.
        AccountService.instance.getLocationService().
                getWalkingRoute(
                        AccountService.instance.getLocationService().getSession().getTenant(),
                        getString(R.string.google_key),
                        new com.google.maps.model.LatLng(this.currentLatLng.latitude, this.currentLatLng.longitude),
                        new com.google.maps.model.LatLng(this.originalLatLng.latitude, this.originalLatLng.longitude),
                        TravelMode.WALKING,
                        (e) -> {

                            // Errors are ignored, so on failure the text stays as showStopInfo set
                            // it.
                            return null;},
                        (route) -> {
                            // The result is dropped unless isAdded() returns true.
                            if (isAdded()) {
                                String preposition;
                                String stopType;
                                if (this.ride.getState() == Ride.State.MATCHED) {
                                    preposition = "from";
                                    stopType = "pickup";
                                } else {
                                    preposition = "to";
                                    stopType = "dropoff";
                                }
                                if (this.stopLocation instanceof OptimizedLocation) {
                                    OptimizedLocation stop = (OptimizedLocation)this.stopLocation;
                                    StringBuilder text = new StringBuilder();
                                    text.append("Your FLEX ").append(stopType).append(" stop<br/>");
                                    text.append("<b>" + stop.getDisplayAddress() + "</b><br/><br/>");
                                    if (stop.getHeading() != null && !(stop.getHeading().equalsIgnoreCase(""))) {
                                        text.append(stop.getHeading() + "<br/>");
                                    }
                                    // Extra directions are skipped when they are null, empty or a
                                    // single space.
                                    if (stop.getExtraDirections() != null && !(stop.getExtraDirections().equalsIgnoreCase(""))&& !(stop.getExtraDirections().equalsIgnoreCase(" "))) {
                                        text.append(stop.getExtraDirections() + "<br/>");
                                    }

                                    // Worked example: MATCHED with a 4-minute route gives "Your
                                    // FLEX pickup stop", the bold address, any heading and
                                    // directions, then "4min walk from your location" and the
                                    // italic note.
                                    text.append(route.getDurationMinutes() + "min walk ").append(preposition).append(" your location<br/><br/>")
                                            .append("<i>Routes may change to get to you quicker, so keep an eye on both sides for your bus</i>");

                                    tvStopInfo.setText(Html.fromHtml(text.toString()));

                                }
                            }

                            return null;});
    }

    @Override
    public void onDestroyView() {
        // Ends any open subscription so that no fix arrives for a destroyed view.
        unsubscribeFromLocation();
        super.onDestroyView();
    }

    /**
     * The binding class attaches this method to button_optimized_ok.
     */
    @OnClick
    void okClicked() {
        this.dismiss();
    }

    /**
     * Must be set before onCreateView. Otherwise the dialog closes at once.
     */
    public void setRide(Ride ride) {
        this.ride = ride;
    }

    public void onLocationReceived(final android.location.Location currentLocation) {
        // Unsubscribing first means each subscription handles only one fix.
        unsubscribeFromLocation();
        updateFromLocation(currentLocation);
    }
}
