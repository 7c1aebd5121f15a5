/*
 * Single read callback that receives an int position.
 */
package com.zennetia.s22.listener;

public interface IReadListener {
    void read(int mPosition);
}
