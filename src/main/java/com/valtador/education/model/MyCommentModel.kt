/*
 * Selection flag holder; selected is nullable even though it defaults to false.
 */
package com.valtador.education.model

class MyCommentModel {
    var selected: Boolean? = false
}
