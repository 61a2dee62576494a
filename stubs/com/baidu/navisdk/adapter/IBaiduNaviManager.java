/* Stand-in for the Baidu navigation SDK: the navigation engine's manager and its start-up listener (not the library's code). */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import com.baidu.navisdk.adapter.struct.BNaviInitConfig;

public interface IBaiduNaviManager {
    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }

    void init(Activity activity, String sdcardRootPath, String appFolderName, INaviInitListener listener);

    void init(Context context, BNaviInitConfig config);

    void externalLocation(boolean external);
}
