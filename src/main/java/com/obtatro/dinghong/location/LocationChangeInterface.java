/*
 * Callback contract for receiving a new location fix as a BDLocation.
 */
package com.obtatro.dinghong.location;

import com.baidu.location.BDLocation;

/**
 * 位置变化的监听
 */
public interface LocationChangeInterface {
	public void getNewLocation(BDLocation location);
}
