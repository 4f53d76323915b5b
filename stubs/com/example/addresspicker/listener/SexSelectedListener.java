/*
 * Stand-in for AddressPicker's SexSelectedListener (com.example.addresspicker.listener), which no
 * registry serves: told the confirmed sex.
 */
package com.example.addresspicker.listener;

public interface SexSelectedListener {
    void onSexPicked(int position, Object item);
}
