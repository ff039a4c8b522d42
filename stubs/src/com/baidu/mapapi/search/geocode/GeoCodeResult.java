/* Stand-in for the Baidu map SDK (a map renderer and service, not rebuilt here): a geocode result; the GeoCoder stand-in never makes one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
