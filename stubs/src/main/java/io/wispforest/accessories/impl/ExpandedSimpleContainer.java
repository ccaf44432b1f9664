// Stand-in for Accessories' ExpandedSimpleContainer.
package io.wispforest.accessories.impl;

import net.minecraft.world.SimpleContainer;

/**
 * Adds nothing to SimpleContainer, unlike Accessories' class.
 */
public class ExpandedSimpleContainer extends SimpleContainer {
    public ExpandedSimpleContainer(int size) {
        super(size);
    }
}
