/*
 * Stand-in for AddressPicker's LinkageSelectedListener (com.example.addresspicker.listener), which no
 * registry serves: told the three wheels' items while they turn.
 */
package com.example.addresspicker.listener;

public interface LinkageSelectedListener {
    void onLinkageSelected(Object first, Object second, Object third);
}
