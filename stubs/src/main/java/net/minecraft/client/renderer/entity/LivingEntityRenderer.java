// Stand-in for Minecraft's LivingEntityRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer {
    /**
     * Ignores partialTick, fills four armor stacks only; Minecraft's class is abstract and
     * generic.
     */
    public void extractRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick) {
        if (state instanceof HumanoidRenderState humanoid) {
            humanoid.headEquipment = entity.getItemBySlot(EquipmentSlot.HEAD);
            humanoid.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST);
            humanoid.legsEquipment = entity.getItemBySlot(EquipmentSlot.LEGS);
            humanoid.feetEquipment = entity.getItemBySlot(EquipmentSlot.FEET);
        }
    }
}
