package com.valtador.education.event

/**
 * Asks the search screen to show the tab at position.
 */
class SwitchTabEvent(var position: Int)
