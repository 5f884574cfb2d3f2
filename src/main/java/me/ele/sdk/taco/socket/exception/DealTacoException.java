/*
 * Checked exception type with no fields or constructors beyond the default.
 */
package me.ele.sdk.taco.socket.exception;

public class DealTacoException extends Exception{
}
