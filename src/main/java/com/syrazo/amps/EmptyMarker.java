/*
 * Declares a final class with no members of its own.
 */
package com.syrazo.amps;

public final class EmptyMarker {
}
