/*
 * Carries a status pair and a read-only list of type entries, each holding an id and a name.
 */
package com.valtador.education.model

import java.util.ArrayList

class NewsTypeModel {
    var succeed: String? = null
    var sucInfo: String? = null
    val dataInfo: ArrayList<TypeBean>? = null

    inner class TypeBean {
        val typeId: String? = null
        val name: String? = null
    }
}
