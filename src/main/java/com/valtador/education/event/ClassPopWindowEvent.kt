/*
 * Holds a mutable open flag from the constructor, plus name and type starting null, page 0, status
 * empty, choose false and id empty.
 */
package com.valtador.education.event

class ClassPopWindowEvent(open:Boolean) {
    var name:String?= null
    var open:Boolean = open
    var type:Int?= null
    var page:Int?= 0
    var status:String?= ""
    var choose:Boolean = false
    var id:String = ""
}
