/*
 * Holds an open flag, with nullable name, type and status, and choose starting false.
 */
package com.valtador.education.event

class PracticeOrderPopWindowEvent(var open:Boolean) {
    var name:String?= null
    var type:Int?= null
    var status:String? = ""
    var choose:Boolean = false
}
