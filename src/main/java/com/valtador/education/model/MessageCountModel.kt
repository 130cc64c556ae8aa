/*
 * Holds one nullable message count, null until something assigns it.
 */
package com.valtador.education.model

class MessageCountModel {
    var message:Int?=null
}
