/* Stand-in for the Baidu search SDK: a place's details (never asked for by the app) (not the library's code). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
