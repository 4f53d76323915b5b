/*
 * Stand-in for AddressPicker's ProvinceEntity (com.example.addresspicker.entity), which no registry serves:
 * a province, by name.
 */
package com.example.addresspicker.entity;

public class ProvinceEntity {
    private final String name;

    public ProvinceEntity(String name) {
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
