/*
 * Holds the text fields of one news item; clickNum is kept as a String.
 */
package com.valtador.education.model

class NewsDescModel {
    var title: String? = null
    var author: String? = null
    var content: String? = null
    var putTime: String? = null
    var clickNum: String? = null
}
