package com.valtador.education

import com.baidu.idl.face.platform.LivenessTypeEnum

/**
 * Face-check settings shared by the real-name screens (QizhiApplication is the Application): the
 * liveness actions to ask for, and whether the SDK shuffles their order.
 */
object CertificationApplication {
    @JvmField
    val livenessList: MutableList<LivenessTypeEnum> = ArrayList()

    @JvmField
    var isLivenessRandom = false
}
