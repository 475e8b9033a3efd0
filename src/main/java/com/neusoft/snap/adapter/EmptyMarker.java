/*
 * Declares a package-private class with no members or behavior.
 */
package com.neusoft.snap.adapter;

class EmptyMarker {
}
