package com.solronix.numberstore.entity.busevent;

/**
 * EventBus消息体
 */

public class MessageEventEntity {
}
