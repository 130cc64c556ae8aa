package com.valtador.education.activity

/**
 * 文件预览 opened with the extra "fileUrl": the same viewer as FileViewActivity.
 */
class FileViewActivity2 : FileViewActivity()
