/*
 * Holds one point of interest: its map coordinate, name, address and classification, set once by
 * the constructor and read directly through package-visible fields.
 */
package com.example.czy19.signinapplication;

import com.amap.api.maps2d.model.LatLng;

class MyPOI {
    LatLng mCoordinate;
    String mName;
    String mAddress;
    String mClassification;

    public MyPOI(LatLng coordinate, String name, String address, String classification){
        mCoordinate = coordinate;
        mName = name;
        mAddress = address;
        mClassification = classification;
    }
}
