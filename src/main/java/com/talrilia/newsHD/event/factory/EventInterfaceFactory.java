/*
 * Declares an empty public class with no fields or methods.
 */
package com.talrilia.newsHD.event.factory;

public class EventInterfaceFactory {

}
