/*
 * Stores a geographic position with coordinates and optional place details; the city accessors
 * read and write cityId.
 */
package com.fenvetra.model;

import java.io.Serializable;

/**
 * 位置信息
 */
public class Location implements Serializable {

    public Location() {
    }

    /**
     * Stores the city argument as cityId and leaves name, address, provinceId and areaId null.
     */
    public Location(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = city;
    }

    /**
     * The only constructor that fills every field.
     */
    public Location(double latitude, double longitude, String name,
                    String provinceId, String cityId, String areaId, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.address = address;
    }

    public double latitude;
    public double longitude;
    public String name;
    public String address;
    public String provinceId;
    public String cityId;
    public String areaId;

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

    /**
     * Returns cityId; there is no separate city field, so setCity and the three-argument
     * constructor write the same value.
     */
    public String getCity() {
        return cityId;
    }

    public void setCity(String city) {
        this.cityId = city;
    }



}
