/* Stand-in for the Baidu search SDK: the order of nearby-search results (not the library's code). */
package com.baidu.mapapi.search.poi;

public enum PoiSortType { distance_from_near_to_far }
