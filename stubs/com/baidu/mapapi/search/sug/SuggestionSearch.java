/* Stand-in for the Baidu search SDK: suggestions are the places of stubs/baidu-places.json in the asked city that
   match the keyword, delivered on the main thread after the call returns (not the library's code). */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.Places;
import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption o) {
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (Places.matches(p, o.keyword) && Places.inCity(p, o.city)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.pt = p.location;
                list.add(info);
            }
        }
        SuggestionResult r = new SuggestionResult();
        if (list.isEmpty()) {
            r.error = SuggestionResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.suggestions = list;
        }
        main.post(() -> {
            if (listener != null) listener.onGetSuggestionResult(r);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
