package com.valtador.education.photo

/** A picked picture: the path of its file. */
class ImageItem {
    var imagePath: String = ""
}
