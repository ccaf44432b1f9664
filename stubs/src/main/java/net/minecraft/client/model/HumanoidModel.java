// Stand-in for Minecraft's HumanoidModel (a type only: the renderer is not rebuilt).
package net.minecraft.client.model;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<S extends HumanoidRenderState> {
}
