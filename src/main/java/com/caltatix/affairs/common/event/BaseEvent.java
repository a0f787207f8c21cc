/*
 * Declares an empty event base class with no fields or methods.
 */
package com.caltatix.affairs.common.event;

public class BaseEvent {
}
