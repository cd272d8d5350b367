/*
 * Empty class with no fields, used as the type of LastMessage.extras.
 */
package com.dorvino.pelvavik.model;

public class Extras {
}
