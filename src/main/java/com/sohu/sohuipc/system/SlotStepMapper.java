/*
 * Cycles a step number 1→2→3→4, sending 4 and any other value back to 1.
 */
package com.sohu.sohuipc.system;

/**
 * CheckPathSlot 级别mapper
 */
public class SlotStepMapper {

    public static int nextStep(int step) {
        switch (step) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            default:
                return 1;
        }
    }

}
