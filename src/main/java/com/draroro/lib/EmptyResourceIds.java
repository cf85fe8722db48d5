/*
 * A final class with no members, so it holds no ids.
 */
package com.draroro.lib;

public final class EmptyResourceIds {

}
