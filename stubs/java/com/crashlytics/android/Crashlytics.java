package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves. It is only a kit
 * that Fabric.with can hold; nothing is collected or sent.
 */
public class Crashlytics {
}
