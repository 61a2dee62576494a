/* Stand-in for the Baidu face SDK: the liveness actions a check can ask for (not the library's code). */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum { Eye, HeadDown }
