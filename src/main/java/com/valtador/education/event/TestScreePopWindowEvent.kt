/*
 * Pairs an open flag with a non-null name string, both required at construction.
 */
package com.valtador.education.event

class TestScreePopWindowEvent(var open: Boolean, var name: String) {

}
