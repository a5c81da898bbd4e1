package com.baidu.mapapi.map;

/**
 * 替身（stand-in）：代替百度地图 SDK 的覆盖物选项基类。
 */
public abstract class OverlayOptions {
}
