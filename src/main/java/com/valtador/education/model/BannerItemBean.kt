/*
 * Wraps one mutable Int, imgRes, passed in through the constructor.
 */
package com.valtador.education.model

class BannerItemBean constructor(var imgRes: Int)
