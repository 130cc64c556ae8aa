/*
 * Marker interface with no members, implemented by both base screen classes.
 */
package com.valtador.education.base

interface BaseView
