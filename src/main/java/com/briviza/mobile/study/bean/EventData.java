/*
 * Key-value message for the event bus: the key names the event, for example DELETE_CLASS_EVENT,
 * and value carries an optional payload.
 */
package com.briviza.mobile.study.bean;

/**
 * event bus数据的bean
 */
public class EventData {

    public static final String DELETE_CLASS_EVENT = "deleteClass";

    public String key;

    public Object value;

    /**
     * The value stays null, so receivers of key-only events must not read it.
     */
    public EventData(String key) {
        this.key = key;
    }

    public EventData(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
