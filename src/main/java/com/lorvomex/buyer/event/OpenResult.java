/*
 * Result holder carrying a Boolean value in its inherited data field.
 */
package com.lorvomex.buyer.event;

public class OpenResult extends ResultHolder<Boolean> {
}
