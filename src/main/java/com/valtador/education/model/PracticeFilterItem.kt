/*
 * Pairs a filter label with a selected flag that can be changed later.
 */
package com.valtador.education.model

class PracticeFilterItem(var title: String, var selected: Boolean)
