/*
 * Reads the device's last known location once, when constructed, and exposes its latitude and
 * longitude. The constructor picks the best enabled provider that needs no cost and gives coarse
 * accuracy. It stores that provider's cached fix only if fine or coarse location permission is
 * granted. No request for fresh updates is made, so the values stay fixed for the object's
 * lifetime.
 */
package com.example.czy19.signinapplication;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.List;

public class LocationInfo {

    private Location locat;

    public LocationInfo(Context Cxt){

        //1.获取位置管理器
        LocationManager lm= (LocationManager) Cxt. getSystemService(Context.LOCATION_SERVICE);
        //2.获取位置提供器，GPS或是NetWork
        List<String> lp=lm.getAllProviders();
        for(String item:lp){
            Log.i("8023", "可用位置服务：" + item);//查看可用的位置服务
        }
        //3.获取最方便的位置提供器，根据条件筛选(用户是否允许花钱，位置精度)
        Criteria criteria=new Criteria();
        criteria.setCostAllowed(false);//禁止花钱
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);//设置位置精度
        // Returns null when no enabled provider matches, which skips the lookup below and leaves
        // locat null.
        String providerName=lm.getBestProvider(criteria,true);//true表示只返回已启用的位置提供器
        Log.i("8023", "------dfd置服务：" + providerName);
        //4.判断位置提供器是否为空
        if(providerName!=null){
            //5.获取上次的位置，一般第一次运行，此值为null,新手机若无最新数据，此值一直为null，
            if (ActivityCompat.checkSelfPermission(Cxt, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Cxt, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // May return null when the provider has no cached fix yet, for example on first
                // use.
                locat = lm.getLastKnownLocation(providerName);
                Log.i("8023", "----wsdfdfdhy---" + locat);
            }
        }

    }

    public double getLatitude() {

        // Both getters return 0 when locat is null, so a caller cannot tell a missing fix from a
        // real 0° coordinate.
        if (locat!=null){
            return locat.getLatitude();
        }else {
            return 0;
        }
    }

    public  double getLongitude(){
        if (locat!=null){
            return locat.getLongitude();
        }else {
            return 0;
        }
    }
}
