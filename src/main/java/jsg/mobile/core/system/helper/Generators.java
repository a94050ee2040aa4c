/*
 * Keeps one generator per name: creating one under a name in use interrupts the old one before
 * replacing it in the static map.
 */
package jsg.mobile.core.system.helper;

import java.util.HashMap;

import jsg.mobile.core.ExceptionHandler;

public class Generators {
    protected static HashMap<String, Generator> GeneratorIndex = new HashMap<>();

    public static <T> Generator<T> createGenerator(String str_Name) {
        if (GeneratorIndex.containsKey(str_Name)) {
            try {
                Generator generator = GeneratorIndex.get(str_Name);
                if (!generator.isInterrupted()) {
                    // The empty listener keeps the replaced generator from reporting results.
                    generator.setOnComplete((gen, bln_Success, first) -> {
                    }).interrupt();
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
        Generator<T> generator = new Generator<>(str_Name);
        GeneratorIndex.put(str_Name, generator);
        return generator;
    }
}
