/*
 * Holds app-wide constants; here only the enum of simulator tutorial steps.
 */
package com.dalmetra.app;

public class Consts {

    // шаги обучения в симуляторе
    public enum SimulatorTutorial {
        SIMULATOR_FIRST_OPEN,
        SIMULATOR_OPEN_DEAL1,
        SIMULATOR_OPEN_DEAL2,
        SIMULATOR_OPEN_DEAL3,
        SIMULATOR_CONGRATULATIONS
    }
}
