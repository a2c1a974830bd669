// Stand-in for Fabric API's DataGeneratorEntrypoint: the "fabric-datagen" entrypoint, which only a
// data generation run calls (the stand-in has none).
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
	void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
