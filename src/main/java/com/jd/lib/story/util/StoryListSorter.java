package com.jd.lib.story.util;

import com.jd.lib.story.entity.Product;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders a story's products by their index.
 */
public class StoryListSorter {

    /**
     * "asc" sorts by ascending index, anything else by descending index. A null list is left
     * alone; equal indexes keep their order.
     */
    public void sort(List<Product> list, String order) {
        if (list == null || list.size() < 2) {
            return;
        }
        // Case-insensitive, so "ASC" sorts ascending too; a null order sorts descending.
        final boolean ascending = "asc".equalsIgnoreCase(order);
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                // A null product sorts as if its index were 0.
                int left = a == null ? 0 : a.getIndex();
                int right = b == null ? 0 : b.getIndex();
                // Compares rather than subtracts, since subtraction could overflow for far-apart
                // indexes.
                int result = left < right ? -1 : (left == right ? 0 : 1);
                return ascending ? result : -result;
            }
        });
    }
}
