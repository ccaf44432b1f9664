// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceLocation type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceLocation type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type);
    }

    public boolean isDirect() {
        return causingEntity == directEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }
}
