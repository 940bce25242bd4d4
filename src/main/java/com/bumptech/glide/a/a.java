/*
 * Declares the single query isRunning, with no state or call order of its own.
 */
package com.bumptech.glide.a;

/**
 * Implementations report whether they are currently running.
 */
public interface a {
    boolean isRunning();
}
