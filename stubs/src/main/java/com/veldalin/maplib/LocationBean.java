package com.veldalin.maplib;

import java.io.Serializable;

// Stand-in for the app maker's location module (com.veldalin.maplib, absent from the sources):
// the called members of its LocationBean. Java, so callers can read both address and getAddress().

/** One located position: coordinates, administrative names, address and POI. */
public class LocationBean implements Serializable {
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String poi = "";
    private String gpsCity = "";
    private String poiCity = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The latitude as text, as request forms send it. */
    public String getLat() {
        return String.valueOf(latitude);
    }

    /** The longitude as text, as request forms send it. */
    public String getLng() {
        return String.valueOf(longitude);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    /** The city the coordinates lie in. */
    public String getGpsCity() {
        return gpsCity;
    }

    public void setGpsCity(String gpsCity) {
        this.gpsCity = gpsCity;
    }

    /** The city of the POI. */
    public String getPoiCity() {
        return poiCity;
    }

    public void setPoiCity(String poiCity) {
        this.poiCity = poiCity;
    }
}
