/*
 * Stand-in for AddressPicker's OptionSelectedListener (com.example.addresspicker.listener), which no
 * registry serves: told the option under the wheel while it turns.
 */
package com.example.addresspicker.listener;

public interface OptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
