// Stand-in for Accessories' AccessoriesContainer.
package io.wispforest.accessories.api;

import io.wispforest.accessories.impl.ExpandedSimpleContainer;

/**
 * A class here; Accessories declares an interface with more members.
 */
public class AccessoriesContainer {
    private final ExpandedSimpleContainer accessories;

    public AccessoriesContainer(ExpandedSimpleContainer accessories) {
        this.accessories = accessories;
    }

    public ExpandedSimpleContainer getAccessories() {
        return accessories;
    }
}
