/*
 * Declares an empty package-private class with no members.
 */
package com.neusoft.snap.adapter;

class EmptyMarkerB {
}
