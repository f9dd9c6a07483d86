/*
 * Declares a class with no members or behaviour.
 */
package com.syrazo.amps.image;

public class ImageSupport {
}
