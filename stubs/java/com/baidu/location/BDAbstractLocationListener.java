// A stand-in for Baidu location (com.baidu.location), which isn't served.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
