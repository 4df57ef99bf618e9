/*
 * A named kind of measurement with an optional unit. The two-argument constructor collapses
 * whitespace in both, so matches, which compares both fields exactly, treats " Blood  sugar " and
 * "Blood sugar" as the same product; MeasurementCatalog2 relies on this to skip duplicates.
 */
package com.obvavia.pillreminder.v2.model;

public class MeasurementProduct2 {

    //**********************************************************************************************
    // data

    public String name = "";
    public String unit = "";

    //**********************************************************************************************
    // constructors

    public MeasurementProduct2() {
    }

    public MeasurementProduct2(String name, String unit) {
        this.name = trim(name);
        this.unit = trim(unit);
    }

    //**********************************************************************************************
    // private methods

    private String trim(String string) {
        // Strips both ends and folds each inner run of whitespace into one space.
        return string.trim().replaceAll("\\s+", " ");
    }

    //**********************************************************************************************
    // public methods

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public boolean matches(MeasurementProduct2 product) {
        return name.equals(product.name)
                && unit.equals(product.unit);
    }

    @Override
    public String toString() {
        return "'" + name + "'" + '/' + "'" + unit + "'";
    }

}
