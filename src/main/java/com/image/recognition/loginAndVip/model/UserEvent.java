/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.image.recognition.loginAndVip.model;

public class UserEvent {
}
