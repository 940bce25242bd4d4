/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.eltetor.maintenance.view;

public final class ImageTransforms {
}
