/*
 * Holds a response whose dataInfo is a nullable list of dictId and dictName pairs.
 */
package com.valtador.education.model

import java.util.ArrayList

class LibraryTypeListModel {

    /**
     * succeed : y
     * sucInfo :
     * dataInfo : [{"dictId":"2","dictName":"字典名称"}]
     */

    var succeed: String? = null

    var sucInfo: String? = null

    var dataInfo: ArrayList<LibraryTypeBean>? = null

    /**
     * Declared inner, so each LibraryTypeBean needs an enclosing LibraryTypeListModel instance to
     * be constructed.
     */
    inner class LibraryTypeBean {
        /**
         * dictId : 2
         * dictName : 字典名称
         */

        var dictName: String? = null

        var dictId: String? = null
    }
}
