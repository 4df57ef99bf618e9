/*
 * Keeps the list of products a reading can be recorded against, sorted by name. addProduct is the
 * only path that adds, and it drops exact duplicates and blank names before re-sorting; reads and
 * removal go by index into that sorted order, and clearProducts empties it.
 */
package com.obvavia.pillreminder.v2.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MeasurementCatalog2 {

    //**********************************************************************************************
    // data

    public ArrayList<MeasurementProduct2> products = new ArrayList<>();

    //**********************************************************************************************
    // constructors

    public MeasurementCatalog2() {
    }

    //**********************************************************************************************
    // private methods

    private void sortProducts() {
        Collections.sort(products, new Comparator<MeasurementProduct2>() {
            @Override
            public int compare(MeasurementProduct2 a, MeasurementProduct2 b) {
                // Sorts by name only; products with one name and different units keep their
                // relative order because Collections.sort is stable.
                return a.getName().compareTo(b.getName());
            }
        });
    }

    //**********************************************************************************************
    // public methods

    public void addProduct(MeasurementProduct2 product) {
        /** Don't allow duplicates or blank names. */
        for (MeasurementProduct2 p : products) {
            // matches compares name and unit together, so a product Weight in kg and Weight in lb
            // can both be stored.
            if (p.matches(product)) {
                return;
            }
        }
        // The two-argument MeasurementProduct2 constructor collapses whitespace, so a name of only
        // spaces arrives here as "" and is not stored.
        if (!product.getName().isEmpty()) {
            products.add(product);
            sortProducts();
        }
    }

    public void clearProducts() {
        products.clear();
    }

    public MeasurementProduct2 getProduct(int index) {
        return products.get(index);
    }

    public int getProductCount() {
        return products.size();
    }

    /**
     * The index is a position in the sorted list, so it must be taken from the current list, not
     * from before an add re-sorted it.
     */
    public void removeProduct(int index) {
        products.remove(index);
    }

    @Override
    public String toString() {
        String productArray = "";
        for (MeasurementProduct2 product : products) {
            productArray += (productArray.isEmpty() ? "" : ", ") + product.toString();
        }
        return productArray;
    }

}
