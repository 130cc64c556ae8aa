/*
 * Has no properties, so each instance carries no data, only its type.
 */
package com.valtador.education.event

class ScreenShotEvent() {
}
