// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (never delivered here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
