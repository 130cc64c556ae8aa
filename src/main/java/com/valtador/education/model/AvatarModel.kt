/*
 * Mutable holder pairing a url with a code, both null until set.
 */
package com.valtador.education.model

class AvatarModel {
    var url: String? = null
    var code: String? = null


}
