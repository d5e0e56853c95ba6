package com.androidnetworking.common;

/**
 * Stands for Fast Android Networking's request priority (only the value the app uses); the
 * stand-in runs every download at once.
 */
public enum Priority {
    IMMEDIATE
}
