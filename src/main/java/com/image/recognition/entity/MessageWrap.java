/*
 * Immutable holder for one message string, created only through the static getInstance factory.
 */
package com.image.recognition.entity;

public class MessageWrap {

    public final String message;

    private MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }
}
