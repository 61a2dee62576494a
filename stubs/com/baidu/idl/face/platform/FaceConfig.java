/* Stand-in for the Baidu face SDK: the liveness check's settings (not the library's code). */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
    boolean livenessRandom;

    public void setLivenessTypeList(List<LivenessTypeEnum> types) {
        livenessTypes = types;
    }

    public void setLivenessRandom(boolean random) {
        livenessRandom = random;
    }
}
