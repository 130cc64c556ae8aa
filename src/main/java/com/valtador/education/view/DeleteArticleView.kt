/*
 * Reports whether an article delete succeeded, with a message when it failed.
 */
package com.valtador.education.view

interface DeleteArticleView {
    fun onDeleteSuccess()
    fun onDeleteFail(msg: String)
}
