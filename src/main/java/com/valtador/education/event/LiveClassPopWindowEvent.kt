/*
 * Holds an open flag, with name and type starting null, status empty and choose false.
 */
package com.valtador.education.event

class LiveClassPopWindowEvent(var open:Boolean) {
    var name:String?= null
    var type:Int?= null
    var status:String?= ""
    var choose:Boolean= false
}
