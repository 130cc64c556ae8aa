/*
 * Pairs a mutable open flag with an integer index, both required at construction.
 */
package com.valtador.education.event

class ShowEditEvent(var open: Boolean,var index:Int) {
}
