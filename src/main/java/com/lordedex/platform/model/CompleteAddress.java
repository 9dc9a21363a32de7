/*
 * Holds one address record as plain mutable fields that Gson fills from JSON or writes back to it.
 * @SerializedName maps each snake_case key onto a camelCase field, and fields whose names already
 * match their key need no name annotation. Every method only reads or writes its own field, so
 * there is no shared state and no required call order. Each value is whatever the JSON or the last
 * setter call put there.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompleteAddress {
    @Expose
    @SerializedName("address_type")
    private String addressType;

    /**
     * The four administrative area levels are independent strings with no check linking one level
     * to another. Gson leaves any level that is missing from the JSON as null.
     */
    @Expose
    @SerializedName("administrative_area_level_1")
    private String administrativeAreaLevel1;

    @Expose
    @SerializedName("administrative_area_level_2")
    private String administrativeAreaLevel2;

    @Expose
    @SerializedName("administrative_area_level_3")
    private String administrativeAreaLevel3;

    @Expose
    @SerializedName("administrative_area_level_4")
    private String administrativeAreaLevel4;

    @Expose
    @SerializedName("display_address")
    private String displayAddress;

    @Expose
    private String establishment;

    @Expose
    @SerializedName("formatted_address")
    private String formattedAddress;

    /**
     * id is a primitive int, so an absent or JSON-null id leaves the default 0, which cannot be
     * told apart from a real id of 0.
     */
    @Expose
    private int id;

    @Expose
    @SerializedName("input_address")
    private String inputAddress;

    /**
     * key_lat and key_lng are held apart from lat and lng below. No code here compares the two
     * pairs or copies one into the other, so each pair must be read on its own.
     */
    @Expose
    @SerializedName("key_lat")
    private double keyLat;

    @Expose
    @SerializedName("key_lng")
    private double keyLng;

    /**
     * Coordinates are primitive doubles, so a missing key leaves 0.0 rather than null. From this
     * object alone, a caller cannot tell an absent coordinate from a real point at 0.0.
     */
    @Expose
    private double lat;

    @Expose
    private double lng;

    @Expose
    private String locality;

    @Expose
    private String neighborhood;

    @Expose
    @SerializedName("postal_code")
    private String postalCode;

    @Expose
    @SerializedName("secondary_street")
    private String secondaryStreet;

    @Expose
    private String street;

    @Expose
    @SerializedName("street_number")
    private String streetNumber;


    /**
     * The getters and setters below return and store references exactly as given, with no null
     * checks, trimming or validation.
     */
    public String getAddressType() {
        return addressType;
    }

    public String getAdministrativeAreaLevel1() {
        return administrativeAreaLevel1;
    }

    public String getAdministrativeAreaLevel2() {
        return administrativeAreaLevel2;
    }

    public String getAdministrativeAreaLevel3() {
        return administrativeAreaLevel3;
    }

    public String getAdministrativeAreaLevel4() {
        return administrativeAreaLevel4;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public String getEstablishment() {
        return establishment;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public int getId() {
        return id;
    }

    public String getInputAddress() {
        return inputAddress;
    }

    public double getKeyLat() {
        return keyLat;
    }

    public double getKeyLng() {
        return keyLng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocality() {
        return locality;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSecondaryStreet() {
        return secondaryStreet;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAdministrativeAreaLevel1(String administrativeAreaLevel1) {
        this.administrativeAreaLevel1 = administrativeAreaLevel1;
    }

    public void setAdministrativeAreaLevel2(String administrativeAreaLevel2) {
        this.administrativeAreaLevel2 = administrativeAreaLevel2;
    }

    public void setAdministrativeAreaLevel3(String administrativeAreaLevel3) {
        this.administrativeAreaLevel3 = administrativeAreaLevel3;
    }

    public void setAdministrativeAreaLevel4(String administrativeAreaLevel4) {
        this.administrativeAreaLevel4 = administrativeAreaLevel4;
    }

    public void setDisplayAddress(String displayAddress) {
        this.displayAddress = displayAddress;
    }

    public void setEstablishment(String establishment) {
        this.establishment = establishment;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputAddress(String inputAddress) {
        this.inputAddress = inputAddress;
    }

    public void setKeyLat(double keyLat) {
        this.keyLat = keyLat;
    }

    public void setKeyLng(double keyLng) {
        this.keyLng = keyLng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSecondaryStreet(String secondaryStreet) {
        this.secondaryStreet = secondaryStreet;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}
