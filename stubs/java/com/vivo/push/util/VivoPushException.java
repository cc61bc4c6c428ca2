/*
 * Stand-in for vivo's push exception.
 */
package com.vivo.push.util;

public class VivoPushException extends Exception {
}
