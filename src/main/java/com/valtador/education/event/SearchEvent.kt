/*
 * Wraps one search word string, required and non-null at construction.
 */
package com.valtador.education.event

class SearchEvent(var word: String) {
}
