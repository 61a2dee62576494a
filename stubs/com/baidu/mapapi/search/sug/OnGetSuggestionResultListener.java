/* Stand-in for the Baidu search SDK: receives suggestion results (not the library's code). */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
