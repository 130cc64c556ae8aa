/*
 * Wraps one LiveViewModel instance passed in and kept as a mutable property.
 */
package com.valtador.education.event

import com.valtador.education.model.LiveViewModel

class LiveUrlEvent(var model: LiveViewModel) {
}
