/*
 * Holds appVersionNo, appVersion and appUpdateDescription with public setters; toString prints all
 * three and shows appVersionNo as 0 when unassigned.
 */
package com.valtador.education.model

class UpdateVersionModel {
    var appVersionNo:Int = 0
    var appVersion:String? = null
    var appUpdateDescription:String? = null

    override fun toString(): String {
        return "UpdateVersionModel(appVersionNo=$appVersionNo, appVersion=$appVersion, appUpdateDescription=$appUpdateDescription)"
    }
}
