/*
 * An empty class with no fields or methods of its own.
 */
package com.pelvavik.library.le_library.ui;

public class BaseApplication {
}
