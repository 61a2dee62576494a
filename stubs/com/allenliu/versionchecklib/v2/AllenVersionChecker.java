/* Stand-in for CheckVersionLib v2 (not the library's code): makes update missions (see DownloadBuilder) and cancels the
 * running ones. */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

import java.util.ArrayList;
import java.util.List;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final List<DownloadBuilder> mMissions = new ArrayList<>();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder downloadOnly(UIData uiData) {
        return new DownloadBuilder(uiData);
    }

    /** Called by a mission when it starts. */
    public void add(DownloadBuilder mission) {
        mMissions.add(mission);
    }

    public void cancelAllMission() {
        for (DownloadBuilder mission : mMissions) mission.cancel();
        mMissions.clear();
    }
}
