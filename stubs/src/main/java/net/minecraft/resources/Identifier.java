// Stand-in for the later Minecraft's Identifier, the new name of ResourceLocation.
package net.minecraft.resources;

public class Identifier extends ResourceLocation {
    private Identifier(String namespace, String path) {
        super(namespace, path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // Nothing is checked here, unlike Minecraft, which rejects invalid ids.
        return new Identifier(namespace, path);
    }
}
