package com.valtador.education.event

/**
 * 刷新个人信息
 */
class RefreshMyUserInfoEvent() {
}
