/*
 * Stand-in for AddressPicker's CountyEntity (com.example.addresspicker.entity), which no registry serves:
 * a county, by name.
 */
package com.example.addresspicker.entity;

public class CountyEntity {
    private final String name;

    public CountyEntity(String name) {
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
