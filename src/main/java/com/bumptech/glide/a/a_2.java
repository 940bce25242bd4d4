package com.bumptech.glide.a;

/**
 * Implementations report whether they are currently running.
 */
public interface a_2 {
    boolean isRunning();
}
