/*
 * Pairs a constructor-set value and choose flag with a later-assigned key.
 */
package com.valtador.education.model

class KeyValueModel(var value: String?, var choose: Boolean) {

    /** 应用情景字段专用 */
    /** key 为应用情景对应的代码 */
    var key: String?= null

}
