package com.valtador.education.event;

/**
 * 消息通知事件：发表笔记
 */
public class SendNoteEvent {
}
