// Stand-in for the Baidu face SDK's FaceStatusEnum: the statuses the app reads, plus the licence error this stand-in always ends with.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum { OK, Error_Timeout, Error_DetectTimeout, Error_LivenessTimeout, Error_License }
