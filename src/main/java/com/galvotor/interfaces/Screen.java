package com.galvotor.interfaces;

/**
 * A screen that is tracked under a name.
 */
public interface Screen {
    String getScreenName();
}
