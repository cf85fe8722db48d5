/*
 * Declares a package-private class with no fields or methods.
 */
package com.lorvomex.buyer.home.widget;

class EmptyMarker {
}
