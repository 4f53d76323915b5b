/*
 * Stand-in for AddressPicker's CityEntity (com.example.addresspicker.entity), which no registry serves:
 * a city, by name.
 */
package com.example.addresspicker.entity;

public class CityEntity {
    private final String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
