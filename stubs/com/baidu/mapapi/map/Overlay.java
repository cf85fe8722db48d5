// Stand-in for Baidu Map SDK: something drawn over the map.
package com.baidu.mapapi.map;

public class Overlay {

    int zIndex;
}
