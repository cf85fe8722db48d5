// Stand-in for Baidu Map SDK search: result of an address-to-coordinate search (never searched by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
