/*
 * Holds an open flag, with name and type starting null and choose starting false.
 */
package com.valtador.education.event

class CourseOrderPopWindowEvent(var open: Boolean) {
    var name:String?= null
    var type:Int?= null
    var choose = false
}
