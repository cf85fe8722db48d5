package com.draroro.lib.widget.imageindicator;

/**
 * 空的stub
 */
class EmptyStub {}
