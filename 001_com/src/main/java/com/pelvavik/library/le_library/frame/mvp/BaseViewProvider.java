/*
 * Declares no fields or methods.
 */
package com.pelvavik.library.le_library.frame.mvp;

public class BaseViewProvider {

}
