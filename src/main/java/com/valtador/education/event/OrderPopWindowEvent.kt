/*
 * Holds an open flag, with name and type starting null, page 0, status empty and choose false.
 */
package com.valtador.education.event

class OrderPopWindowEvent(var open:Boolean) {
    var name:String?= null
    var type:Int?= null
    var page:Int?= 0
    var status:String?= ""
    var choose:Boolean= false
}
