package com.valtador.education.event

/**
 * Asks the home screen to show its tab at position.
 */
class SwitchHomeTabEvent(var position: Int)
