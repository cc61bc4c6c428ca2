/*
 * Stand-in for vivo's push listener.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
