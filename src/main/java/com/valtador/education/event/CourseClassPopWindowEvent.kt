/*
 * Holds one mutable open flag, set through the constructor, and nothing else.
 */
package com.valtador.education.event

class CourseClassPopWindowEvent(var open:Boolean) {
}
