/*
 * Holds one library id string, required and non-null at construction.
 */
package com.valtador.education.event

class DeleteLibraryEvent(var libraryId: String) {
}
