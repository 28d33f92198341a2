/*
 * Unchecked exception with no fields or message, identified only by its type.
 */
package com.lanbelix.sdk.ads;

public class ConsentFormException extends RuntimeException {
}
