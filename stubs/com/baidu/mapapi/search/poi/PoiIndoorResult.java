/* Stand-in for the Baidu search SDK: indoor search results (the stand-in has no indoor places) (not the library's code). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class PoiIndoorResult extends SearchResult {
    public List<PoiInfo> getmArrayPoiInfo() {
        return new ArrayList<>();
    }
}
