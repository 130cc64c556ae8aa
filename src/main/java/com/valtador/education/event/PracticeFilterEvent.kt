/*
 * Wraps one position value, stored as a string rather than a number.
 */
package com.valtador.education.event

class PracticeFilterEvent(var position:String) {

}
