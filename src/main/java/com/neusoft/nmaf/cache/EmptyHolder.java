/*
 * Declares a package-private class with no members.
 */
package com.neusoft.nmaf.cache;

class EmptyHolder {
}
