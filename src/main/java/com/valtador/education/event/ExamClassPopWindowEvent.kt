/*
 * Holds only a mutable open flag that must be passed to the constructor.
 */
package com.valtador.education.event

class ExamClassPopWindowEvent(var open: Boolean) {

}
