/*
 * Wraps one mutable text string given at construction and holds no other state.
 */
package com.valtador.education.event

class DanmuEvent(var text: String){

}
