/*
 * Stand-in for the checked exception of Huawei's HMS calls.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
