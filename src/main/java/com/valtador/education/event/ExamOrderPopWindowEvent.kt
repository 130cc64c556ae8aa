/*
 * Holds only a mutable open flag, which the constructor requires and has no default for.
 */
package com.valtador.education.event

class ExamOrderPopWindowEvent(var open:Boolean) {

}
