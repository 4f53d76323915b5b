/*
 * Stand-in for AddressPicker's AddressSelectedListener (com.example.addresspicker.listener), which no
 * registry serves: told the confirmed address.
 */
package com.example.addresspicker.listener;

import com.example.addresspicker.entity.CityEntity;
import com.example.addresspicker.entity.CountyEntity;
import com.example.addresspicker.entity.ProvinceEntity;

public interface AddressSelectedListener {
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
